/*
 * A shared touch listener that always returns true, so each touch counts as consumed and the
 * view's onTouchEvent is not called.
 */
package app.playground.challenge;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener4 implements View.OnTouchListener {
    public static final ConsumeTouchListener4 INSTANCE = new ConsumeTouchListener4();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
