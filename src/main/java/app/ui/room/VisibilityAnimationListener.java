/*
 * An animation listener that acts only when an animation ends. The start and repeat callbacks do
 * nothing.
 */
package app.ui.room;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides either {@link ResultViewHolder#primaryText} or
 * {@link ResultViewHolder#secondaryText} when the animation ends.
 */
public class VisibilityAnimationListener implements Animation.AnimationListener {
  public final ResultViewHolder holder;
  /**
   * true targets primaryText and false targets secondaryText. RevealAnimationRunnable passes true
   * with the primary text's slide-out.
   */
  public final boolean hideFirst;

  public VisibilityAnimationListener(ResultViewHolder holder, boolean hideFirst) {
    this.holder = holder;
    this.hideFirst = hideFirst;
  }

  @Override public void onAnimationStart(Animation animation) {

  }

  @Override public void onAnimationEnd(Animation animation) {
    if (hideFirst) {
      holder.primaryText.setVisibility(View.GONE);
    } else {
      holder.secondaryText.setVisibility(View.GONE);
    }
  }

  @Override public void onAnimationRepeat(Animation animation) {

  }
}
