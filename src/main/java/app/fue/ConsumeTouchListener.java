/*
 * A shared, stateless touch listener that reports every touch as handled, so touches on the view
 * it is attached to go no further.
 */
package app.fue;

import android.view.MotionEvent;
import android.view.View;

/**
 * On touch listener that consumes all touch events.
 */
public final class ConsumeTouchListener implements View.OnTouchListener {

    public static final ConsumeTouchListener INSTANCE = new ConsumeTouchListener();

    private ConsumeTouchListener() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Its result is ignored; this method returns true whatever FueFragment.onTouchConsumed
        // returns.
        FueFragment.onTouchConsumed(view, motionEvent);
        return true;
    }
}
