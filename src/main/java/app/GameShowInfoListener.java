/*
 * Handles the result of a game show info request. Whatever the outcome, it clears the manager's
 * updating flag and continues deep link handling with the stored LaunchPadModel.
 */
package app;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.network.interfaces.IResponseListener;

import app.launchpad.LaunchPadModel;
import app.support.GameShowManager;

/**
 * {@link IResponseListener} that handles the {@link GameShowInfo} network result.
 */
public class GameShowInfoListener implements IResponseListener {
    public final AppManager manager;
    public final LaunchPadModel nextState;

    public GameShowInfoListener(AppManager manager, LaunchPadModel nextState) {
        this.manager = manager;
        this.nextState = nextState;
    }

    @Override
    public void failure(Throwable t, String s) {
        // On failure nothing is cached, but the flow still moves on so deep link handling is not
        // held up by the request.
        manager.isUpdating = false;
        manager.handleDeepLinkAction(nextState);
    }

    @Override
    public void success(Object o) {
        // Expects a GameShowInfo. Any other payload type throws ClassCastException before the flag
        // is reset.
        GameShowInfo result = (GameShowInfo) o;
        if (result != null) {
            LaunchPadModel.getInstance().addGameShow(result);
            GameShowManager.getInstance().currentShow = result;
        }
        AppManager.setUpdating(manager, false);
        manager.handleDeepLinkAction(nextState);
    }
}
