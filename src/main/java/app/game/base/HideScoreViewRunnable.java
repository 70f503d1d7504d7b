/*
 * When run, returns the score view to scale 1 and hides it with GONE.
 */
package app.game.base;

import android.view.View;

public class HideScoreViewRunnable implements Runnable {

    public final ScoreViewHolder screenHolder;

    public HideScoreViewRunnable(ScoreViewHolder holder) {
        this.screenHolder = holder;
    }

    public void run() {
        screenHolder.scoreView.setScaleX(1);
        screenHolder.scoreView.setScaleY(1);
        screenHolder.scoreView.setVisibility(View.GONE);
    }
}
