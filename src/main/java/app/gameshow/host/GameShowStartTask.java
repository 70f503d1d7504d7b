/*
 * Runnable that first refreshes the view model's game view and then sets its game state to 50.
 */
package app.gameshow.host;

public class GameShowStartTask implements Runnable {
    public final GameShowGameViewModel viewModel;

    public GameShowStartTask(GameShowGameViewModel gameShowGameViewModel) {
        this.viewModel = gameShowGameViewModel;
    }

    @Override
    public void run() {
        viewModel.gameView.refreshView();
        viewModel.setGameState((short) 50);
    }
}
