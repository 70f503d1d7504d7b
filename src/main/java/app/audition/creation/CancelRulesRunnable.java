/*
 * Handles cancelling the rules popup. It dismisses the create fragment from the stored activity,
 * records a "CancelRules" click for the stored audition, then pushes AuditionCreationEnd and
 * processes the controller's action stack.
 */
package app.audition.creation;

import androidx.appcompat.app.AppCompatActivity;

import com.draviria.joyride.audition.model.AuditionEvent;

import app.audition.AuditionAnalytics;
import app.audition.ClickEventType;

import kotlin.jvm.internal.Intrinsics;

public final class CancelRulesRunnable implements Runnable {
    public final AuditionEvent auditionEvent;
    public final AppCompatActivity activity;
    public final CreateAuditionController controller;

    @Override
    public final void run() {
        CreateAuditionController createAuditionController = this.controller;
        AppCompatActivity appCompatActivity = this.activity;
        Intrinsics.checkExpressionValueIsNotNull(appCompatActivity, "activity");
        createAuditionController.dismissCreateFragment(appCompatActivity);
        // A new AuditionAnalytics is built for this single click from the event captured at
        // construction.
        new AuditionAnalytics(this.auditionEvent, null, 2).trackClick("CancelRules", "snap_video_capture_popup", ClickEventType.DefaultCreation, null);
        // The end step is pushed only after dismissCreateFragment and tracking, so processing it
        // comes last.
        this.controller.actionStack.push(AuditionFlowState.AuditionCreationEnd);
        this.controller.processActionStack();
    }

    public CancelRulesRunnable(AuditionEvent auditionEvent, AppCompatActivity appCompatActivity, CreateAuditionController createAuditionController) {
        this.auditionEvent = auditionEvent;
        this.activity = appCompatActivity;
        this.controller = createAuditionController;
    }
}
