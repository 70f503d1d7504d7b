/*
 * Display rule for in-session and game-start notifications. It runs three checks through the match
 * helper in a fixed order and returns the first suppression reason that applies, or Display when
 * none does.
 */
package notifications.display;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;

import java.util.Map;

import app.notification.factory.NotificationConditions;
import app.notification.model.DisplayDecision;

public class GameSessionDisplayBehaviour implements IInAppNotificationDisplayBehaviour {
    @Override
    public DisplayDecision isDisplayInAppNotification(Map<String, Object> map) {

        // Order decides which reason is reported: if InGameShow and InSessionWithSender both hold,
        // NotDisplayGameShowLive is returned.
        if (AppManager.getInstance().getMatchHelper().checkSessionCondition(NotificationConditions.SessionCondition.InGameShow, map)) {
            return DisplayDecision.NotDisplayGameShowLive;

        } else if (AppManager.getInstance().getMatchHelper().checkSessionCondition(NotificationConditions.SessionCondition.InSessionWithSender, map)) {
            return DisplayDecision.NotDisplayInSession;

        } else if (!AppManager.getInstance().getMatchHelper().checkUserCondition(NotificationConditions.UserCondition.InSession, map)) {
            return DisplayDecision.NotDisplaySenderNotInSession;
        }

        return DisplayDecision.Display;
    }
}
