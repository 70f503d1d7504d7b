/*
 * Notification for the NOTIFICATION_TYPE_SHARE type that is always displayable and labels its
 * action SHARE. Tapping and opening are handled by the base class with the display and tap
 * behaviours passed to the constructor.
 */
package app.notification.types;

import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;
import com.draviria.joyride.notifications.Refactored.tapBehaviours.INotificationTapBehaviour;

import java.util.Map;

public class ShareNotification extends BaseInAppNotification {
    @Override
    public String getTypeName() {
        return "SHARE";
    }

    @Override
    public boolean isDisplayable() {
        return true;
    }

    public ShareNotification(Map<String, Object> userInfo, IInAppNotificationDisplayBehaviour inAppNotificationDisplayBehaviour, INotificationTapBehaviour notificationTapBehaviour) {
        super(userInfo, inAppNotificationDisplayBehaviour, notificationTapBehaviour);
    }
}
