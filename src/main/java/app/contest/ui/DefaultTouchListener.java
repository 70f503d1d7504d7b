/*
 * Touch listener that consumes nothing: returning false lets the view's own onTouchEvent handle
 * each event as usual.
 */
package app.contest.ui;

import android.view.MotionEvent;
import android.view.View;

public final class DefaultTouchListener implements View.OnTouchListener {
    public static final DefaultTouchListener INSTANCE = new DefaultTouchListener();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
