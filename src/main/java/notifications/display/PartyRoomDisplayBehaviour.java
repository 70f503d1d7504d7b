/*
 * Display rule for party room broadcasts. It checks the InGameShow and InSessionWithSender session
 * conditions, then whether the sender satisfies the InPartyRoom user condition, and finally the
 * party room manager's global chat state. It returns Display only when none of these suppresses
 * the notification.
 */
package notifications.display;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;

import java.util.Map;

import app.notification.factory.NotificationConditions;
import app.notification.model.DisplayDecision;
import app.support.PartyRoomManager;

public class PartyRoomDisplayBehaviour implements IInAppNotificationDisplayBehaviour {
    @Override
    public DisplayDecision isDisplayInAppNotification(Map<String, Object> map) {
        if (AppManager.getInstance().getMatchHelper().checkSessionCondition(NotificationConditions.SessionCondition.InGameShow, map)) {
            return DisplayDecision.NotDisplayGameShowLive;

        } else if (AppManager.getInstance().getMatchHelper().checkSessionCondition(NotificationConditions.SessionCondition.InSessionWithSender, map)) {
            return DisplayDecision.NotDisplayInSession;

        } else if (!AppManager.getInstance().getMatchHelper().checkUserCondition(NotificationConditions.UserCondition.InPartyRoom, map)) {
            // A sender who does not meet InPartyRoom is reported as NotDisplaySenderNotOnline,
            // reusing that reason.
            return DisplayDecision.NotDisplaySenderNotOnline;

        } else if (PartyRoomManager.isInGlobalChatGroup()) {
            // Being in the global chat group reuses NotDisplayInSession, so the decision alone
            // cannot tell this case apart from InSessionWithSender.
            return DisplayDecision.NotDisplayInSession;
        }

        return DisplayDecision.Display;
    }
}
