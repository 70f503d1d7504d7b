/*
 * Chat-message notification that is always displayable and labelled REPLY. On tap it enqueues a
 * notification task on the channel name derived from the sender's id, replacing the inherited tap
 * handling.
 */
package app.notification.types;

import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;
import com.draviria.joyride.notifications.Refactored.tapBehaviours.INotificationTapBehaviour;

import java.util.Map;

import app.battle.analytics.JoyrideUtils;

public class ChatReplyNotification extends BaseInAppNotification {

    @Override
    public boolean isDisplayable() {
        return true;
    }

    public ChatReplyNotification(Map<String, Object> userInfo, IInAppNotificationDisplayBehaviour inAppNotificationDisplayBehaviour, INotificationTapBehaviour notificationTapBehaviour) {
        super(userInfo, inAppNotificationDisplayBehaviour, notificationTapBehaviour);
    }

    @Override
    public String getTypeName() {
        return "REPLY";
    }

    @Override
    public void handleTapAndTrack() {
        // fromUserId must be a decimal string. A missing or malformed value makes Long.valueOf
        // throw before anything is enqueued, and the tap does nothing else.
        String fromUser = (String) payload.get("fromUserId");
        long userId = Long.valueOf(fromUser);
        String channelName = JoyrideUtils.getP2pChannelName(userId);

        JoyrideUtils.enqueueTask(channelName, "notification");
    }
}
