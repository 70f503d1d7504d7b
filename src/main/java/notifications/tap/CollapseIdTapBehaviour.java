/*
 * Tap handler that reads apnsCollapseId from the payload and loads the pending data for that id.
 * It then passes the same id to the notification handler's deeplink routing, using the launchpad
 * activity and ChatCategory.All.
 */
package notifications.tap;

import com.draviria.joyride.notifications.Refactored.tapBehaviours.INotificationTapBehaviour;

import java.util.Map;

import app.launchpad.LaunchPadModel;
import app.notification.NotificationHandler;
import app.notification.model.ChatCategory;

public class CollapseIdTapBehaviour implements INotificationTapBehaviour {
    @Override
    public void handleTap(Map<String, Object> notificationMap) {
        String collapseId = (String) notificationMap.get("apnsCollapseId");

        // Pending data is loaded before the deeplink is handled. The id is passed on exactly as
        // read, which is null when the key is absent.
        NotificationHandler.getInstance().loadPendingData(collapseId);
        NotificationHandler.getInstance().handleDeeplink(ChatCategory.All, LaunchPadModel.getInstance().getActivity(), true, collapseId);

    }
}
