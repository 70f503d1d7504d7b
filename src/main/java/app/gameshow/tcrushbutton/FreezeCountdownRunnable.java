/*
 * Shows one tick of the freeze countdown: passes count to the controller's freeze countdown view,
 * then switches that view to its frozen state 250 ms later through the controller's handler.
 * TriviaCrushController.startFreezeCountdown posts it.
 */
package app.gameshow.tcrushbutton;

public class FreezeCountdownRunnable implements Runnable {

    public final TriviaCrushController controller;
    public final int count;

    public FreezeCountdownRunnable(TriviaCrushController controller, int count) {
        this.controller = controller;
        this.count = count;
    }

    @Override
    public void run() {
        controller.tcBFreezeCountdownView.onSecondTick(count);
        controller.handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        controller.tcBFreezeCountdownView.showFrozenState();
                    }
                }, 250);
    }
}
