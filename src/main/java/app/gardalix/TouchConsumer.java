package app.gardalix;

import android.view.MotionEvent;
import android.view.View;

// Swallows every touch so the loader overlay blocks input beneath it.
public final class TouchConsumer implements View.OnTouchListener {
    /**
     * Stateless, so one shared instance serves every overlay.
     */
    public static final TouchConsumer INSTANCE = new TouchConsumer();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
