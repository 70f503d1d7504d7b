/*
 * Notification for the NOTIFICATION_TYPE_SHOW_CHALLENGER type. It overrides nothing, so its
 * displayability, label and tap handling all come from BaseInAppNotification and the behaviours
 * passed in.
 */
package app.notification.types;

import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;
import com.draviria.joyride.notifications.Refactored.tapBehaviours.INotificationTapBehaviour;

import java.util.Map;

public class ChallengerNotification extends BaseInAppNotification {


    public ChallengerNotification(Map<String, Object> userInfo, IInAppNotificationDisplayBehaviour inAppNotificationDisplayBehaviour, INotificationTapBehaviour notificationTapBehaviour) {
        super(userInfo, inAppNotificationDisplayBehaviour, notificationTapBehaviour);
    }
}
