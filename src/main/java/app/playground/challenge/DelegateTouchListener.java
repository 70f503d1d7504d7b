/*
 * Passes each touch to the view's own onTouchEvent and returns that result, so the view acts as if
 * it had no listener.
 */
package app.playground.challenge;

import android.view.MotionEvent;
import android.view.View;

public final class DelegateTouchListener implements View.OnTouchListener {
    public static final DelegateTouchListener INSTANCE = new DelegateTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return view.onTouchEvent(motionEvent);
    }
}
