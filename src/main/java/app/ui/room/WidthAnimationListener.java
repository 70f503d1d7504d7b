/*
 * Sizes the reveal placeholder from a ValueAnimator. Each frame sets dummyView's width to the
 * animated value and reapplies the height fixed at construction.
 */
package app.ui.room;

import android.animation.ValueAnimator;

public class WidthAnimationListener implements ValueAnimator.AnimatorUpdateListener {
  public final ResultViewHolder holder;
  public final int height;

  public WidthAnimationListener(ResultViewHolder holder, int height) {
    this.holder = holder;
    this.height = height;
  }

  @Override public void onAnimationUpdate(ValueAnimator animator) {
    int targetSize = (Integer) animator.getAnimatedValue();
    holder.dummyView.setWidth(targetSize);
    holder.dummyView.setHeight(height);
  }
}
