/*
 * Receives the result of the friends preference request sent by NotificationPreferenceRepository,
 * and sends "Dismiss" to the optional callback either way. On success it writes the list it was
 * built with into the repository's current dataSource, so the local copy changes only after the
 * server accepts it.
 */
package app.notification.preference;

import androidx.core.util.Consumer;

import com.draviria.joyride.network.interfaces.IResponseListener;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PreferenceSaveListener implements IResponseListener<Object> {
    public final List preferences;
    public final NotificationPreferenceRepository repository;
    public final Consumer callback;

    public PreferenceSaveListener(NotificationPreferenceRepository notificationPreferenceRepository,
                                  List list, Consumer consumer) {
        this.repository = notificationPreferenceRepository;
        this.preferences = list;
        this.callback = consumer;
    }

    @Override
    public void success(Object response) {
        Consumer consumer = this.callback;
        if (consumer != null) {
            consumer.accept("Dismiss");
        }
        // Persist the preferences locally once the server accepted them
        NotificationPreferenceStore notificationDataSource = this.repository.dataSource;
        // dataSource is read when the callback runs, so a loadPreferences call for another type
        // made in between changes which store receives the list.
        if (notificationDataSource != null) {
            notificationDataSource.saveNotificationPreferences(this.preferences);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("notificationDataSource");
            throw null;
        }
    }

    /**
     * On failure the local store keeps its previous values and nothing is retried.
     */
    @Override
    public void failure(Throwable error, String message) {
        Consumer consumer = this.callback;
        if (consumer != null) {
            consumer.accept("Dismiss");
        }
    }
}
