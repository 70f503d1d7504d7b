/*
 * Retake button handler: restarts the countdown capture just like the capture button, but logs the
 * click as "retake".
 */
package app.profile.dialog;

import android.view.View;

public class RetakeClickListener implements View.OnClickListener {

    public final SelfieController controller;

    public RetakeClickListener(SelfieController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        SelfieController.restartCapture(controller);
        controller.trackClick("retake");
    }
}
