/*
 * Defines a displayable notification that, when its onShown hook runs, calls the empty base hook
 * and then posts a UserJoinedApp event built from the payload on the default EventBus, so any
 * subscribers registered there receive it. Its type name remains the inherited "JOIN", and display
 * decisions and tap handling come from the injected behaviours.
 */
package app.notification.types;

import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;
import com.draviria.joyride.notifications.Refactored.tapBehaviours.INotificationTapBehaviour;

import java.util.Map;

import app.adjust.request.Notification.UserJoinedApp;
import org.greenrobot.eventbus.EventBus;

public class EventInAppNotification extends BaseInAppNotification {

    public EventInAppNotification(
            Map<String, Object> payload,
            IInAppNotificationDisplayBehaviour displayBehaviour,
            INotificationTapBehaviour tapBehaviour
    ) {
        super(payload, displayBehaviour, tapBehaviour);
    }

    @Override
    public void onShown() {
        super.onShown();

        // Broadcast the payload on the event bus once the notification is shown
        EventBus.getDefault().post(
                new UserJoinedApp(this.payload)
        );
    }

    @Override
    public boolean isDisplayable() {
        return true;
    }
}
