/*
 * Notification built for both challenger show-join types. It is always displayable, and its action
 * label is JOIN followed by one character given as a UTF-16 surrogate pair.
 */
package app.notification.types;

import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;
import com.draviria.joyride.notifications.Refactored.tapBehaviours.INotificationTapBehaviour;

import java.util.Map;

public class ChallengerJoinNotification extends BaseInAppNotification {

    @Override
    public boolean isDisplayable() {
        return true;
    }

    public ChallengerJoinNotification(Map<String, Object> userInfo, IInAppNotificationDisplayBehaviour inAppNotificationDisplayBehaviour, INotificationTapBehaviour notificationTapBehaviour) {
        super(userInfo, inAppNotificationDisplayBehaviour, notificationTapBehaviour);
    }

    @Override
    public String getTypeName() {
        // The two escapes form one surrogate pair and must stay together; length() counts them as
        // two chars for a single code point.
        return "JOIN\uD83C\uDFAD";
    }
}
