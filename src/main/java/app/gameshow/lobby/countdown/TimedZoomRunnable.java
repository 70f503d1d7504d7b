/*
 * When run, shrinks the controller's time progress bar to zero width over the given duration.
 */
package app.gameshow.lobby.countdown;

import app.battle.analytics.JoyrideUtils;

public class TimedZoomRunnable implements Runnable {

    public final GameShowController owner;
    public final double duration;

    public TimedZoomRunnable(GameShowController controller, double duration) {
        this.owner = controller;
        this.duration = duration;
    }

    @Override
    public void run() {
        GameShowController showController = this.owner;
        // The duration is multiplied by 1000 and truncated, so 7.5 gives 7500. The animator is
        // kept in progressAnimator.
        showController.progressAnimator = JoyrideUtils.animateWidth(showController.timeProgressBar, 0, (int) (this.duration * 1000.0d));
    }
}
