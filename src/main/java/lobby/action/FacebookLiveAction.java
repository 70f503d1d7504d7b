/*
 * Starts the Facebook live-stream flow from a lobby card. A tap logs the click and then runs a
 * Facebook login, and when the login succeeds LiveShowResponseListener calls registerPending to
 * show the start-stream dialog. The user's choice is kept for each show in a preference map keyed
 * by show id.
 */
package lobby.action;

import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.lobby.LobbyContent;

import java.util.HashMap;
import java.util.Map;

import app.support.PreferenceStore;
import auth.client.facebook.FacebookLoginSection;
import lobby.content.FacebookStreamPopup;

public class FacebookLiveAction extends LobbyAction {

    /**
     * This flag is static, so every instance shares it; FacebookLiveResponseListener sets it on
     * success.
     */
    public static boolean liveStarted = false;

    public FacebookLiveAction(LobbyContent content, GameShowInfo info) {
        super(content, info);


    }

    @Override
    public void postActionEvent() {
        super.postActionEvent();
        LiveShowResponseListener responseListener = new LiveShowResponseListener(this);
        FacebookLoginSection.getInstance().loginWithFacebook(((JoyrideApplication)JoyrideApplication.instance.getApplicationContext()).getCurrentActivity() , responseListener);
    }

    public void registerPending(){
        FacebookStreamPopup.getInstance().showStartStreamDialog(this);
    }


    public void saveLiveChoice(boolean liveStarted) {
        Map<String, Boolean> choices = PreferenceStore.getObject("FB_LIVESTREAM_CHOICES", null, HashMap.class);
        if (choices == null) {
            choices = new HashMap<String, Boolean>();
        }
        // The key is the show id as a decimal string, so a later choice for the same show
        // overwrites the earlier one.
        choices.put(Long.toString(info.getGameShowId()), liveStarted);
        PreferenceStore.putObject("FB_LIVESTREAM_CHOICES", choices);
    }
}
