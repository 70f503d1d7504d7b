/*
 * Hides a view when its animation ends, first calling an optional JoyrideAnimationUtils listener;
 * start and repeat events do nothing.
 */
package app.support;

import android.view.View;
import android.view.animation.Animation;

import com.draviria.joyride.utils.JoyrideAnimationUtils;

public final class HideAfterAnimationListener implements Animation.AnimationListener {
    public final JoyrideAnimationUtils.AnimationListener listener;
    public final View view;

    public HideAfterAnimationListener(JoyrideAnimationUtils.AnimationListener animationListener, View view) {
        this.listener = animationListener;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (listener != null) {
            listener.onAnimationEnd();
        }
        // INVISIBLE keeps the view's layout space, so nearby views do not shift. The listener has
        // already run by this point.
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
