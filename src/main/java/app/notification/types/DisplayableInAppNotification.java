/*
 * Defines a notification variant whose only change from the base is an isDisplayable override
 * returning true; type name, self-sender filtering, display decisions and tap handling are all
 * inherited unchanged.
 */
package app.notification.types;

import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;
import com.draviria.joyride.notifications.Refactored.tapBehaviours.INotificationTapBehaviour;

import java.util.Map;

public class DisplayableInAppNotification extends BaseInAppNotification {

    public DisplayableInAppNotification(
            Map<String, Object> payload,
            IInAppNotificationDisplayBehaviour displayBehaviour,
            INotificationTapBehaviour tapBehaviour
    ) {
        super(payload, displayBehaviour, tapBehaviour);
    }

    @Override
    public boolean isDisplayable() {
        return true;
    }
}
