/*
 * Runnable that hides the held ScoreView through hideView whenever it is run.
 */
package app.headshot.game.view;

public class ScoreHideDelayTask implements Runnable {
    public final ScoreView scoreView;
    public ScoreHideDelayTask(ScoreView scoreView) {
        this.scoreView = scoreView;
    }

    @Override
    public void run() {
        scoreView.hideView();
    }
}
