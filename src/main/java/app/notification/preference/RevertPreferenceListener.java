/*
 * Handles the push token registration that follows a non-friends save, when the edited list is
 * already in the local store. Both outcomes send "Dismiss" to the optional callback. Success
 * leaves the stored list in place, while failure overwrites it with the repository's originalCopy
 * and posts an error dialog.
 */
package app.notification.preference;

import android.content.Context;

import androidx.core.util.Consumer;

import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.settings.notificationPreference.NotificationPreferenceModel;

import java.util.List;

import app.concurrent.ThreadManager;
import unnamed.ErrorDialogRunnable;
import kotlin.jvm.internal.Intrinsics;

public final class RevertPreferenceListener implements IResponseListener<Object> {
    public final NotificationPreferenceRepository repository;
    public final Consumer callback;

    public RevertPreferenceListener(NotificationPreferenceRepository repository,
                                    List preferences, Context context, Consumer consumer) {
        this.repository = repository;
        this.callback = consumer;
    }

    @Override
    public void success(Object response) {
        Consumer consumer = this.callback;
        if (consumer != null) {
            consumer.accept("Dismiss");
        }
    }

    @Override
    public void failure(Throwable error, String message) {
        Consumer consumer = this.callback;
        if (consumer != null) {
            consumer.accept("Dismiss");
        }
        // Restore the original preferences and report the error on the main thread
        NotificationPreferenceRepository notificationPreferenceRepository = this.repository;
        // Both repository fields are read when the failure arrives, not when the listener was
        // built.
        NotificationPreferenceStore notificationDataSource = notificationPreferenceRepository.dataSource;
        if (notificationDataSource != null) {
            List<NotificationPreferenceModel> list = notificationPreferenceRepository.originalCopy;
            if (list != null) {
                // The revert writes whatever originalCopy holds at that moment; if it is unset, no
                // dialog is posted and the call throws instead.
                notificationDataSource.saveNotificationPreferences(list);
                ThreadManager.getInstance().mainExecutor.handler.post(ErrorDialogRunnable.NOTIFICATION_ERROR);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("notificationPreferenceOriginalCopyList");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("notificationDataSource");
        throw null;
    }
}
