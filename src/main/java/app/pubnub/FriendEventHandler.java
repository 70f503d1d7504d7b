/*
 * Applies friend and follow events, arriving as string-keyed maps, to local state.
 * handleFriendEvent switches on the "event" entry. Friend cases build a UserModel from
 * "friendUser", hand it to the FriendActionManager singleton and then redraw the launch pad,
 * either at once or from a topic cache callback. Follow cases only adjust a follower total kept in
 * PreferenceStore. The method returns true for the six recognised events and false for a missing
 * or unknown one.
 */
package app.pubnub;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.user.UserModel;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import app.adjust.request.Notification;
import app.gardalix.GardaLixManager;
import app.valnorix.FriendActionManager;
import app.support.AppUtils;
import app.support.PreferenceStore;

/**
 * Handler for friend events
 */
public class FriendEventHandler {

    /**
     * Redraws GardaLix only when the activity in front is a LaunchPadActivity and does nothing
     * otherwise, so any event or callback can call it without its own check.
     */
    public final void refreshLaunchPad(){
        if (AppUtils.getCurrentActivity() instanceof LaunchPadActivity) {
            ((LaunchPadActivity) AppUtils.getCurrentActivity()).refreshGardaLix();
        }
    }

    /**
     * Handle a friend event. Returns true if we handled it, false otherwise
     * @param msg the event message
     * @return true if the event was handled
     */
    public boolean handleFriendEvent(Map<String, Object> msg){

        UserModel user;
        String isSilentStr;
        boolean isSilent;
        String event = (String)msg.get("event");

        if (event == null) {
            return false;
        }

        switch(event) {

            case "friendRequestInitiated":
                user = UserModel.getUserModel((String)msg.get("friendUser"));
                isSilentStr = (String)msg.get("isSilent");
                // Only the exact string "true" makes the request silent; null, "TRUE" or any other
                // value gives false.
                isSilent = "true".equals(isSilentStr);
                FriendActionManager.getInstance().initiateFriendRequest(user, true, isSilent);
                // The launch pad refresh and the FcSetUp notification wait for the friend's topic
                // to load, while the unseen count check below runs straight away.
                AppManager.getInstance().getChatStore().getTopicCache().loadTopic(user, topic -> {
                    refreshLaunchPad();
                    Map<String, Object> payload = new HashMap<>();
                    payload.put("source", "friend_request_received");
                    EventBus.getDefault().post(new Notification.FcSetUp(payload));
                });
                GardaLixManager.getInstance().checkAndUpdateUnseenMessageCount();
                break;

            case "friendRequestAccepted":
                user = UserModel.getUserModel((String)msg.get("friendUser"));
                isSilentStr = (String)msg.get("isSilent");
                isSilent = "true".equals(isSilentStr);
                FriendActionManager.getInstance().acceptFriendRequestFromModel(user, true, isSilent);
                refreshLaunchPad();
                break;

            case "unfriended":
                user = UserModel.getUserModel((String)msg.get("friendUser"));
                FriendActionManager.getInstance().removeFriendByModel(user);
                // The refresh runs in the delete callback, after the friend's topic has left the
                // cache.
                AppManager.getInstance().getChatStore().getTopicCache().deleteTopic(user, topic -> {
                    refreshLaunchPad();
                });
                break;

            case "followEvent":
                // The follower total defaults to 0, so the first follow event stores 1; unfollow
                // below subtracts one the same way.
                long followersCount = PreferenceStore.getLong(
                    "total_followers_count", 0L);
                PreferenceStore.putLong(
                    "total_followers_count", followersCount + 1L);
                EventBus.getDefault().post(new Notification.TierRequirementClicked(null));
                break;

            case "unfollowEvent":
                long followersCountRev = PreferenceStore.getLong(
                    "total_followers_count", 0L);
                PreferenceStore.putLong(
                    "total_followers_count", followersCountRev - 1L);
                break;

            case "contactBecameFriend":
                user = UserModel.getUserModel((String)msg.get("friendUser"));
                FriendActionManager.getInstance().contactBecameFriend(user, true);
                refreshLaunchPad();
                break;
            default:
                // nothing we care about
                return false;
        }
        return true;
    }
}
