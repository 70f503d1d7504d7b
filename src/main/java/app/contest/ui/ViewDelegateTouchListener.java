/*
 * Touch listener that forwards every event to the view's own onTouchEvent and returns whether that
 * view consumed it.
 */
package app.contest.ui;

import android.view.MotionEvent;
import android.view.View;

public final class ViewDelegateTouchListener implements View.OnTouchListener {
    public static final ViewDelegateTouchListener INSTANCE = new ViewDelegateTouchListener();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return v.onTouchEvent(event);
    }
}
