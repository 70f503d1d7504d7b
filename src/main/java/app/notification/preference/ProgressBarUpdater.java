package app.notification.preference;

import android.widget.ProgressBar;

import app.ViewIds;

/**
 * Runs on the main thread after a save. A "Show" type turns the progress bar on and keeps the
 * dialog open; any other type hides the bar and closes the dialog.
 */
public final class ProgressBarUpdater implements Runnable {
    public final PreferenceSaveConsumer dialog;
    public final String preferenceType;

    public ProgressBarUpdater(PreferenceSaveConsumer preferenceSaveConsumer, String str) {
        this.dialog = preferenceSaveConsumer;
        this.preferenceType = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (kotlin.jvm.internal.Intrinsics.areEqual((Object) this.preferenceType, (Object) "Show")) {
            // The lookup returns null once the dialog's view is gone, so each branch checks before
            // touching the bar.
            if (((ProgressBar) this.dialog.dialog.findCachedView(ViewIds.progress_bar)) != null) {
                ProgressBar progress_bar = (ProgressBar) this.dialog.dialog.findCachedView(ViewIds.progress_bar);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(progress_bar, "progress_bar");
                progress_bar.setVisibility(0);
                return;
            }
            return;
        }
        if (((ProgressBar) this.dialog.dialog.findCachedView(ViewIds.progress_bar)) != null) {
            ProgressBar progress_bar2 = (ProgressBar) this.dialog.dialog.findCachedView(ViewIds.progress_bar);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(progress_bar2, "progress_bar");
            progress_bar2.setVisibility(8);
        }
        // Dismiss runs even when the progress bar can no longer be found.
        this.dialog.dialog.dismiss();
    }
}
