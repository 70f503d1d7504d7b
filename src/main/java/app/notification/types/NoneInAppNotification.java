/*
 * Defines a notification variant that reports itself as not displayable and names its type "None";
 * the isDisplayable override returns the same false as the base, while self-sender filtering,
 * display decisions and tap tracking come from the base unchanged.
 */
package app.notification.types;

import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;
import com.draviria.joyride.notifications.Refactored.tapBehaviours.INotificationTapBehaviour;

import java.util.Map;

public class NoneInAppNotification extends BaseInAppNotification {

    public NoneInAppNotification(
            Map<String, Object> payload,
            IInAppNotificationDisplayBehaviour displayBehaviour,
            INotificationTapBehaviour tapBehaviour
    ) {
        super(payload, displayBehaviour, tapBehaviour);
    }

    @Override
    public boolean isDisplayable() {
        return false;
    }

    @Override
    public String getTypeName() {
        return "None";
    }
}
