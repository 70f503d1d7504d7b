/*
 * Display rule for initiated friend requests. It shows the notification only when the payload is
 * not silent and is marked IS_FROM_PUBNUB; otherwise it returns NotDisplayFriendRequestInitiated.
 */
package notifications.display;

import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;

import java.util.Map;

import app.notification.model.DisplayDecision;

public class FriendRequestInitiatedDisplayBehaviour implements IInAppNotificationDisplayBehaviour {
    @Override
    public DisplayDecision isDisplayInAppNotification(Map<String, Object> map) {

        Object isSilentObj = map.get("isSilent");
        if (isSilentObj != null && (boolean) isSilentObj) {
            return DisplayDecision.NotDisplayFriendRequestInitiated;
        }

        // only displayed when delivered over PubNub
        Object isFromPubnubObj = map.get("IS_FROM_PUBNUB");
        if (isFromPubnubObj != null && (boolean) isFromPubnubObj) {
            return DisplayDecision.Display;
        }
        // A missing IS_FROM_PUBNUB key counts as false, so a non-silent payload without it is
        // hidden.
        return DisplayDecision.NotDisplayFriendRequestInitiated;
    }
}
