/*
 * Display rule that hides a notification while the InGameShow session condition holds, or when the
 * sender meets the Blocked user condition, and shows it otherwise. Both checks go to the match
 * helper with the raw payload map.
 */
package notifications.display;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;

import java.util.Map;

import app.notification.factory.NotificationConditions;
import app.notification.model.DisplayDecision;

public class BlockedSenderDisplayBehaviour implements IInAppNotificationDisplayBehaviour {
    @Override
    public DisplayDecision isDisplayInAppNotification(Map<String, Object> map) {
        // The game show check runs first, so a blocked sender during a game show is reported as
        // NotDisplayGameShowLive rather than NotDisplaySenderBlocked.
        if (AppManager.getInstance().getMatchHelper().checkSessionCondition(NotificationConditions.SessionCondition.InGameShow, map)) {
            return DisplayDecision.NotDisplayGameShowLive;
        } else if (AppManager.getInstance().getMatchHelper().checkUserCondition(NotificationConditions.UserCondition.Blocked, map)) {
            return DisplayDecision.NotDisplaySenderBlocked;
        }

        return DisplayDecision.Display;
    }
}
