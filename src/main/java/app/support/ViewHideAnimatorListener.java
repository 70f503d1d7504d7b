/*
 * Ends a hide animation so the next show starts from a normal state: the view drops out of layout
 * with its scale and alpha back at 1, and then the optional listener runs.
 */
package app.support;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.draviria.joyride.utils.JoyrideAnimationUtils;

public final class ViewHideAnimatorListener extends AnimatorListenerAdapter {
  public final View view;
  public final JoyrideAnimationUtils.AnimationListener listener;

  public ViewHideAnimatorListener(View view, JoyrideAnimationUtils.AnimationListener listener) {
    this.view = view;
    this.listener = listener;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // hide the view and reset its scale and alpha
    view.setScaleX(1);
    view.setScaleY(1);
    // Visibility goes to GONE before alpha returns to 1, so the view is already hidden when it
    // regains full opacity.
    view.setVisibility(View.GONE);
    view.setAlpha(1);

    if (null != listener) {
      // Runs only after the view is reset, so the listener sees it hidden and restored.
      listener.onAnimationEnd();
    }
  }
}
