/*
 * Default tap handler that posts an InAppNotificationClicked event carrying the whole payload map
 * to the default greenrobot EventBus, leaving the handling to its subscribers.
 */
package notifications.tap;

import com.draviria.joyride.notifications.Refactored.tapBehaviours.INotificationTapBehaviour;

import java.util.Map;

import app.adjust.request.Notification;

public class PostEventTapBehaviour implements INotificationTapBehaviour {

    @Override
    public void handleTap(Map<String, Object> notificationMap) {

        org.greenrobot.eventbus.EventBus.getDefault().post(new Notification.InAppNotificationClicked(notificationMap));

    }
}
