package app.crop.gesture;

import android.graphics.Rect;

import androidx.dynamicanimation.animation.DynamicAnimation;

public final class MoveUpdateListener implements DynamicAnimation.OnAnimationUpdateListener {

  public final SpringMoveAnimator owner;

  @Override
  public final void onAnimationUpdate(DynamicAnimation dynamicAnimation, float v, float v1) {
    Rect bounds = SpringMoveAnimator.getBounds(owner);
    if (owner.isOutOfBounds(bounds)) {
      owner.snapBack(bounds, v1);
    }
  }

  public MoveUpdateListener(SpringMoveAnimator owner) {
    this.owner = owner;
  }
}
