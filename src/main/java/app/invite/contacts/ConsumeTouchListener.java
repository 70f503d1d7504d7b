/*
 * Stateless shared listener that returns true for every touch, so the loader overlay swallows
 * touches meant for views beneath it.
 */
package app.invite.contacts;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener implements View.OnTouchListener {
    public static final ConsumeTouchListener INSTANCE = new ConsumeTouchListener();

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
