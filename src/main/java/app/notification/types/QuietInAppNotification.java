/*
 * Defines a notification variant that overrides nothing, inheriting the false isDisplayable, the
 * "JOIN" type name and the base display and tap handling.
 */
package app.notification.types;

import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;
import com.draviria.joyride.notifications.Refactored.tapBehaviours.INotificationTapBehaviour;

import java.util.Map;

public class QuietInAppNotification extends BaseInAppNotification {

    public QuietInAppNotification(
            Map<String, Object> payload,
            IInAppNotificationDisplayBehaviour displayBehaviour,
            INotificationTapBehaviour tapBehaviour
    ) {
        super(payload, displayBehaviour, tapBehaviour);
    }
}
