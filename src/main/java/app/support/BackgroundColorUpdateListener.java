/*
 * Sets the view's background color to the animated value on each frame.
 */
package app.support;

import android.animation.ValueAnimator;
import android.view.View;

public final class BackgroundColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final View view;

  public BackgroundColorUpdateListener(View view) {
    this.view = view;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    // The animator must produce Integer colors, as from ValueAnimator.ofArgb; any other value type
    // throws ClassCastException here.
    view.setBackgroundColor((Integer) animation.getAnimatedValue());
  }
}
