/*
 * Chains a YoYo Bounce onto a TextView after another Animator finishes, and ignores start, cancel
 * and repeat. Android also calls onAnimationEnd after a cancel, so a cancelled animation still
 * leads to the bounce.
 */
package app.support;

import android.animation.Animator;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public final class BounceOnEndListener implements Animator.AnimatorListener {
    public final TextView  view;
    public final int durationFactor;

    public BounceOnEndListener(TextView view, int durationFactor) {
        this.view = view;
        this.durationFactor = durationFactor;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The bounce lasts twice durationFactor in milliseconds, so 250 gives 500 ms, and a null
        // view skips it.
        if (view != null) {
            YoYo.with(Techniques.Bounce)
                    .duration(2 * durationFactor)
                    .playOn(view);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
