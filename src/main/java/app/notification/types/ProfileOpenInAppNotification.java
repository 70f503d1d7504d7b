/*
 * Defines a notification whose onOpen hook looks up or creates the user for the payload's
 * fromUserId, removes that user through FriendActionManager, and refreshes the current launch pad
 * tab when a LaunchPadModel instance with a non-null activity exists. It stays non-displayable
 * with the inherited "JOIN" type name.
 */
package app.notification.types;

import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;
import com.draviria.joyride.notifications.Refactored.tapBehaviours.INotificationTapBehaviour;

import java.util.Map;

import app.alerts.UserHelper;
import app.valnorix.FriendActionManager;
import app.launchpad.LaunchPadModel;

public class ProfileOpenInAppNotification extends BaseInAppNotification {

    public ProfileOpenInAppNotification(
            Map<String, Object> payload,
            IInAppNotificationDisplayBehaviour displayBehaviour,
            INotificationTapBehaviour tapBehaviour
    ) {
        super(payload, displayBehaviour, tapBehaviour);
    }

    @Override
    public void onOpen() {

        // A missing key yields -1; a present value that is null or not a decimal long makes
        // Long.parseLong throw NumberFormatException, and a non-string value makes the cast throw.
        long localFromUserId =
                payload.containsKey("fromUserId") ? Long.parseLong((String) this.payload.get("fromUserId")) : -1L;

        UserModel userModel = UserHelper.getInstance().getOrCreateUser(localFromUserId).getUser();

        FriendActionManager.getInstance().removeFriendByModel(userModel);

        // Refresh the launch pad list if it is currently shown
        if (LaunchPadModel.isInstanceAvailable() &&
                LaunchPadModel.getInstance().getActivity() != null) {

            LaunchPadModel.getInstance().getActivity().refreshCurrentTab();
        }
    }
}
