/*
 * Notification for an incoming friend request that is always displayable and labelled ACCEPT.
 * Opening it looks up the user in the payload's friendUser entry and starts the friend-request
 * action for them with both flags false. It then hides video on the launchpad activity if present.
 */
package app.notification.types;

import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;
import com.draviria.joyride.notifications.Refactored.tapBehaviours.INotificationTapBehaviour;

import java.util.Map;

import app.valnorix.FriendActionManager;
import app.launchpad.LaunchPadModel;

public class FriendRequestNotification extends BaseInAppNotification {

    public FriendRequestNotification(Map<String, Object> userInfo, IInAppNotificationDisplayBehaviour inAppNotificationDisplayBehaviour, INotificationTapBehaviour notificationTapBehaviour) {
        super(userInfo, inAppNotificationDisplayBehaviour, notificationTapBehaviour);
    }

    @Override
    public void onOpen() {
        String friendUserId = (String) payload.get("friendUser");
        final UserModel model = UserModel.getUserModel(friendUserId);
        // A friendUser id with no user model stops the open before any action, so video is not
        // hidden either.
        if (model == null) return;
        FriendActionManager.getInstance().initiateFriendRequest(model, false, false);
        if (LaunchPadModel.hasInstance() && LaunchPadModel.getInstance().getActivity() != null)
            LaunchPadModel.getInstance().getActivity().onVideoHidden();
    }

    @Override
    public boolean isDisplayable() {
        return true;
    }

    @Override
    public String getTypeName() {
        return "ACCEPT";
    }
}
