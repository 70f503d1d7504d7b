/*
 * Adapts a view Animation's end callback to JoyrideAnimationUtils.AnimationListener; start and
 * repeat are ignored.
 */
package app.support;

import android.view.animation.Animation;

import com.draviria.joyride.utils.JoyrideAnimationUtils;

public final class ViewAnimationEndListener implements Animation.AnimationListener {
  public final JoyrideAnimationUtils.AnimationListener listener;

  public ViewAnimationEndListener(JoyrideAnimationUtils.AnimationListener listener) {
    this.listener = listener;
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // There is no null check here, so the listener must be non-null or the end callback throws
    // NullPointerException.
    listener.onAnimationEnd();
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
