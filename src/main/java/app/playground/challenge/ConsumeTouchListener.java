/*
 * A shared touch listener that returns true for every event, so the view counts each touch as
 * handled and its own onTouchEvent is skipped.
 */
package app.playground.challenge;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener implements View.OnTouchListener {
    /**
     * One instance serves every view because the listener holds no state.
     */
    public static final ConsumeTouchListener INSTANCE = new ConsumeTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
