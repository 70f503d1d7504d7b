/*
 * Animates a view's layout width by writing each frame's value into its LayoutParams.
 */
package app.support;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class WidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final View view;

  public WidthUpdateListener(View view) {
    this.view = view;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    // The animator must yield int values, as from ValueAnimator.ofInt.
    int animatedValue = (int) animation.getAnimatedValue();
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    layoutParams.width = animatedValue;
    // Setting the params back is what requests a new layout; changing the width field alone does
    // not.
    view.setLayoutParams(layoutParams);
  }
}
