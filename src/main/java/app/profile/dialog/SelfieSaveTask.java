/*
 * Prioritized background task that saves the controller's captured frames as the profile gif under
 * the label "Selfie", passing the entry point along.
 */
package app.profile.dialog;

import app.battle.analytics.JoyrideUtils;
import app.concurrent.PriorityTask;
import app.concurrent.priority.Priority;

public class SelfieSaveTask extends PriorityTask {
    public final SelfieController controller;
    public final EntryPoint mode;

    public SelfieSaveTask(SelfieController controller, Priority priority, EntryPoint mode) {
        super(priority);
        this.controller = controller;
        this.mode = mode;
    }

    @Override
    public void run() {
        // capturedFrames is read when the task runs, not when it is created.
        JoyrideUtils.saveProfileGif(controller.activity, controller.capturedFrames, "Selfie", false, mode);
    }
}
