/*
 * Reveals a result row. The secondary text slides in from the top while the primary text slides
 * out at the bottom and is then removed. Meanwhile the dummy placeholder widens to the secondary
 * text's width over 500 ms.
 */
package app.ui.room;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.draviria.joyride.R;

public class RevealAnimationRunnable implements Runnable {
  public final ResultViewHolder holder;

  public RevealAnimationRunnable(ResultViewHolder holder) {
    this.holder = holder;
  }

  @Override public void run() {
    final ResultViewHolder that = this.holder;
    ValueAnimator anim = ValueAnimator
        .ofInt(that.dummyView.getWidth(), that.secondaryText.getWidth());
    anim.setDuration(500);
    int height = that.container.getHeight();
    // The height is read again at run time and handed to the width listener, which reapplies it on
    // every frame.
    that.dummyView.setHeight(height);
    anim.addUpdateListener(new WidthAnimationListener(that, height));
    Animation slideTop =
        AnimationUtils.loadAnimation(that.root.getContext(), R.anim.slide_and_fade_in_top);
    slideTop.setInterpolator(new LinearInterpolator());
    Animation slideOut =
        AnimationUtils.loadAnimation(that.root.getContext(), R.anim.slide_and_fade_out_bottom);
    slideOut.setInterpolator(new LinearInterpolator());
    slideOut.setAnimationListener(new VisibilityAnimationListener(that, true));
    that.secondaryText.startAnimation(slideTop);
    that.primaryText.startAnimation(slideOut);
    // Both texts are made visible so each shows during its animation. The slide-out's listener
    // sets the primary text to GONE when it ends.
    that.primaryText.setVisibility(View.VISIBLE);
    that.secondaryText.setVisibility(View.VISIBLE);
    anim.start();
  }
}
