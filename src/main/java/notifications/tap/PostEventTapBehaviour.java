package notifications.tap;

import com.draviria.joyride.notifications.Refactored.tapBehaviours.INotificationTapBehaviour;

import java.util.Map;

import app.adjust.request.Notification;

public class PostEventTapBehaviour implements INotificationTapBehaviour {

    @Override
    public void handleTap(Map<String, Object> notificationMap) {

        // Forwards the whole map unchanged, wrapped in an InAppNotificationClicked event.
        d1.b.a.c.b().b(new Notification.InAppNotificationClicked(notificationMap));

    }
}
