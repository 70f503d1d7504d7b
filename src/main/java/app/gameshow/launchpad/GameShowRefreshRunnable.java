/*
 * Runnable that asks the controller to show the next marathon show on the host's side only; for
 * other players it does nothing.
 */
package app.gameshow.launchpad;

public class GameShowRefreshRunnable implements Runnable {

    public final GameShowFragment gameScreen;

    public GameShowRefreshRunnable(GameShowFragment gameShowFragment) {
        gameScreen = gameShowFragment;
    }

    @Override
    public void run() {
        if (gameScreen.isHost) {
            gameScreen.gameShowController.showMarathonNextShow();
        }
    }
}
