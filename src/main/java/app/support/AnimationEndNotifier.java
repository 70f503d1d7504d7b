/*
 * Adapts an Animator's end callback to JoyrideAnimationUtils.AnimationListener and forwards only
 * the end event. A null listener is accepted and ignored, and other events fall to the adapter's
 * empty defaults.
 */
package app.support;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.draviria.joyride.utils.JoyrideAnimationUtils;

public final class AnimationEndNotifier extends AnimatorListenerAdapter {
  public final JoyrideAnimationUtils.AnimationListener listener;

  public AnimationEndNotifier(JoyrideAnimationUtils.AnimationListener listener) {
    this.listener = listener;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);

    if (null != listener) {
      listener.onAnimationEnd();
    }
  }
}
