/*
 * Drives a ProgressBar from an int-valued animator, with one setProgress call per frame.
 */
package app.support;

import android.animation.ValueAnimator;
import android.widget.ProgressBar;

public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final ProgressBar progressBar;

  public ProgressUpdateListener(ProgressBar progressBar) {
    this.progressBar = progressBar;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    int animatedValue = (int) animation.getAnimatedValue();
    // ProgressBar keeps the value within its own min and max, so out-of-range frames are clamped.
    progressBar.setProgress(animatedValue);
  }
}
