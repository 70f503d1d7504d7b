/*
 * Shared notification class for all five pre_scheduled_notification_* types. It overrides nothing,
 * so those types differ only through their payloads and the behaviours the factories return for
 * each type string.
 */
package app.notification.types;

import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;
import com.draviria.joyride.notifications.Refactored.tapBehaviours.INotificationTapBehaviour;

import java.util.Map;

public class PreScheduledNotification extends BaseInAppNotification {
    public PreScheduledNotification(Map<String, Object> userInfo, IInAppNotificationDisplayBehaviour inAppNotificationDisplayBehaviour, INotificationTapBehaviour notificationTapBehaviour) {
        super(userInfo, inAppNotificationDisplayBehaviour, notificationTapBehaviour);
    }
}
