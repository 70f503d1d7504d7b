/*
 * Sends every touch straight to the view's own onTouchEvent and returns its answer, so the view
 * behaves as if no listener were set.
 */
package app.playground.challenge;

import android.view.MotionEvent;
import android.view.View;

public final class DelegateTouchListener2 implements View.OnTouchListener {
    public static final DelegateTouchListener2 INSTANCE = new DelegateTouchListener2();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return view.onTouchEvent(motionEvent);
    }
}
