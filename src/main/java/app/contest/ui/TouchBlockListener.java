/*
 * Touch listener that returns true for every event, consuming it so the view's own handling never
 * sees it.
 */
package app.contest.ui;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlockListener implements View.OnTouchListener {
    public static final TouchBlockListener INSTANCE = new TouchBlockListener();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
