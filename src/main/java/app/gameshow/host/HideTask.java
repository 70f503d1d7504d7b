/*
 * Runnable that hides the overlay in the controller's game view by calling
 * setOverlayVisible(false).
 */
package app.gameshow.host;

public class HideTask implements Runnable {
    public final GameShowGameViewModel controller;

    public HideTask(GameShowGameViewModel controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.gameView.setOverlayVisible(false);
    }
}
