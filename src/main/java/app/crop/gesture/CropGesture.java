package app.crop.gesture;

import android.graphics.RectF;
import android.view.View;

import com.draviria.joyride.crop.internal.MoveAnimator;
import com.draviria.joyride.crop.internal.ScaleAnimator;

/**
 * Turns pan, fling and pinch gestures into moves of the image behind the crop frame, and snaps it
 * back once the finger lifts.
 */
public final class CropGesture {
    public final MoveAnimator horizontalAnimator;
    public final MoveAnimator verticalAnimator;
    public final ScaleAnimator scaleAnimator;

    public CropGesture(MoveAnimator horizontalAnimator, MoveAnimator verticalAnimator, ScaleAnimator scaleAnimator) {
        this.horizontalAnimator = horizontalAnimator;
        this.verticalAnimator = verticalAnimator;
        this.scaleAnimator = scaleAnimator;
    }

    /**
     * The image must keep covering the frame: its horizontal range is frame.left..frame.right and
     * its vertical range frame.top..frame.bottom, and it may grow up to maxScale.
     */
    public static CropGesture create(View target, RectF frame, float maxScale) {
        return new CropGesture(
                new SpringMoveAnimator(target, frame.left, frame.right, maxScale),
                new BoundsSnapAnimator(target, frame.top, frame.bottom, maxScale),
                new ScaleAnimatorImpl(target, maxScale));
    }

    public void onMove(float dx, float dy) {
        horizontalAnimator.move(dx);
        verticalAnimator.move(dy);
    }

    public void onFling(float velocityX, float velocityY) {
        horizontalAnimator.fling(velocityX);
        verticalAnimator.fling(velocityY);
    }

    public void onScale(float scaleFactor) {
        scaleAnimator.scale(scaleFactor);
    }

    public void onMoveEnded() {
        scaleAnimator.adjust();
        horizontalAnimator.adjust();
        verticalAnimator.adjust();
    }
}
