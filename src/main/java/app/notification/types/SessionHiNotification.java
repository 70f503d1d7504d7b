/*
 * Notification for SESSION_HI payloads that changes only displayability, always returning true.
 * Its label and tap handling are inherited from BaseInAppNotification and use the supplied
 * behaviours.
 */
package app.notification.types;

import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;
import com.draviria.joyride.notifications.Refactored.tapBehaviours.INotificationTapBehaviour;

import java.util.Map;

public class SessionHiNotification extends BaseInAppNotification {

    public SessionHiNotification(Map<String, Object> userInfo, IInAppNotificationDisplayBehaviour inAppNotificationDisplayBehaviour, INotificationTapBehaviour notificationTapBehaviour) {
        super(userInfo, inAppNotificationDisplayBehaviour, notificationTapBehaviour);
    }

    @Override
    public boolean isDisplayable() {
        return true;
    }

}
