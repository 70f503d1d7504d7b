/*
 * Tap handler for friend request notifications. It accepts the request from the sender described
 * by extraData, then refreshes the launchpad activity's current tab and rechecks the unseen
 * message count.
 */
package notifications.tap;

import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.notifications.Refactored.tapBehaviours.INotificationTapBehaviour;

import java.util.Map;

import app.alerts.UserHelper;
import app.gardalix.GardaLixManager;
import app.valnorix.FriendActionManager;
import app.launchpad.LaunchPadModel;

public class ProfileTapBehaviour implements INotificationTapBehaviour {

    @Override
    public void handleTap(Map<String, Object> notificationMap) {

        Map extraData = (Map) notificationMap.get("extraData");

        if (extraData != null) {
            // extraData must hold a UserModel under the userModel key, and the User built from it
            // is what acceptRequest receives. When extraData is absent, the tap does nothing.
            UserModel uModel = (UserModel) extraData.get("userModel");
            User user = UserHelper.getInstance().userFromModel(uModel);
            FriendActionManager.getInstance().acceptRequest(user, true,null,false);
            LaunchPadModel.getInstance().getActivity().refreshCurrentTab();

            GardaLixManager.getInstance().checkAndUpdateUnseenMessageCount();
        }
    }
}
