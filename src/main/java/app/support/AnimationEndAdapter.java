/*
 * Passes only the end of an Android view Animation on to the app's one-method AnimationListener
 * and ignores start and repeat. When the listener is null, nothing is called.
 */
package app.support;

import android.view.animation.Animation;

import com.draviria.joyride.utils.JoyrideAnimationUtils;

public final class AnimationEndAdapter implements Animation.AnimationListener {
    public final JoyrideAnimationUtils.AnimationListener  listener;

    public AnimationEndAdapter(JoyrideAnimationUtils.AnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (this.listener != null) {
            this.listener.onAnimationEnd();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
