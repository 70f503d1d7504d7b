/*
 * Drives a QualifyierView's bars from an integer animator: each frame sets the primary bar to the
 * animated value and, only once the limit is reached, the secondary bar to a quarter of it.
 */
package gameshow.tcrush.view;

import android.animation.ValueAnimator;

import com.draviria.joyride.game.gameshow.tcrush.customViews.QualifyierView;

public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int progress;
    public final QualifyierView view;

    public ProgressUpdateListener(QualifyierView view, int progress) {
        this.view = view;
        this.progress = progress;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int val = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        this.view.primaryBar.setProgress(val);
        if (this.view.reachedLimit) {
            this.view.secondaryBar.setProgress(val / 4);
        }
        // The alpha update also gets the quarter value, truncated by integer division (203 gives
        // 50), together with the target progress given at construction.
        this.view.updateBarAlpha(val / 4, this.progress);
    }
}
