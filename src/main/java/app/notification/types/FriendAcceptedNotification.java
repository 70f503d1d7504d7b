/*
 * Notification for an accepted friend request. Opening it resolves the sender through the user
 * helper and passes the resulting model to the friend action manager's accept path, with both
 * flags false. It then hides video on the launchpad activity when one is present.
 */
package app.notification.types;

import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;
import com.draviria.joyride.notifications.Refactored.tapBehaviours.INotificationTapBehaviour;

import java.util.Map;

import app.alerts.UserHelper;
import app.valnorix.FriendActionManager;
import app.launchpad.LaunchPadModel;

public class FriendAcceptedNotification extends BaseInAppNotification {

    public FriendAcceptedNotification(Map<String, Object> userInfo, IInAppNotificationDisplayBehaviour inAppNotificationDisplayBehaviour, INotificationTapBehaviour notificationTapBehaviour) {
        super(userInfo, inAppNotificationDisplayBehaviour, notificationTapBehaviour);
    }

    @Override
    public void onOpen() {
        // A missing fromUserId becomes -1 rather than failing, and that id is still passed to
        // getOrCreateUser; a present but non-numeric value throws NumberFormatException.
        long fromUserId = this.payload.containsKey("fromUserId") ?
                Long.parseLong((String) this.payload.get("fromUserId")) : -1L;
        UserHelper instance = UserHelper.getInstance();
        final UserModel model = instance.getOrCreateUser(fromUserId).getUser();
        // Only a resolved model triggers the accept action and the video hiding; without one the
        // open has no effect.
        if (model != null) {
            FriendActionManager.getInstance().acceptFriendRequestFromModel(model, false, false);
            if (LaunchPadModel.hasInstance() && LaunchPadModel.getInstance().getActivity() != null)
                LaunchPadModel.getInstance().getActivity().onVideoHidden();
        }
    }
}
