/*
 * Runnable that shows the score overlay with the given text, hides the star image and plays the
 * scale-in animation.
 */
package app.headshot.game.view;

import android.view.View;

public class ScoreShowTask implements Runnable {
    public final ScoreView scoreView;
    public final String scoreText;

    public ScoreShowTask(ScoreView scoreView, String scoreText) {
        this.scoreView = scoreView;
        this.scoreText = scoreText;
    }

    @Override
    public void run() {
        scoreView.scoreLayout.setVisibility(View.VISIBLE);
        // Concatenating with "" turns a null scoreText into the text null.
        scoreView.scoreLabel.setText("" + scoreText);
        scoreView.hideScore.setVisibility(View.INVISIBLE);
        scoreView.scoreLabel.setVisibility(View.VISIBLE);
        scoreView.animateIn();
    }
}
