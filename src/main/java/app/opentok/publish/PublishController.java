package app.opentok.publish;

import com.draviria.joyride.AppManager;

/**
 * Turns the local user's outgoing video on and off through the app's video client.
 */
public class PublishController {

    private static final PublishController instance = new PublishController();

    public static PublishController getInstance() {
        return instance;
    }

    // Whether the local user is shown to others inside the current game (AppUtils.isVisibleInGame).
    public boolean visibleInGame = true;

    public void setVisible(boolean visible) {
        visibleInGame = visible;
    }

    public void startVideo() {
        AppManager.getInstance().getVideoClient().setVideoEnable(true);
    }

    public void stopVideo() {
        AppManager.getInstance().getVideoClient().setVideoEnable(false);
    }
}
