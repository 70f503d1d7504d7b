/*
 * Click handler for the start dialog's Start Stream button. It builds a new FacebookLiveAction for
 * the current show, sends the stream settings for the current user to the server, and logs the
 * tap. The request body carries the title and description from AppParamModel, the show's start
 * time in seconds, the platform name and PUBLIC privacy.
 */
package lobby.content;

import android.view.View;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.remote.LobbyContentApi;

import java.util.HashMap;
import java.util.Map;

import app.quest.UserManager;
import app.support.GameShowManager;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.util.Utils;
import lobby.action.FacebookLiveAction;
import lobby.action.FacebookLiveResponseListener;

import retrofit2.Call;

public class FacebookStreamStartClickListener implements View.OnClickListener {
    public final FacebookStreamStartTask task;

    public FacebookStreamStartClickListener(FacebookStreamStartTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        // A fresh action is built from the task's lobby content and from the show that is current
        // when the button is tapped, not when the dialog was created.
        FacebookLiveAction action = new FacebookLiveAction(task.liveAction.content, GameShowManager.getInstance().getCurrentShow());
        String header = AppParamModel.getInstance().getLiveStreamAPITitle();
        String desc = AppParamModel.getInstance().getLiveStreamAPIDescription();
        Map<String, String> body = new HashMap();
        body.put("title", header);
        body.put("description", desc);
        // The start time is sent as a decimal string, so a value of 90 seconds is sent as "90".
        body.put("startTime", Long.toString(action.info.getStartTimeInSeconds()));
        body.put("platform", "FACEBOOK");
        body.put("privacy", "PUBLIC");
        // The same action fills both constructor arguments of the response listener.
        FacebookLiveResponseListener responseListener = new FacebookLiveResponseListener(action, action);
        Call<Void> call = AppManager.getInstance().getNetworkClient().apiFactory.create(LobbyContentApi.class).sendFbLivestreamConfigurations(UserManager.getInstance().getUserModel().getUserIdAsString(), body);
        // Once the request is enqueued, the tap is logged at once, without waiting for the
        // server's response.
        RequestManager.getInstance().enqueue(new RequestWrapper(call, null, responseListener, RequestWrapper.RequestType.ERROR_FREE_REQUEST));

        HashMap initialData = new HashMap<>();
        initialData.put("viewName", "Lobby_facebook_stream_popup_success");
        initialData.put("buttonName", "Start Stream");
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", initialData, org.greenrobot.eventbus.EventBus.getDefault());
    }

}
