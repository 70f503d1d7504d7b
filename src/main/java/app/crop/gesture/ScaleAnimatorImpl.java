package app.crop.gesture;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.draviria.joyride.crop.internal.ScaleAnimator;

import kotlin.jvm.internal.Intrinsics;

/**
 * Applies pinch scaling immediately. On adjust, eases each axis back into [1, maxScale].
 */
public final class ScaleAnimatorImpl implements ScaleAnimator {
  public final View view;
  public final float maxScale;
  public final ObjectAnimator animatorX;
  public final ObjectAnimator animatorY;

  /**
   * 600 ms with a decelerating curve, so the correction slows as it lands.
   */
  public final void configureAnimator(ObjectAnimator animator) {
    animator.setDuration(600L);
    animator.setInterpolator(new DecelerateInterpolator(2.0f));
  }

  @Override
  public void scale(float velocity) {
    animatorX.cancel();
    ObjectAnimator animatorX2 = animatorX;
    // Reset on every call because adjust leaves its 600 ms duration and interpolator on the same
    // animators.
    animatorX2.setDuration(0L);
    animatorX2.setInterpolator(null);
    animatorX.setFloatValues(view.getScaleX() * velocity);
    animatorX.start();
    animatorY.cancel();
    ObjectAnimator animatorY2 = animatorY;
    animatorY2.setDuration(0L);
    animatorY2.setInterpolator(null);
    animatorY.setFloatValues(view.getScaleY() * velocity);
    animatorY.start();
  }

  @Override
  public void adjust() {
    // Axes are clamped independently. An axis already in range leaves its animator untouched.
    if (view.getScaleX() < 1.0f) {
      animatorX.cancel();
      configureAnimator(animatorX);
      animatorX.setFloatValues(1.0f);
      animatorX.start();
    } else if (maxScale < view.getScaleX()) {
      animatorX.cancel();
      configureAnimator(animatorX);
      animatorX.setFloatValues(maxScale);
      animatorX.start();
    }
    if (view.getScaleY() < 1.0f) {
      animatorY.cancel();
      configureAnimator(animatorY);
      animatorY.setFloatValues(1.0f);
      animatorY.start();
    } else if (maxScale < view.getScaleY()) {
      animatorY.cancel();
      configureAnimator(animatorY);
      animatorY.setFloatValues(maxScale);
      animatorY.start();
    }
  }

    public ScaleAnimatorImpl(View targetView, float maxScale) {

      if (targetView == null) {
        Intrinsics.checkParameterIsNotNull(null, "targetView");
        throw null;
      }

      ObjectAnimator objectAnimator = scaleXAnimator.clone();
      ObjectAnimator objectAnimator3 = scaleYAnimator.clone();
      if (objectAnimator == null) {
        Intrinsics.checkParameterIsNotNull(null, "animatorX");
        throw null;
      }
      if (objectAnimator3 == null) {
        Intrinsics.checkParameterIsNotNull(null, "animatorY");
        throw null;
      }

      this.view = targetView;
      this.maxScale = maxScale;
      this.animatorX = objectAnimator;
      this.animatorY = objectAnimator3;
      this.animatorX.setTarget(this.view);
      this.animatorY.setTarget(this.view);
    }

    /**
     * Templates on SCALE_X and SCALE_Y. Each constructor clones them and targets the clones at its view.
     */
    public static final ObjectAnimator scaleXAnimator;
    public static final ObjectAnimator scaleYAnimator;

    static {
      ObjectAnimator scaleXAnimator2 = new ObjectAnimator();
      scaleXAnimator2.setProperty(View.SCALE_X);
      scaleXAnimator = scaleXAnimator2;

      ObjectAnimator scaleYAnimator2 = new ObjectAnimator();
      scaleYAnimator2.setProperty(View.SCALE_Y);
      scaleYAnimator = scaleYAnimator2;
    }
  }
