/*
 * Set-as-profile-picture handler: pauses video and, when frames were captured, queues one
 * SelfieSaveTask at high priority and closes the overlay.
 */
package app.profile.dialog;

import android.view.View;

import app.concurrent.ThreadManager;
import app.concurrent.priority.Priority;
import app.stream.stats.CameraCapturer;

public class SetProfilePicClickListener implements View.OnClickListener {

    public final SelfieController controller;

    public SetProfilePicClickListener(SelfieController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        CameraCapturer.getInstance().pauseVideo();
        if (controller.selfieView != null && controller.gifView != null) {
            EntryPoint entryPoint = controller.mode;
            if (controller.capturedFrames != null && controller.capturedFrames.size() > 0) {
                // uploading is set on the first tap and never cleared here, so later taps close
                // the overlay without queuing another save; it is set even when no activity is
                // available.
                if (!controller.uploading) {
                    controller.uploading = true;
                    if (controller.activity != null) {
                        ThreadManager.getInstance().backgroundPool.execute(new SelfieSaveTask(controller, Priority.HIGH, entryPoint));
                    }
                }
                controller.closeOverlay(true);
            }
        }
        // Logged on every tap, even when nothing was captured.
        controller.trackClick("set_as_profile_pic");
    }
}
