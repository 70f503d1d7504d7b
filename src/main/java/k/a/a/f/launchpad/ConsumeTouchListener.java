/*
 * Shared touch listener that returns true for each event, so the event counts as handled and the
 * view's own touch handling never runs.
 */
package k.a.a.f.launchpad;

import android.view.MotionEvent;
import android.view.View;

// Swallows every touch event
public final class ConsumeTouchListener implements View.OnTouchListener {
    public static final ConsumeTouchListener instance = new ConsumeTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
