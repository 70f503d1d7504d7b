/*
 * Forwards an Animator's end callback to JoyrideAnimationUtils.AnimationListener and skips the
 * call when no listener was given. Start, cancel and repeat keep the adapter's empty defaults.
 */
package app.support;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.draviria.joyride.utils.JoyrideAnimationUtils;

public final class FadeEndNotifier extends AnimatorListenerAdapter {
  public final JoyrideAnimationUtils.AnimationListener listener;

  public FadeEndNotifier(JoyrideAnimationUtils.AnimationListener listener) {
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
