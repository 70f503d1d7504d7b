/*
 * Per-frame hook for the owner's fling. It re-measures the owner's hit rect and, once an edge is
 * out of bounds, starts the snap spring with the fling's current velocity.
 */
package app.crop.gesture;

import android.graphics.Rect;

import androidx.dynamicanimation.animation.DynamicAnimation;

public final class BoundsUpdateListener implements DynamicAnimation.OnAnimationUpdateListener {
    public final BoundsSnapAnimator owner;

    public BoundsUpdateListener(BoundsSnapAnimator owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
        Rect rect = BoundsSnapAnimator.hitRectOf(owner);
        if (owner.isOutOfBounds(rect)) {
            owner.snapToBounds(rect, velocity);
        }
    }
}
