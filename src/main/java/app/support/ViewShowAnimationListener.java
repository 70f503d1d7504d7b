/*
 * Shows a view as its animation begins and, once the animation is over, forwards the end to an
 * optional JoyrideAnimationUtils listener. Repeat events are ignored.
 */
package app.support;

import android.view.View;
import android.view.animation.Animation;

import com.draviria.joyride.utils.JoyrideAnimationUtils;

public final class ViewShowAnimationListener implements Animation.AnimationListener {
    public final View view;
    public final JoyrideAnimationUtils.AnimationListener listener;

    public ViewShowAnimationListener(View view, JoyrideAnimationUtils.AnimationListener animationListener) {
        this.view = view;
        this.listener = animationListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The end callback is the only hook offered to callers; a null listener leaves nothing to
        // do here, and the view keeps its visibility.
        JoyrideAnimationUtils.AnimationListener animationListener = this.listener;
        if (animationListener != null) {
            animationListener.onAnimationEnd();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Showing the view at start lets the first frame be seen.
        this.view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
