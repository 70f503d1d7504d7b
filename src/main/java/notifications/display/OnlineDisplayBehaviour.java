/*
 * Display rule for online-status notifications that applies five suppression checks in order and
 * returns the reason for the first that applies, otherwise Display. The first four checks go
 * through the match helper with the payload map. The last one inspects the foreground activity.
 */
package notifications.display;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.battle.view.activity.GameOnActivity;
import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;

import java.util.Map;

import app.notification.factory.NotificationConditions;
import app.notification.model.DisplayDecision;
import app.support.AppUtils;

public class OnlineDisplayBehaviour implements IInAppNotificationDisplayBehaviour {
    @Override
    public DisplayDecision isDisplayInAppNotification(Map<String, Object> map) {

        // OnLp is tested before InSessionWithSender, so when both hold the result is
        // NotDisplayLpPresent, not NotDisplayInSession.
        if (AppManager.getInstance().getMatchHelper().checkSessionCondition(NotificationConditions.SessionCondition.InGameShow, map)) {
            return DisplayDecision.NotDisplayGameShowLive;

        } else if (AppManager.getInstance().getMatchHelper().checkSessionCondition(NotificationConditions.SessionCondition.OnLp, map)) {
            return DisplayDecision.NotDisplayLpPresent;

        } else if (AppManager.getInstance().getMatchHelper().checkSessionCondition(NotificationConditions.SessionCondition.InSessionWithSender, map)) {
            return DisplayDecision.NotDisplayInSession;

        } else if (!AppManager.getInstance().getMatchHelper().checkUserCondition(NotificationConditions.UserCondition.Online, map)) {
            // This branch is reached only when the Online user condition is false for the sender,
            // because the check is negated.
            return DisplayDecision.NotDisplaySenderNotOnline;

        } else if (AppUtils.getCurrentActivity() instanceof GameOnActivity) {
            // This check comes last, so an offline sender yields NotDisplaySenderNotOnline even
            // while a GameOnActivity is in front.
            return DisplayDecision.NotDisplayInGame;
        }

        return DisplayDecision.Display;
    }


}
