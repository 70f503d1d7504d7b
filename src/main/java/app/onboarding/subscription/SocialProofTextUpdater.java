/*
 * Sets the social-proof text of an OnboardingSingleSubscriptionDialog to the entry at the dialog's
 * current index when run.
 */
package app.onboarding.subscription;

public class SocialProofTextUpdater implements Runnable {
    public final OnboardingSingleSubscriptionDialog dialog; // To interact with dialog's fields

    public SocialProofTextUpdater(OnboardingSingleSubscriptionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The index is read at run time, after the rotation task has wrapped it into range.
        dialog.socialProofTextView.setText(dialog.socialProofTexts.get(dialog.socialProofIndex));
    }
}
