/*
 * Ends audition creation by dismissing the create fragment from the stored activity, then pushing
 * AuditionCreationEnd onto the controller's action stack and processing it.
 */
package app.audition.creation;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

public final class CreationEndRunnable implements Runnable {
    public final AppCompatActivity activity;
    public final CreateAuditionController controller;

    @Override
    public final void run() {
        CreateAuditionController createAuditionController = this.controller;
        AppCompatActivity appCompatActivity = this.activity;
        // A null activity throws here, before anything is dismissed or pushed.
        Intrinsics.checkExpressionValueIsNotNull(appCompatActivity, "activity");
        createAuditionController.dismissCreateFragment(appCompatActivity);
        this.controller.actionStack.push(AuditionFlowState.AuditionCreationEnd);
        this.controller.processActionStack();
    }

    public CreationEndRunnable(AppCompatActivity appCompatActivity, CreateAuditionController createAuditionController) {
        this.activity = appCompatActivity;
        this.controller = createAuditionController;
    }
}
