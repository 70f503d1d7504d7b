/*
 * Notification for a contact who became a friend. Opening it looks up the user named by the
 * payload's friendUser entry and passes that model to the friend action manager. It then hides
 * video on the launchpad activity when one is present.
 */
package app.notification.types;

import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;
import com.draviria.joyride.notifications.Refactored.tapBehaviours.INotificationTapBehaviour;

import java.util.Map;

import app.valnorix.FriendActionManager;
import app.launchpad.LaunchPadModel;

public class ContactFriendNotification extends BaseInAppNotification {

    public ContactFriendNotification(Map<String, Object> userInfo, IInAppNotificationDisplayBehaviour inAppNotificationDisplayBehaviour, INotificationTapBehaviour notificationTapBehaviour) {
        super(userInfo, inAppNotificationDisplayBehaviour, notificationTapBehaviour);
    }

    @Override
    public void onOpen() {
        String friendUserId = (String) payload.get("friendUser");
        final UserModel model = UserModel.getUserModel(friendUserId);
        // An unknown friend id ends the open quietly, so neither the friend action nor the video
        // hiding happens.
        if (model == null) return;
        FriendActionManager.getInstance().contactBecameFriend(model, false);
        // Both the launchpad model and its activity may be absent, so each is checked before video
        // is hidden.
        if (LaunchPadModel.hasInstance() && LaunchPadModel.getInstance().getActivity() != null)
            LaunchPadModel.getInstance().getActivity().onVideoHidden();
    }
}
