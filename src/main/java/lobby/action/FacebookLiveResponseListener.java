/*
 * Handles the result of starting a Facebook stream. On success it saves a true choice for the
 * show, shows the streaming dialog, sets the static liveStarted flag and marks the content
 * completed. It also reports the reward under the fb_livestream_lobby trigger and grants the lobby
 * reward once the key change is done. On failure it only resets the stream popup.
 */
package lobby.action;

import com.draviria.joyride.helper.IKeyChangeListener;
import com.draviria.joyride.network.interfaces.IResponseListener;

import java.util.Map;

import app.alerts.LocalKeyChangeTracker;
import app.battle.analytics.JoyrideUtils;
import lobby.content.FacebookStreamPopup;

public class FacebookLiveResponseListener implements IResponseListener {
    public final FacebookLiveAction liveAction;
    public final FacebookLiveAction action;

    public FacebookLiveResponseListener(FacebookLiveAction facebookLiveAction, FacebookLiveAction action) {
        this.liveAction = facebookLiveAction;
        this.action = action;
    }

    @Override
    public void success(Object data) {
        liveAction.saveLiveChoice(true);
        FacebookStreamPopup.getInstance().showStreamingDialog(action);
        FacebookLiveAction.liveStarted = true;
        liveAction.content.setLobbyContentCompleted(true);
        new LocalKeyChangeTracker().reportLocalKeyChange(liveAction.content.getReward(), "fb_livestream_lobby", new IKeyChangeListener() {
            @Override
            public void onLocalKeyChangeDone(Map<String, String> keyChange) {
                JoyrideUtils.giveLobbyReward(liveAction.content.getId(), keyChange);
            }
        });
    }

    @Override
    public void failure(Throwable error, String errorResponse) {
        FacebookStreamPopup.getInstance().reset();
    }
}
