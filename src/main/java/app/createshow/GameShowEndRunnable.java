/*
 * Posted by startCreateShow when the user already has an active influencer show. It runs the
 * optional callback first, then joins that show's session through LaunchPadModel.
 */
package app.createshow;

import app.launchpad.LaunchPadModel;

import com.draviria.joyride.models.gameshow.common.GameShowInfo;

public final class GameShowEndRunnable implements Runnable {
    public final Runnable callback;
    public final GameShowInfo showInfo;

    @Override
    public final void run() {
        Runnable runnable = callback;
        if (runnable != null) {
            runnable.run();
        }
        LaunchPadModel.getInstance().joinAvailableGameShow(showInfo.getSessionId(), null, false);
    }

    public GameShowEndRunnable(Runnable callback, GameShowInfo showInfo) {
        this.callback = callback;
        this.showInfo = showInfo;
    }
}
