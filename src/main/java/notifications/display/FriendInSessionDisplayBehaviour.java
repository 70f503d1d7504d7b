/*
 * Display rule that hides a notification when its sender is both present in the current session
 * and a friend. It shows the notification otherwise, including when the payload carries no
 * fromUserId.
 */
package notifications.display;

import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;

import java.util.Map;

import app.alerts.UserHelper;
import app.notification.model.DisplayDecision;
import app.util.Utils;

public class FriendInSessionDisplayBehaviour implements IInAppNotificationDisplayBehaviour {
    @Override
    public DisplayDecision isDisplayInAppNotification(Map<String, Object> map) {
        if (map.containsKey("fromUserId")) {
            // fromUserId must be a numeric String. A non-String value throws ClassCastException
            // and a non-numeric one throws NumberFormatException. The parsed id is turned back
            // into a string for the session lookup.
            Long userId = Long.parseLong((String) map.get("fromUserId"));
            if (Utils.currentSessionState().getSessionUser("" + userId, false) != null && UserHelper.getInstance().isFriend2(userId)) {
                return DisplayDecision.NotDisplayFriendInSession;
            }
        }

        return DisplayDecision.Display;
    }
}
