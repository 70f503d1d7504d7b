package app.notification.preference;

import android.view.View;
import android.widget.ProgressBar;

import app.ViewIds;

/**
 * Updates the dialog after a save callback: it either shows the progress bar and keeps the dialog
 * open, or hides the bar and dismisses.
 */
public final class ProgressBarUpdater implements Runnable {
    /**
     * Despite its name, this holds the consumer; the dialog is reached through its own dialog
     * field.
     */
    public final PreferenceSaveConsumer dialog;
    public final String preferenceType;

    public ProgressBarUpdater(PreferenceSaveConsumer preferenceSaveConsumer, String preferenceType) {
        this.dialog = preferenceSaveConsumer;
        this.preferenceType = preferenceType;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The value "Show" only makes the progress bar visible and returns without dismissing.
        if (kotlin.jvm.internal.Intrinsics.areEqual((Object) this.preferenceType, (Object) "Show")) {
            // findCachedView returns null once the dialog has no view, and the bar update is then
            // skipped.
            if (((ProgressBar) this.dialog.dialog.findCachedView(ViewIds.progress_bar)) != null) {
                ProgressBar progress_bar = (ProgressBar) this.dialog.dialog.findCachedView(ViewIds.progress_bar);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(progress_bar, "progress_bar");
                progress_bar.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        if (((ProgressBar) this.dialog.dialog.findCachedView(ViewIds.progress_bar)) != null) {
            ProgressBar progress_bar2 = (ProgressBar) this.dialog.dialog.findCachedView(ViewIds.progress_bar);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(progress_bar2, "progress_bar");
            progress_bar2.setVisibility(View.GONE);
        }
        // Any other value dismisses the dialog, even when the progress bar could not be found.
        this.dialog.dialog.dismiss();
    }
}
