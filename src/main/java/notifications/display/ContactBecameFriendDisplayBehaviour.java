/*
 * Display rule that returns NotDisplayContactBecameFriend for every payload, so its decision never
 * depends on what the map contains.
 */
package notifications.display;

import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;

import java.util.Map;

import app.notification.model.DisplayDecision;

public class ContactBecameFriendDisplayBehaviour implements IInAppNotificationDisplayBehaviour {
    @Override
    public DisplayDecision isDisplayInAppNotification(Map<String, Object> map) {
        return DisplayDecision.NotDisplayContactBecameFriend;
    }
}
