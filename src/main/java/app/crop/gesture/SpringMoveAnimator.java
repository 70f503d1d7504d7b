package app.crop.gesture;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.View;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FlingAnimation;
import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.draviria.joyride.crop.internal.MoveAnimator;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps the view's horizontal position so its scaled content covers minBound..maxBound. Springs
 * back when dragged or flung past either edge.
 */
public final class SpringMoveAnimator implements MoveAnimator {

  /**
   * Property that reads and writes the view's x position for the spring animation.
   */
  public static final FloatPropertyCompat<View> xProperty = new FloatPropertyCompat<View>("X") {
    @Override
    public float getValue(View view) {
      if (view != null) {
        return view.getX();
      }
      Intrinsics.checkParameterIsNotNull(null, "view");
      throw null;
    }

    @Override
    public void setValue(View view, float value) {
      if (view != null) {
        view.setX(value);
      } else {
        Intrinsics.checkParameterIsNotNull(null, "view");
        throw null;
      }
    }
  };

  /**
   * Static template animator. Each constructor clones it and targets the clone at its own view.
   */
  public static final ObjectAnimator translateAnimator;

  public final View view;
  public final float minBound;
  public final float maxBound;
  public final float minScale;
  public final SpringAnimation springAnimation;
  public final FlingAnimation flingAnimation;
  public final ObjectAnimator animator;

  public final DynamicAnimation.OnAnimationUpdateListener updateListener = new MoveUpdateListener(this);

  /**
   * A damping ratio of 1 is critical damping, so the snap-back settles without overshooting.
   */
  public static final SpringForce SPRING_FORCE = new SpringForce().setStiffness(50.0f).setDampingRatio(1.0f);
  private static final float FRICTION = 3.0f;

  @Override
  public void fling(float velocity) {
    cancelAnimations();
    // The listener checks bounds every frame and hands the fling's velocity to the spring.
    flingAnimation.addUpdateListener(updateListener);
    flingAnimation.setStartVelocity(velocity).start();
  }

  public final void cancelAnimations() {
    animator.cancel();
    springAnimation.cancel();
    flingAnimation.cancel();
    // Removing the listener here stops a cancelled fling from triggering snapBack later.
    flingAnimation.removeUpdateListener(updateListener);
  }

  public final boolean isOutOfBounds(Rect rect) {
    // True when the content's left edge sits right of minBound or its right edge sits left of
    // maxBound, meaning a gap is showing.
    return minBound < rect.left || rect.right < maxBound;
  }

  @Override
  public void move(float velocity) {
    cancelAnimations();
    // Duration 0 applies the offset at once. The argument is added to translationX as a pixel
    // delta.
    animator.setFloatValues(view.getTranslationX() + velocity);
    animator.start();
  }

  public final Rect computeBounds() {
    Rect rect = new Rect();
    view.getHitRect(rect);
    // Above minScale, the rect shrinks to minScale/scaleY of its size: width 300 at scale 3 with
    // minScale 2 keeps 200, insetting 50 per side. Below scale 1, each side is pushed out by half the
    // gap to the unscaled size: a 400-wide view at 0.5 has a 200-wide hit rect, expanded by 100.
    Rect rect2 = view.getScaleX() > minScale ?
        new Rect(rect.left + (int) ((((float) rect.width()) - minScale / view.getScaleY() * ((float) rect.width())) / 2),
            rect.top + (int) ((((float) rect.height()) - minScale / view.getScaleY() * ((float) rect.height())) / 2),
            rect.right - (int) ((((float) rect.width()) - minScale / view.getScaleY() * ((float) rect.width())) / 2),
            rect.bottom - (int) ((((float) rect.height()) - minScale / view.getScaleY() * ((float) rect.height())) / 2)) 
        : 
        view.getScaleX() < 1.0f ?
            new Rect(rect.left - ((view.getWidth() - rect.width()) / 2),
                rect.top - ((view.getHeight() - rect.height()) / 2),
                rect.right + ((view.getWidth() - rect.width()) / 2),
                rect.bottom + ((view.getHeight() - rect.height()) / 2)) 
            : 
            rect;
    return rect2;
  }

  @Override
  public void adjust() {
    Rect rect = computeBounds();
    if (isOutOfBounds(rect)) {
      // Starts the spring from rest.
      snapBack(rect, 0.0f);
    }
  }

  public final void snapBack(Rect rect, float velocity) {
    // Clamps the target scale into [1, minScale], matching computeBounds.
    float scale;
    if (minScale < view.getScaleX())
      scale = minScale;
    else if (view.getScaleX() < 1.0f)
      scale = 1.0f;
    else
      scale = view.getScaleX();

    // Half the extra width from scaling around the view's centre: a 400-wide view at 1.5 gives
    // (600 - 400) / 2 = 100.
    float horizontalOffset = ((view.getWidth() * scale) - view.getWidth()) / 2;
    if (minBound < rect.left) {
      cancelAnimations();
      // Puts the scaled left edge on minBound: X = minBound + offset.
      float finalPositionMin = minBound + horizontalOffset;
      springAnimation.setStartVelocity(velocity).animateToFinalPosition(finalPositionMin);
    } else if (rect.right < maxBound) {
      cancelAnimations();
      // Puts the scaled right edge on maxBound: X + width + offset = maxBound.
      float finalPositionMax = maxBound - view.getWidth() - horizontalOffset;
      springAnimation.setStartVelocity(velocity).animateToFinalPosition(finalPositionMax);
    }
  }

  public SpringMoveAnimator(View view, float minBound, float maxBound, float minScale) {

    if (view == null) {
      Intrinsics.checkParameterIsNotNull(null, "targetView");
      throw null;
    }

    // The spring drives X through xProperty and the fling drives X directly, while the static
    // animator's clone drives translationX.
    SpringAnimation springAnimation2 = new SpringAnimation(view, xProperty).setSpring(SPRING_FORCE);
    Intrinsics.checkExpressionValueIsNotNull(springAnimation2, "SpringAnimation(targetVi\u2026).setSpring(SPRING_FORCE)");

    FlingAnimation flingAnimation2 = new FlingAnimation(view, DynamicAnimation.X).setFriction(FRICTION);
    Intrinsics.checkExpressionValueIsNotNull(flingAnimation2, "FlingAnimation(targetVie\u2026.X).setFriction(FRICTION)");

    ObjectAnimator objectAnimator = translateAnimator;
    if (objectAnimator == null) {
      Intrinsics.checkParameterIsNotNull(null, "animator");
      throw null;
    }

    this.view = view;
    this.minBound = minBound;
    this.maxBound = maxBound;
    this.minScale = minScale;
    this.springAnimation = springAnimation2;
    this.flingAnimation = flingAnimation2;
    this.animator = objectAnimator.clone();
    this.animator.setTarget(this.view);
  }

  /**
   * Static accessor used by MoveUpdateListener.
   */
  public static final Rect getBounds(SpringMoveAnimator arg0) {
    return arg0.computeBounds();
  }

  static {
    ObjectAnimator translateAnimator2 = new ObjectAnimator();
    translateAnimator2.setProperty(View.TRANSLATION_X);
    // A null interpolator falls back to linear. With duration 0, the value applies immediately.
    translateAnimator2.setInterpolator(null);
    translateAnimator2.setDuration(0L);
    translateAnimator = translateAnimator2;
  }
}
