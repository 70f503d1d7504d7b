package app.crop.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Feeds the touches on the overlay to a CropGesture: scrolls move the image, flings throw it and
 * pinches scale it.
 */
public final class CropGestureBinding {
    public final View targetView;
    public final CropGesture moveTracker;
    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;

    public CropGestureBinding(View targetView, CropGesture gesture) {
        this.targetView = targetView;
        this.moveTracker = gesture;
        this.gestureDetector = new GestureDetector(targetView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances point against the finger, so the image moves by their negation.
                moveTracker.onMove(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                moveTracker.onFling(velocityX, velocityY);
                return true;
            }
        });
        this.scaleDetector = new ScaleGestureDetector(targetView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                moveTracker.onScale(detector.getScaleFactor());
                return true;
            }
        });
    }
}
