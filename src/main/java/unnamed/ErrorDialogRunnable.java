/*
 * Shows one of two fixed error dialogs asynchronously. The shared instance TOURNAMENT_ERROR uses
 * id 0 for a failed tournament join, and NOTIFICATION_ERROR uses id 1 for a failed change to
 * notification settings.
 */
package unnamed;

import app.domain.PopupType;
import app.popup.SkippableAlertDialog;
import app.text.AppStrings;
import app.tournament.NoOpClickListener;

public final class ErrorDialogRunnable implements Runnable {
    public static final ErrorDialogRunnable NOTIFICATION_ERROR = new ErrorDialogRunnable(1);
    public static final ErrorDialogRunnable TOURNAMENT_ERROR = new ErrorDialogRunnable(0);
    public final int id;

    public ErrorDialogRunnable(int id) {
        this.id = id;
    }

    @Override
    public final void run() {
        int i = this.id;
        // The tournament dialog has a single Okay button with no secondary button and no gif. Its
        // button listener does nothing, a click on it dismisses the dialog, and the dialog can be
        // cancelled. Any id other than 0 or 1 throws NullPointerException.
        if (i == 0) {
            SkippableAlertDialog.Builder builder = new SkippableAlertDialog.Builder(PopupType.TournamentShow, "Whoops", "Tournament could not be joined. Try again! If error persists, then contact " + AppStrings.developerEmail + " for assistance");
            builder.primaryButtonText = "Okay";
            builder.secondaryButtonText = null;
            builder.gifRes = -1;
            builder.cancelable = true;
            builder.primaryClickListener = NoOpClickListener.INSTANCE;
            builder.dismissOnPrimaryClick = true;
            builder.showAsync();
        } else if (i == 1) {
            // Only the primary button text is set here, so every other option keeps the builder's
            // default.
            SkippableAlertDialog.Builder builder = new SkippableAlertDialog.Builder(PopupType.Default, "Uh Oh...", "Looks like your notification settings change didn\u2019t go through. Try again.");
            builder.primaryButtonText = "OK";
            builder.showAsync();
        } else {
            throw null;
        }
    }
}
