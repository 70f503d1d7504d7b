/*
 * End action for the gif fade in restartCapture: makes gifView invisible while it keeps its layout
 * space.
 */
package app.profile.dialog;

import android.view.View;

public class HideGifRunnable implements Runnable {
    public final SelfieController controller;

    public HideGifRunnable(SelfieController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.gifView.setVisibility(View.INVISIBLE);
    }
}
