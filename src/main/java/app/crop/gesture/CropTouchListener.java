package app.crop.gesture;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class CropTouchListener implements View.OnTouchListener {

  public final CropGestureBinding owner;

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    // Both detectors see every event, so pan and pinch can run within the same gesture.
    owner.gestureDetector.onTouchEvent(event);
    owner.scaleDetector.onTouchEvent(event);
    Intrinsics.checkExpressionValueIsNotNull(event, "event");
    // The move ends only when the last finger lifts.
    if (event.getAction() == MotionEvent.ACTION_UP) {
      owner.moveTracker.onMoveEnded();
    }
    // Returning true keeps this view receiving the rest of the gesture after ACTION_DOWN.
    return true;
  }

  public CropTouchListener(CropGestureBinding owner) {
    this.owner = owner;
  }
}
