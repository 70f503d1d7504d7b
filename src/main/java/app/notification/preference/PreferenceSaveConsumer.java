package app.notification.preference;

import androidx.core.util.Consumer;

import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;

/**
 * Receives the repository's save callback and moves the follow-up UI work onto the main executor's
 * handler.
 */
public final class PreferenceSaveConsumer<T> implements Consumer<String> {
    public final NotificationPreferenceDialog dialog;

    public PreferenceSaveConsumer(NotificationPreferenceDialog notificationPreferenceDialog) {
        this.dialog = notificationPreferenceDialog;
    }

    @Override // androidx.core.util.Consumer
    public void accept(String preferenceType) {
        MainThreadExecutor mainExecutor = ThreadManager.getInstance().mainExecutor;
        // View changes in ProgressBarUpdater then run on that handler's thread, whatever thread
        // calls accept.
        mainExecutor.handler.post(new ProgressBarUpdater(this, preferenceType));
    }
}
