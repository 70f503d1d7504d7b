/*
 * Swaps a QualifyierView's bars for the knocked-out text when an animation ends and grows that
 * text into view. Optionally, after two seconds, it shrinks the text away and moves on to the
 * final-round display.
 */
package gameshow.tcrush.view;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.tcrush.customViews.QualifyierView;

public class QualifyierTextAnimationListener implements Animation.AnimationListener {
    public final boolean autoShrink;
    public final String message;
    public final boolean useBlackText;
    public final QualifyierView view;

    /**
     * message may be null or empty, in which case "Eliminated" is shown and useBlackText has no
     * effect.
     */
    public QualifyierTextAnimationListener(QualifyierView view, String message, boolean useBlackText, boolean autoShrink) {
        this.view = view;
        this.message = message;
        this.useBlackText = useBlackText;
        this.autoShrink = autoShrink;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.view.knockedOutBar.setVisibility(View.INVISIBLE);
        this.view.primaryBar.setVisibility(View.INVISIBLE);
        this.view.knockedOut.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(this.message)) {
            this.view.knockedOut.setText(this.message);
            if (this.useBlackText) {
                QualifyierView qualifyierView = this.view;
                qualifyierView.knockedOut.setTextColor(qualifyierView.getResources().getColor(R.color.black));
            }
        } else {
            this.view.knockedOut.setText("Eliminated");
        }
        // With autoShrink the text is held for 2000 ms and then shrunk. Its scale is reset to 1
        // afterwards so a later showing starts at full height, and the gradient text and final
        // round take its place.
        if (this.autoShrink) {
            this.view.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    QualifyierTextAnimationListener.this.view.shrinkThen(QualifyierTextAnimationListener.this.view.knockedOut, new Runnable() {
                        @Override
                        public void run() {
                            QualifyierTextAnimationListener.this.view.knockedOut.setScaleY(1.0f);
                            QualifyierTextAnimationListener.this.view.knockedOut.setVisibility(View.GONE);
                            QualifyierTextAnimationListener.this.view.youMadeItGradient.setVisibility(View.VISIBLE);
                            QualifyierView qualifyierView = QualifyierTextAnimationListener.this.view;
                            qualifyierView.showFinalRound(qualifyierView.teamsRemaining);
                        }
                    });
                }
            }, 2000);
        }
        Animation shrink = AnimationUtils.loadAnimation(this.view.getContext(), R.anim.shrink);
        // Plays the shrink animation in reverse
        shrink.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // Maps progress t to |t - 1|: 0 gives 1, 0.5 gives 0.5 and 1 gives 0.
                float x = input - 1.0f;
                return Math.abs(x);
            }
        });
        // The grow animation starts at once, while the autoShrink timer, if any, is still counting
        // down.
        this.view.knockedOut.startAnimation(shrink);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
