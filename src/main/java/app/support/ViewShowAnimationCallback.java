/*
 * Animation listener that reveals a view when its animation begins and notifies an optional
 * JoyrideAnimationUtils listener when it finishes. Repeats are ignored, and nothing is hidden
 * again at the end.
 */
package app.support;

import android.view.View;
import android.view.animation.Animation;

import com.draviria.joyride.utils.JoyrideAnimationUtils;

public final class ViewShowAnimationCallback implements Animation.AnimationListener {
    public final View view;
    public final JoyrideAnimationUtils.AnimationListener listener;

    public ViewShowAnimationCallback(View view, JoyrideAnimationUtils.AnimationListener animationListener) {
        this.view = view;
        this.listener = animationListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // With a null listener the end event does nothing, and the view stays visible after the
        // animation finishes.
        JoyrideAnimationUtils.AnimationListener animationListener = this.listener;
        if (animationListener != null) {
            animationListener.onAnimationEnd();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The view shows from the first frame, even if it was hidden before.
        this.view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
