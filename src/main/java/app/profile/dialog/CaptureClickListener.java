/*
 * Capture button handler: restarts the countdown capture through SelfieController.restartCapture,
 * then logs a "capture" click.
 */
package app.profile.dialog;

import android.view.View;

public class CaptureClickListener implements View.OnClickListener {

    public final SelfieController controller;

    public CaptureClickListener(SelfieController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        SelfieController.restartCapture(controller);
        controller.trackClick("capture");
    }
}
