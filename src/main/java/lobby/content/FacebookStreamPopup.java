/*
 * Shared, lazily created holder for the two dialogs of the lobby's Facebook live-stream action.
 * showStartStreamDialog defers the start dialog by one second through a FacebookStreamStartTask,
 * while showStreamingDialog builds and shows the confirmation dialog at once. Both dialogs are
 * given extras maps built from key and value strings, and each button tap is logged as a
 * NOTIFICATION_GENERIC_CLICK event on the default EventBus.
 */
package lobby.content;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.draviria.joyride.R;

import java.util.HashMap;

import app.domain.PopupType;
import app.popup.SkippableAlertDialog;
import app.util.Utils;
import lobby.action.FacebookLiveAction;

public class FacebookStreamPopup {

    public static FacebookStreamPopup instance;

    public static FacebookStreamPopup getInstance() {
        // The instance is created on the first call only; every later call returns that same
        // object.
        if (instance == null) {
            instance = new FacebookStreamPopup();
        }
        return instance;
    }

    public void showStartStreamDialog(FacebookLiveAction lobbyContent) {
        HashMap extras = Utils.newHashMapFour("extraInfo", "Start Facebook Stream", "extra_info_2", "Stream to your \n Facebook timeline");
        // Binding to the main looper makes the task run on the UI thread even when this is called
        // from another thread.
        Handler handler = new Handler(Looper.getMainLooper());
        // The task builds and shows the dialog 1000 ms after this call.
        handler.postDelayed(new FacebookStreamStartTask(this, extras, lobbyContent), 1000);
    }

    public void showStreamingDialog(final FacebookLiveAction lobbyContent) {
        HashMap extras = Utils.newHashMapFour("extraInfo", "Streaming to Facebook", "extra_info_2", "You are streaming to your Facebook timeline. Check it out on your profile.");
        SkippableAlertDialog.Builder streamDialog = new SkippableAlertDialog.Builder(PopupType.LiveStream, "", "The stream will start 15 seconds \n before the show starts");
        streamDialog.primaryButtonText = "Okay";
        streamDialog.cancelable = false;
        streamDialog.buttonBackgroundRes = R.drawable.button_neon_blue;
        streamDialog.putExtras(extras);
        streamDialog.primaryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping Okay clears the static liveStarted flag and marks the action's lobby
                // content completed before the tap is logged.
                FacebookLiveAction.liveStarted = false;
                lobbyContent.content.setLobbyContentCompleted(true);

                HashMap initialData = new HashMap<>();
                initialData.put("viewName", "Lobby_facebook_stream_popup_success");
                initialData.put("buttonName", "Okay");
                Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", initialData, org.greenrobot.eventbus.EventBus.getDefault());
            }
        };
        // The dialog cannot be cancelled, so Okay is the only way to close it.
        streamDialog.dismissOnPrimaryClick = true;
        streamDialog.showAsync();
    }

    public void reset() {
    }

}
