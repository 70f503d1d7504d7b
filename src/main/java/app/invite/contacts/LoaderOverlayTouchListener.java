package app.invite.contacts;

import android.view.MotionEvent;
import android.view.View;

/* Swallows all touches on the overlay while the loader is shown. */
public final class LoaderOverlayTouchListener implements View.OnTouchListener {
    /**
     * Stateless, so one shared instance serves every overlay.
     */
    public static final LoaderOverlayTouchListener INSTANCE = new LoaderOverlayTouchListener();

    public LoaderOverlayTouchListener() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true marks each touch as handled, so none reach the views below.
        return true;
    }
}
