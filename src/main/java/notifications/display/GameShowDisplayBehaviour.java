/*
 * Fallback display rule that hides a notification only while the InGameShow session condition
 * holds for the payload. It returns Display in every other case, so unknown types usually pass
 * through.
 */
package notifications.display;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;

import java.util.Map;

import app.notification.factory.NotificationConditions;
import app.notification.model.DisplayDecision;

public class GameShowDisplayBehaviour implements IInAppNotificationDisplayBehaviour {

    @Override
    public DisplayDecision isDisplayInAppNotification(Map<String, Object> map) {

        if (AppManager.getInstance().getMatchHelper().checkSessionCondition(NotificationConditions.SessionCondition.InGameShow, map)) {
            return DisplayDecision.NotDisplayGameShowLive;
        }

        return DisplayDecision.Display;
    }
}
