/*
 * Dismiss button handler: pauses camera video, closes the selfie overlay with a launchpad reset,
 * and logs a "dismiss" click.
 */
package app.profile.dialog;

import android.view.View;

import app.stream.stats.CameraCapturer;

public class DismissClickListener implements View.OnClickListener {

    public final SelfieController controller;

    public DismissClickListener(SelfieController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        CameraCapturer.getInstance().pauseVideo();
        controller.closeOverlay(true);
        controller.trackClick("dismiss");
    }
}
