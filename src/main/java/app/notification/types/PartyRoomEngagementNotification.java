/*
 * Party-room engagement notification whose only change to BaseInAppNotification is that it is
 * always displayable. Its label, tap and open handling come from the base class and the behaviours
 * passed in.
 */
package app.notification.types;

import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;
import com.draviria.joyride.notifications.Refactored.tapBehaviours.INotificationTapBehaviour;

import java.util.Map;

public class PartyRoomEngagementNotification extends BaseInAppNotification {
    @Override
    public boolean isDisplayable() {
        return true;
    }

    public PartyRoomEngagementNotification(Map<String, Object> userInfo, IInAppNotificationDisplayBehaviour inAppNotificationDisplayBehaviour, INotificationTapBehaviour notificationTapBehaviour) {
        super(userInfo, inAppNotificationDisplayBehaviour, notificationTapBehaviour);
    }
}
