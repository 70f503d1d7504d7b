/*
 * Display rule for accepted friend requests. It shows the notification only when the payload is
 * not flagged silent and is flagged as delivered over PubNub; every other combination yields
 * NotDisplayFriendRequestAccepted.
 */
package notifications.display;

import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;

import java.util.Map;

import app.notification.model.DisplayDecision;

public class FriendRequestAcceptedDisplayBehaviour implements IInAppNotificationDisplayBehaviour {
    @Override
    public DisplayDecision isDisplayInAppNotification(Map<String, Object> map) {

        Object isSilentObj = map.get("isSilent");
        // Silence wins over the PubNub flag, so isSilent true with IS_FROM_PUBNUB true still hides
        // the notification. Both flags must be Boolean when present, or the cast throws
        // ClassCastException.
        if (isSilentObj != null && (boolean) isSilentObj) {
            return DisplayDecision.NotDisplayFriendRequestAccepted;
        }

        // only displayed when delivered over PubNub
        Object isFromPubnubObj = map.get("IS_FROM_PUBNUB");
        if (isFromPubnubObj != null && (boolean) isFromPubnubObj) {
            return DisplayDecision.Display;
        }
        return DisplayDecision.NotDisplayFriendRequestAccepted;
    }
}
