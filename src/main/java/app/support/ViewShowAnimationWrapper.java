/*
 * Pairs the reveal at animation start with an optional callback at animation end, so any code
 * waiting on the listener runs after the view is already shown.
 */
package app.support;

import android.view.View;
import android.view.animation.Animation;

import com.draviria.joyride.utils.JoyrideAnimationUtils;

/**
 * An animation listener that makes the view visible when the animation starts.
 */
public final class ViewShowAnimationWrapper implements Animation.AnimationListener {
    public final View view;
    public final JoyrideAnimationUtils.AnimationListener listener;

    public  ViewShowAnimationWrapper(View view, JoyrideAnimationUtils.AnimationListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A null listener makes the end a no-op, and the view is left visible rather than reset.
        if (listener != null) {
            listener.onAnimationEnd();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }
}
