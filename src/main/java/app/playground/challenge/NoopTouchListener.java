/*
 * A shared touch listener that returns false for every event, so the touch is not consumed and the
 * view's own onTouchEvent still runs.
 */
package app.playground.challenge;

import android.view.MotionEvent;
import android.view.View;

public final class NoopTouchListener implements View.OnTouchListener {
    public static final NoopTouchListener INSTANCE = new NoopTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
