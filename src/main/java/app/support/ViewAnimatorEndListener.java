/*
 * Reports an Animator's end to a listener together with the view it was built for, skipping a null
 * listener; start, cancel and repeat do nothing.
 */
package app.support;

import android.animation.Animator;
import android.view.View;

import com.draviria.joyride.utils.JoyrideAnimationUtils;

public final class ViewAnimatorEndListener implements Animator.AnimatorListener {
  public final JoyrideAnimationUtils.AnimationListenerWithView listener;
  public final View view;

  public ViewAnimatorEndListener(JoyrideAnimationUtils.AnimationListenerWithView listener, View view) {
    this.listener = listener;
    this.view = view;
  }

  @Override
  public void onAnimationStart(Animator animation) {

  }

  @Override
  public void onAnimationEnd(Animator animation) {
    if (null != listener) {
      listener.onAnimationEnd(view);
    }
  }

  /**
   * A cancelled Animator still calls onAnimationEnd after this, so the listener also hears about
   * cancelled runs.
   */
  @Override
  public void onAnimationCancel(Animator animation) {

  }

  @Override
  public void onAnimationRepeat(Animator animation) {

  }
}
