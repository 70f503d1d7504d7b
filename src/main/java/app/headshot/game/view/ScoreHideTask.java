/*
 * Runnable that hides the held ScoreView; showWinner posts one to run 4000 ms later.
 */
package app.headshot.game.view;

public class ScoreHideTask implements Runnable {
    public final ScoreView scoreView;

    public ScoreHideTask(ScoreView scoreView) {
        this.scoreView = scoreView;
    }

    @Override
    public void run() {
        scoreView.hideView();
    }
}
