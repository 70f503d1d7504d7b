/*
 * Display rule that returns NotDisplayUnFriended for every payload, so this rule never approves an
 * unfriend notification for display.
 */
package notifications.display;

import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;

import java.util.Map;

import app.notification.model.DisplayDecision;

public class UnfriendedDisplayBehaviour implements IInAppNotificationDisplayBehaviour {
    @Override
    public DisplayDecision isDisplayInAppNotification(Map<String, Object> map) {
        return DisplayDecision.NotDisplayUnFriended;
    }
}
