/*
 * A stateless touch listener that never consumes a touch, so each event goes on to the view's
 * normal handling.
 */
package app.playground.challenge;

import android.view.MotionEvent;
import android.view.View;

public final class NoopTouchListener2 implements View.OnTouchListener {
    public static final NoopTouchListener2 INSTANCE = new NoopTouchListener2();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
