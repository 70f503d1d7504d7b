/*
 * Defines a displayable notification whose type name is "SAY HI", the only name among these
 * classes other than "JOIN" and "None"; display decisions and tap handling stay with the injected
 * behaviours.
 */
package app.notification.types;

import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;
import com.draviria.joyride.notifications.Refactored.tapBehaviours.INotificationTapBehaviour;

import java.util.Map;

public class SayHiInAppNotification extends BaseInAppNotification {

    public SayHiInAppNotification(Map<String, Object> payload, IInAppNotificationDisplayBehaviour displayBehaviour, INotificationTapBehaviour tapBehaviour) {
        super(payload, displayBehaviour, tapBehaviour);
    }

    @Override
    public String getTypeName() {
        return "SAY HI";
    }

    @Override
    public boolean isDisplayable() {
        return true;
    }
}
