/*
 * Runnable posted by FacebookStreamPopup.showStartStreamDialog that builds and shows the
 * non-cancelable start-stream dialog. Start Stream goes to a FacebookStreamStartClickListener,
 * which reads liveAction back from this task, and Cancel only logs the tap.
 */
package lobby.content;

import android.view.View;

import com.draviria.joyride.R;

import java.util.HashMap;
import java.util.Map;

import app.domain.PopupType;
import app.popup.SkippableAlertDialog;
import app.util.Utils;
import lobby.action.FacebookLiveAction;

public class FacebookStreamStartTask implements Runnable {
    /**
     * Key-value extras from showStartStreamDialog, stored so run can attach them to the dialog.
     */
    public final Map extras;
    public final FacebookLiveAction liveAction;

    public FacebookStreamStartTask(FacebookStreamPopup facebookStreamPopup, Map extras, FacebookLiveAction lobbyContent) {
        this.extras = extras;
        liveAction = lobbyContent;
    }


    @Override
    public void run() {
        // The title and message match the values in the extras map built by showStartStreamDialog.
        SkippableAlertDialog.Builder builder = new SkippableAlertDialog.Builder(PopupType.FacebookStreamingPopup, "Start Facebook Stream", "Stream to your \n Facebook timeline");
        builder.primaryButtonText = "Start Stream";
        builder.buttonBackgroundRes = R.drawable.button_pink;
        builder.cancelable = false;
        // putExtras returns a builder, and the rest of the setup goes through that returned
        // reference.
        SkippableAlertDialog.Builder extrasBuilder = builder.putExtras(extras);
        // The listener gets this task so it can reach liveAction when tapped.
        extrasBuilder.primaryClickListener = new FacebookStreamStartClickListener(this);
        extrasBuilder.dismissOnPrimaryClick = true;
        extrasBuilder.secondaryButtonText = "Cancel";
        // Cancel only posts the click event; the dialog's lobby content is left as it was.
        extrasBuilder.secondaryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap initialData = new HashMap<>();
                initialData.put("viewName", "Lobby_facebook_stream_popup_success");
                initialData.put("buttonName", "Cancel");
                Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", initialData, org.greenrobot.eventbus.EventBus.getDefault());
            }
        };
        extrasBuilder.showAsync();
    }


}
