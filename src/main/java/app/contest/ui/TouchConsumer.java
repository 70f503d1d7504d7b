/*
 * Returns true for every touch, marking it consumed so the view's own touch handling never sees
 * it. One shared, stateless instance is reused.
 */
package app.contest.ui;

import android.view.MotionEvent;
import android.view.View;

public final class TouchConsumer implements View.OnTouchListener {
    public static final TouchConsumer INSTANCE = new TouchConsumer();

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
