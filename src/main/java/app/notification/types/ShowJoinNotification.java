/*
 * Notification for SHOW_JOIN payloads that is always displayable and carries the JOIN label also
 * used by the party-room broadcast type. Everything else, including tap handling, comes from the
 * base class.
 */
package app.notification.types;

import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;
import com.draviria.joyride.notifications.Refactored.tapBehaviours.INotificationTapBehaviour;

import java.util.Map;

public class ShowJoinNotification extends BaseInAppNotification {
    public ShowJoinNotification(Map<String, Object> userInfo, IInAppNotificationDisplayBehaviour inAppNotificationDisplayBehaviour, INotificationTapBehaviour notificationTapBehaviour) {
        super(userInfo, inAppNotificationDisplayBehaviour, notificationTapBehaviour);
    }

    @Override
    public String getTypeName() {
        return "JOIN";
    }

    @Override
    public boolean isDisplayable() {
        return true;
    }
}
