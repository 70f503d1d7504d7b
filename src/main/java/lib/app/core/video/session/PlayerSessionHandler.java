package lib.app.core.video.session;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.pubnub.interfaces.IPresenceClient;

/**
 * Leaves the session the player is in: the video call ends and friends see the player leave.
 */
public class PlayerSessionHandler {
    public static PlayerSessionHandler instance;

    public static PlayerSessionHandler getInstance() {
        if (instance == null) {
            instance = new PlayerSessionHandler();
        }
        return instance;
    }

    public void leaveSession() {
        AppManager appManager = AppManager.getInstance();
        SessionStateModel state = appManager.getSessionManager().getSessionState();
        appManager.getVideoClient().disconnect();
        appManager.getVideoCallController().setMediaSessionActive(false);
        IPresenceClient presenceClient = appManager.getPresenceClient();
        if (presenceClient != null && state != null && state.getSessionId() != null) {
            presenceClient.leaveSession(state.getSessionId());
        }
    }
}
