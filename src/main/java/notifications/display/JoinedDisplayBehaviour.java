/*
 * Display rule for join notifications. It checks the InGameShow and InSessionWithSender session
 * conditions through the match helper, in that order, and then whether the foreground activity is
 * a GameOnActivity. It returns the first suppression reason that matches, or Display.
 */
package notifications.display;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.battle.view.activity.GameOnActivity;
import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;

import java.util.Map;

import app.notification.factory.NotificationConditions;
import app.notification.model.DisplayDecision;
import app.support.AppUtils;

public class JoinedDisplayBehaviour implements IInAppNotificationDisplayBehaviour {
    @Override
    public DisplayDecision isDisplayInAppNotification(Map<String, Object> map) {
        if (AppManager.getInstance().getMatchHelper().checkSessionCondition(NotificationConditions.SessionCondition.InGameShow, map)) {
            return DisplayDecision.NotDisplayGameShowLive;

        } else if (AppManager.getInstance().getMatchHelper().checkSessionCondition(NotificationConditions.SessionCondition.InSessionWithSender, map)) {
            return DisplayDecision.NotDisplayInSession;

        } else if (AppUtils.getCurrentActivity() instanceof GameOnActivity) {
            return DisplayDecision.NotDisplayInGame;
        }

        return DisplayDecision.Display;
    }
}
