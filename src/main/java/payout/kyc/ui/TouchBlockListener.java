package payout.kyc.ui;

import android.view.MotionEvent;
import android.view.View;

// Consumes every touch so the loader overlay blocks the screen.
public final class TouchBlockListener implements View.OnTouchListener {
    /**
     * It holds no state, so one shared instance serves every overlay.
     */
    public static final TouchBlockListener INSTANCE = new TouchBlockListener();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
