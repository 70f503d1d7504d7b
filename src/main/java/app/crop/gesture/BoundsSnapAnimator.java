/*
 * Keeps a vertically draggable view covering the band between topBound and bottomBound. move
 * shifts translationY at once. fling starts a friction fling whose per-frame listener checks the
 * hit rect; when an edge comes inside the band, it hands the current velocity to a critically
 * damped spring that pulls the view back. adjust does the same check with zero velocity. Every
 * entry point first calls cancelAll, so only one of the three animations runs at a time.
 */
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

public final class BoundsSnapAnimator implements MoveAnimator {
    public static final FloatPropertyCompat yProperty;
    /**
     * Shared by all instances; each constructor and each move call points it at its own view.
     */
    public static final ObjectAnimator translateAnimator;
    public static final SpringForce spring;
    public final View targetView;
    public final float topBound;
    public final float bottomBound;
    public final float scaleLimit;
    public final SpringAnimation springAnimation;
    public final FlingAnimation flingAnimation;
    public final ObjectAnimator positionAnimator;
    public final DynamicAnimation.OnAnimationUpdateListener updateListener;

    static {
        ObjectAnimator objectAnimator = new ObjectAnimator();
        objectAnimator.setProperty(View.TRANSLATION_Y);
        objectAnimator.setInterpolator(null);
        // Zero duration with linear interpolation makes each move a jump to the new translation.
        objectAnimator.setDuration(0);
        translateAnimator = objectAnimator;

        // Moves the spring through View.getY/setY, which is the layout top plus translationY, the
        // same coordinate the fling uses.
        yProperty = new FloatPropertyCompat("Y") {
            @Override
            public float getValue(Object obj) {
                return ((View) obj).getY();
            }

            @Override
            public void setValue(Object view, float value) {
                ((View) view).setY(value);
            }
        };

        // A damping ratio of 1 is critical damping, so the snap settles without overshooting the
        // bound.
        spring = new SpringForce().setStiffness(50).setDampingRatio(1f);
    }

    public BoundsSnapAnimator(View targetView, float topBound, float bottomBound, float scaleLimit) {
        SpringAnimation springAnimation = new SpringAnimation(targetView, yProperty).setSpring(spring);
        FlingAnimation flingAnimation = new FlingAnimation(targetView, DynamicAnimation.Y).setFriction(3f);
        ObjectAnimator objectAnimator = translateAnimator;

        this.targetView = targetView;
        this.topBound = topBound;
        this.bottomBound = bottomBound;
        this.scaleLimit = scaleLimit;
        this.springAnimation = springAnimation;
        this.flingAnimation = flingAnimation;
        this.positionAnimator = objectAnimator;

        this.updateListener = new BoundsUpdateListener(this);

        positionAnimator.setTarget(this.targetView);
    }

    public static final Rect hitRectOf(BoundsSnapAnimator animator) {
        return animator.getHitRect();
    }

    @Override
    public void adjust() {
        Rect rect = getHitRect();
        if (isOutOfBounds(rect)) {
            snapToBounds(rect, 0f);
        }
    }

    // Hit rect of the view, shrunk to the scale limit when scaled above it, or to the unscaled size when scaled below 1
    public final Rect getHitRect() {
        Rect rect = new Rect();
        targetView.getHitRect(rect);

        // When scaled past the limit, each side is trimmed so the rect matches the size at
        // scaleLimit. Example: hit height 300 at scaleY 3 with limit 2 gives (300 - 200) / 2 = 50
        // off the top and bottom, leaving 200. The width also uses the Y scale.
        if (scaleLimit < targetView.getScaleY()) {
            int heightAdjustment = (int) ((rect.height() - (scaleLimit / targetView.getScaleY()) * rect.height()) / 2f);
            int widthAdjustment = (int) ((rect.width() - (scaleLimit / targetView.getScaleY()) * rect.width()) / 2f);

            rect = new Rect(
                    rect.left + widthAdjustment,
                    rect.top + heightAdjustment,
                    rect.right - widthAdjustment,
                    rect.bottom - heightAdjustment
            );
        } else if (targetView.getScaleY() < 1f) {
            // When scaled below 1, the rect grows back to the unscaled size. For example, height
            // 100 at scale 0.5 gives a 50-pixel rect, so 25 is added on each side.
            int heightDelta = (targetView.getHeight() - rect.height()) / 2;
            int widthDelta = (targetView.getWidth() - rect.width()) / 2;

            rect = new Rect(
                    rect.left - widthDelta,
                    rect.top - heightDelta,
                    rect.right + widthDelta,
                    rect.bottom + heightDelta
            );
        }

        return rect;
    }

    @Override
    public void fling(float velocity) {
        // cancelAll detaches the bounds listener, so it is reattached here. It lives only on the
        // fling, so once snapToBounds cancels the fling, the spring runs without further checks.
        cancelAll();
        flingAnimation.addUpdateListener(updateListener);
        flingAnimation.setStartVelocity(velocity).start();
    }

    @Override
    public void move(float dy) {
        // dy is relative to the current translationY. Cancelling first lets a drag take over from
        // a running fling or spring.
        cancelAll();
        positionAnimator.setTarget(targetView);
        positionAnimator.setFloatValues(targetView.getTranslationY() + dy);
        positionAnimator.start();
    }

    /**
     * True when the top edge sits below topBound or the bottom edge sits above bottomBound, so the
     * view no longer covers the band.
     */
    public final boolean isOutOfBounds(Rect rect) {
        return topBound < rect.top || rect.bottom < bottomBound;
    }

    public final void snapToBounds(Rect rect, float velocity) {
        float scale = scaleLimit < targetView.getScaleX()
                ? scaleLimit
                : targetView.getScaleX() < 1f
                    ? 1f
                    : targetView.getScaleX();
        // The scale is first clamped to [1, scaleLimit], and adjust is half the height that scale
        // adds. For example, height 100 at scale 2 gives 50, so the top target is Y = topBound +
        // 50, which puts the visible top on topBound for a view scaled about its centre.
        float adjust = (targetView.getHeight() * scale - targetView.getHeight()) / 2f;

        // The top is checked first, so if both edges are out, the view snaps to the top bound.
        if (topBound < rect.top) {
            cancelAll();
            float targetPosition = topBound + adjust;
            springAnimation.setStartVelocity(velocity).animateToFinalPosition(targetPosition);
        } else if (rect.bottom < bottomBound) {
            cancelAll();
            float targetPosition = bottomBound - targetView.getHeight() - adjust;
            springAnimation.setStartVelocity(velocity).animateToFinalPosition(targetPosition);
        }
    }

    public final void cancelAll() {
        positionAnimator.cancel();
        springAnimation.cancel();
        flingAnimation.cancel();
        flingAnimation.removeUpdateListener(updateListener);
    }
}
