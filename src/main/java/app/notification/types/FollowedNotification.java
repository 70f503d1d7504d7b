/*
 * Notification for the FOLLOWED type. It is final and overrides nothing, so all its behaviour
 * comes from BaseInAppNotification and the display and tap behaviours supplied at construction.
 */
package app.notification.types;

import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;
import com.draviria.joyride.notifications.Refactored.tapBehaviours.INotificationTapBehaviour;

import java.util.Map;

public final class FollowedNotification extends BaseInAppNotification {

    public FollowedNotification(final Map<String, Object> userInfo, final IInAppNotificationDisplayBehaviour inAppNotificationDisplayBehaviour, final INotificationTapBehaviour notificationTapBehaviour) {
        super(userInfo, inAppNotificationDisplayBehaviour, notificationTapBehaviour);
    }
}
