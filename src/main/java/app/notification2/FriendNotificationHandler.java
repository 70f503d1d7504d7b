/*
 * Handles a notification payload for the launch pad by deciding whether to join a game show, raise
 * an incoming-call screen or do nothing. handleFriendNotification reads the type and the user and
 * session ids from the map. It then resolves the sender's UserGroup from LaunchPadModel by user id
 * or session id, and narrows shouldNotify by the group's joinability and size and by the app's own
 * session. Outside the show-join path it always asks the server to reset the hi count between the
 * two users. It returns false only when JoyrideUtils does not class the type as non-displayable;
 * every other path, including exceptions, returns true.
 */
package app.notification2;

import android.util.Log;
import android.text.TextUtils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.models.user.OfflineUserGroup;
import com.draviria.joyride.models.user.SocialTeamUserGroup;
import com.draviria.joyride.models.user.UserGroup;
import com.draviria.joyride.remote.PushNotificationsApi;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import app.battle.analytics.JoyrideUtils;
import app.launchpad.LaunchPadModel;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.support.AppUtils;
import app.crash.CrashHandler;
import app.support.Logger;

public class FriendNotificationHandler {

    public NotificationStore store;

    /**
     * Set by the launch pad: opens what a tapped notification of the given collapse id points to.
     */
    public Consumer<String> onNotificationClick;

    public FriendNotificationHandler(NotificationStore notificationStore) {
        this.store = notificationStore;
    }


    public final boolean handleFriendNotification(LaunchPadActivity currentActivity, Map notificationData) {
        try {
            String notificationType = (String) notificationData.get("type");
            // Only types that JoyrideUtils treats as non-displayable are handled; everything else
            // returns false before any lookup or request.
            if (!JoyrideUtils.isNonDisplayableNotification(notificationType)) return false;
            String sessionId = (String) notificationData.get("sessionId");
            String fromUserId = (String) notificationData.get("fromUserId");
            String toUserId = (String) notificationData.get("userId");
            String debugMsg = "[friend] sessionId " + sessionId + ", notificationType " + notificationType + ", fromUserId " + fromUserId + ", toUserID " + toUserId;

            String gameShowIdKey = "game_id";

            // Show-join types are matched case-insensitively and finish here, before any group
            // lookup or hi-count reset; only HIDDEN_SHOW_JOIN passes true as the last argument.
            boolean shouldJoinShow = "GAMESHOW_JOIN_TEAM".equalsIgnoreCase(notificationType) ||
                    "HIDDEN_SHOW_JOIN".equalsIgnoreCase(notificationType) ||
                    "SHOW_JOIN".equalsIgnoreCase(notificationType) ||
                    "CHALLENGER_SHOW_JOIN".equalsIgnoreCase(notificationType) ||
                    "CHALLENGER_INFLUENCER_SHOW_JOIN".equalsIgnoreCase(notificationType);
            if (shouldJoinShow) {
                String gameShowId = (String) notificationData.get(gameShowIdKey);
                // The show id comes from the top-level game_id, else from the nested extraData
                // map; if neither has it, a null or empty id is passed on.
                if (TextUtils.isEmpty(gameShowId) && notificationData.containsKey("extraData")) {
                    Map extraDataMap = (Map) notificationData.get("extraData");
                    gameShowId = (String) extraDataMap.get(gameShowIdKey);
                }
                LaunchPadModel.getInstance().joinAvailableGameShow(gameShowId, fromUserId, "HIDDEN_SHOW_JOIN".equalsIgnoreCase(notificationType));
                return true;
            }

            // Long.parseLong throws on a null or non-numeric fromUserId, which sends control to
            // the catch block.
            UserGroup group = LaunchPadModel.getInstance().getUserGroupsByUserId().get(Long.parseLong(fromUserId));
            // A hidden-online ping from a sender whose group is offline raises the incoming call
            // at once, independent of shouldNotify below.
            if ("HIDDEN_ONLINE".equalsIgnoreCase(notificationType) && group != null && group instanceof OfflineUserGroup) {
                LaunchPadModel.getInstance().showIncomingCall(group, "hidden_online_notification");
            }
            // When the sender has no group, fall back to the group for the payload's session id,
            // first from the session index and then by id search.
            if (group == null && sessionId != null) {
                group = LaunchPadModel.getInstance().getUserGroupsBySessionId().get(sessionId);
                if (group == null) group = LaunchPadModel.getInstance().findGroupById(sessionId);
            }

            // Starts true, so an unresolved group leaves it true; that alone shows no call,
            // because the call also needs a group.
            boolean shouldNotify = true;
            if (group != null) {
                // For IN_SESSION or GAME_START, a joinable non-social group with session state
                // passes when its session id matches or it holds at most one user; any other type
                // needs at most one user. Example: a three-user group on the payload's session
                // passes for GAME_START but fails for any other type.
                if (!(group instanceof SocialTeamUserGroup) && group.isJoinable()) {
                    SessionStateModel sessionState = group.getSessionStateModel();
                    int usersInTeams = group.getUserCountInGroup();
                    // in-session and game-start notifications also accept a group whose session matches
                    shouldNotify = sessionState != null && (("IN_SESSION".equalsIgnoreCase(notificationType) ||
                            "GAME_START".equalsIgnoreCase(notificationType)) ?
                            (group.getSessionId().equalsIgnoreCase(sessionId) || usersInTeams <= 1) : usersInTeams <= 1);
                } else {
                    shouldNotify = false;
                }
            }
            // Being in an active session, or in the very session named by the payload, vetoes the
            // call.
            if (AppUtils.isSessionActive()) shouldNotify = false;

            // session id is same we shouldn't show notification
            if (!TextUtils.isEmpty(AppManager.getInstance().getCurrentSession().getSessionId())
                    && AppManager.getInstance().getCurrentSession().getSessionId().equalsIgnoreCase(sessionId)) {
                shouldNotify = false;
            }

            long fromUserIdLong = Long.parseLong(fromUserId);
            long toUserIdLong = Long.parseLong(toUserId);

            PushNotificationsApi pushNotificationsApi = AppManager.getInstance().getNetworkClient().apiFactory.create(PushNotificationsApi.class);
            // The hi-count reset is queued on every path that reaches here, whether or not a call
            // is shown, and it is queued with no callbacks.
            retrofit2.Call<Void> deliveryApiResponseCall = pushNotificationsApi.resetAllHiCount(fromUserIdLong, toUserIdLong);
            RequestManager.getInstance().enqueue(new RequestWrapper(deliveryApiResponseCall, null, null, RequestWrapper.RequestType.ERROR_FREE_REQUEST));
            // The call screen needs a resolved group, a surviving shouldNotify, a non-null
            // activity and a started app.
            if (group != null && shouldNotify && currentActivity != null) {
                HashMap additionalData = new HashMap();
                additionalData.put("trigger_source", "notification");
                if(AppUtils.isAppStarted()){
                    LaunchPadModel.getInstance().showIncomingCall(group, "deeplink_notification_join_call");
                }
            }
            return true;
        } catch (Exception e) {
            // Failures are logged with the whole payload and reported, yet the method still
            // returns true.
            Logger.log(Log.WARN, "[n0tif][d33p][hdlr]", AppUtils.objectToString(notificationData));
            CrashHandler.reportException(new Exception("Exception in " + "FriendNotification", e));
        }
        return true;
    }

}
