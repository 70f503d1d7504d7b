/*
 * Returning true from onTouch means the view's own touch handling is skipped; the single shared
 * instance holds no state.
 */
package app.launchpad.list;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch event it receives.
 */
public final class NoOpTouchListener implements View.OnTouchListener {

    public static final NoOpTouchListener instance = new NoOpTouchListener();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
