/*
 * Runnable that resets the current round in the controller's game view and then sends game event
 * 52 through the controller, in that order.
 */
package app.gameshow.host;

public class FinishTask implements Runnable {
    public final GameShowGameViewModel controller;

    public FinishTask(GameShowGameViewModel controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.gameView.resetRound();
        this.controller.sendGameEvent((short) 52);
    }
}
