/*
 * Defines a notification variant that overrides isDisplayable to return true and getTypeName to
 * return "JOIN", the same string the base returns, leaving getDisplayDecision and
 * handleTapAndTrack exactly as the base class implements them.
 */
package app.notification.types;

import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;
import com.draviria.joyride.notifications.Refactored.tapBehaviours.INotificationTapBehaviour;

import java.util.Map;

public class JoinRequestInAppNotification extends BaseInAppNotification {

    public JoinRequestInAppNotification(
            Map<String, Object> payload,
            IInAppNotificationDisplayBehaviour displayBehaviour,
            INotificationTapBehaviour tapBehaviour
    ) {
        super(payload, displayBehaviour, tapBehaviour);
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
