/*
 * Touch listener that consumes nothing: returning false leaves each event to the view's own
 * onTouchEvent.
 */
package app.contest.ui;

import android.view.MotionEvent;
import android.view.View;

public final class PassThroughTouchListener implements View.OnTouchListener {
    public static final PassThroughTouchListener INSTANCE = new PassThroughTouchListener();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
