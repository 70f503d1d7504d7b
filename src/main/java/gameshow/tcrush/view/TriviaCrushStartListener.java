/*
 * Continues the TriviaCrushView question reveal when an earlier animation ends. It stops the
 * progress bar's current animation and grows the bar to 80 dp high over 500 ms. It then re-anchors
 * the bar to the bottom of the parent layout and calls revealStep with the stored seconds, flags
 * and callbacks.
 */
package gameshow.tcrush.view;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintSet;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.tcrush.customViews.TriviaCrushView;
import com.draviria.joyride.utils.JoyrideAnimationUtils;

import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;

public class TriviaCrushStartListener implements JoyrideAnimationUtils.AnimationListener {
    public final int seconds;
    public final boolean flagB;
    public final boolean flagC;
    public final boolean flagD;
    public final Runnable onStart;
    public final Runnable onEnd;
    public final TriviaCrushView view;

    /**
     * seconds feeds both the freeze countdown and revealStep. flagC and flagD are passed to
     * revealStep in that order, and onStart and onEnd are handed on unchanged.
     */
    public TriviaCrushStartListener(TriviaCrushView view, int seconds, boolean flagB, boolean flagC, boolean flagD, Runnable onStart, Runnable onEnd) {
        this.view = view;
        this.seconds = seconds;
        this.flagB = flagB;
        this.flagC = flagC;
        this.flagD = flagD;
        this.onStart = onStart;
        this.onEnd = onEnd;
    }

    @Override
    public void onAnimationEnd() {
        this.view.stopAnimation(this.view.progressView);
        TriviaCrushView triviaCrushView = this.view;
        // The height animator is kept in progressAnimator, the same field TimerStartRunnable later
        // fills with its width animator.
        triviaCrushView.progressAnimator = JoyrideUtils.animateHeight(triviaCrushView.progressView, AppUtils.dpToPx(80.0f, triviaCrushView.getResources()), 500, new JoyrideAnimationUtils.AnimationListener() {
            @Override
            public void onAnimationEnd() {
                // Pin the progress bar to the bottom of the parent layout
                ConstraintSet constraints = new ConstraintSet();
                constraints.clone(TriviaCrushStartListener.this.view.parentLayout);
                // The side constants follow ConstraintSet: 4 is bottom, 6 is start, 7 is end and 3
                // is top, with 0 as the parent ID. The bar is held between the parent's start and
                // end at its bottom edge and loses its top anchor.
                constraints.connect(R.id.progressView, 4, 0, 4, 0);
                constraints.connect(R.id.progressView, 6, 0, 6, 0);
                constraints.connect(R.id.progressView, 7, 0, 7, 0);
                constraints.clear(R.id.progressView, 3);
                constraints.applyTo(TriviaCrushStartListener.this.view.parentLayout);
                TriviaCrushStartListener.this.view.questionLayout.setVisibility(View.VISIBLE);
                // constraintApplied is set only after the new constraints are applied, and the
                // countdown time is set before revealStep runs.
                TriviaCrushStartListener.this.view.constraintApplied = true;
                TriviaCrushStartListener.this.view.getFreezeCountDown().setTime(TriviaCrushStartListener.this.seconds);
                TriviaCrushStartListener triviaCrushStartListener = TriviaCrushStartListener.this;
                triviaCrushStartListener.view.revealStep(triviaCrushStartListener.seconds, TriviaCrushStartListener.this.flagC, TriviaCrushStartListener.this.flagD, TriviaCrushStartListener.this.onStart, TriviaCrushStartListener.this.onEnd);
            }
        });
    }
}
