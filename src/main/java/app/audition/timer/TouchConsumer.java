/*
 * A single stateless shared instance returns true, which stops the view's own touch handling, such
 * as clicks, from running.
 */
package app.audition.timer;

import android.view.MotionEvent;
import android.view.View;

/** Consumes every touch event it receives. */
public final class TouchConsumer implements View.OnTouchListener {
    public static final TouchConsumer instance = new TouchConsumer();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
