/*
 * Abstract source of notification preference models with one load and one save operation for
 * subclasses to supply.
 */
package app.notification.preference;

import com.draviria.joyride.settings.notificationPreference.NotificationPreferenceModel;

import java.util.List;

public abstract class NotificationPreferenceStore {
    public abstract List<NotificationPreferenceModel> loadNotificationPreferences();

    public abstract void saveNotificationPreferences(List<NotificationPreferenceModel> list);
}
