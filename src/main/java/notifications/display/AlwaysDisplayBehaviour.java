/*
 * Display rule that ignores the payload and returns Display for every notification type mapped to
 * it, with no session or user checks.
 */
package notifications.display;

import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;

import java.util.Map;

import app.notification.model.DisplayDecision;

public class AlwaysDisplayBehaviour implements IInAppNotificationDisplayBehaviour {
    @Override
    public DisplayDecision isDisplayInAppNotification(Map<String, Object> map) {
        return DisplayDecision.Display;
    }
}
