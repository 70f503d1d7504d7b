/*
 * Builds a PushNotificationDetail for the current user and sends it to the server as a push
 * request. sendPush2 turns a comma-separated id string into a list for sendPushToUsers.
 * sendPushToUsers drops session-bound types while the current session is locked, picks a subtype
 * from the number of session users, and fills in the game, tier and timing fields. It then
 * enqueues the Retrofit call through RequestManager and logs the push to BiEventManager.
 */
package app.notification2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.PushNotificationDetail;
import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.remote.PushNotificationsApi;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.analytics2.BiEventManager;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.quest.UserManager;
import app.support.AppUtils;
import app.util.Utils;

import retrofit2.Call;

public class PushNotificationSender {

    public PushNotificationSender() {
    }

    // Splits a comma-separated list of receiving user ids and sends the push to them.
    public void sendPush2(String toUserIdsString,
                          List<String> sessionsUserIds,
                          String notificationType,
                          String category,
                          Map extraInfo) {
        List<String> toUserIds = new LinkedList<>();
        if (!TextUtils.isEmpty(toUserIdsString)) {
            // No trimming is done: "12,34" gives "12" and "34", while "12, 34" keeps the space in
            // " 34"; a null or empty string gives an empty list.
            toUserIds.addAll(Arrays.asList(toUserIdsString.split(",")));
        }
        sendPushToUsers(toUserIds, sessionsUserIds, notificationType, category, extraInfo);
    }

    public void sendPushToUsers(@NonNull List<String> toUsersIds,
                                List<String> sessionsUserIds,
                                String notificationType,
                                String category,
                                Map extraInfo) {
        UserModel user = UserManager.getInstance().getUserModel();
        // Without a logged-in user model nothing is sent.
        if (user == null) return;

        // Check the session state
        SessionStateModel session = Utils.currentSessionState();

        // .. is user in a locked session?
        boolean shouldSend = true;
        // In a locked session, GAME_START, IN_SESSION and LIVE pushes are dropped; other types
        // still go out, and so does any type when there is no session.
        if (session != null && session.isLocked()) {
            switch (notificationType) {
                case "GAME_START":
                case "IN_SESSION":
                case "LIVE":
                    shouldSend = false;
                    break;
            }
        }

        if (!shouldSend) return;

        // Build notification params
        String sessionId = AppManager.getInstance().getDeepLinkHelper().getSessionState().getSessionId();

        String message = "PushNotifications sendingAPNSMessage notification type: " + notificationType;

        String toUserIdsStr = "PushNotifications sendingAPNSMessage receivingUserIds: " + toUsersIds;
        String sessionIdStr = "PushNotifications sendingAPNSMessage sessionId: " + sessionId;
        String countUserIdsStr = "PushNotifications sendingAPNSMessage receivingUserIds counts " + toUsersIds.size();

        if (sessionsUserIds != null && sessionsUserIds.size() > 0) {
            String sessionUserIdsStr = "PushNotifications sendingAPNSMessage sessionUserIds: " + sessionsUserIds;
            String countSessionUserIdsStr = "PushNotifications sendingAPNSMessage sessionUserIds counts " + sessionsUserIds.size();

            // For these three types, a non-empty session user list overrides the caller's category
            // by count: 1 gives SESSION_USER_ONE, 2 gives SESSION_USER_TWO, and 3 or more gives
            // SESSION_USER_MORE.
            if (notificationType.equals("IN_SESSION") || notificationType.equals("GAME_START") || notificationType.equals("GAMESHOW_JOIN_TEAM")) {
                if (sessionsUserIds.size() == 1) {
                    category = "SESSION_USER_ONE";
                } else if (sessionsUserIds.size() == 2) {
                    category = "SESSION_USER_TWO";
                } else {
                    category = "SESSION_USER_MORE";
                }
            }
        }

        PushNotificationDetail pushNotificationTopic = new PushNotificationDetail();
        pushNotificationTopic.type = notificationType;

        pushNotificationTopic.fromUserId = user.getUserId();
        pushNotificationTopic.toUserIds = toUsersIds;

        pushNotificationTopic.sessionId = sessionId;
        pushNotificationTopic.appVersion = "4.1.6";

        // The timestamp is server time in seconds, not the local clock.
        long currentTimeStamp = AppUtils.getServerTimeSeconds();
        pushNotificationTopic.timeStamp = currentTimeStamp;

        if (sessionsUserIds != null) {
            pushNotificationTopic.sessionUserIds = sessionsUserIds;
        }

        if (category != null) {
            pushNotificationTopic.subType = category;
        }

        // For GAMESHOW_JOIN_TEAM the game name must arrive in extraInfo under game_name, so
        // extraInfo has to be non-null for that type; other types read the game from the current
        // session state.
        if ("GAMESHOW_JOIN_TEAM".equals(notificationType)) {
            pushNotificationTopic.gameName = (String) extraInfo.get("game_name");
        } else {
            pushNotificationTopic.gameName = AppManager.getInstance().getDeepLinkHelper().getSessionState().getGameType().getReadableGameName();
        }

        // default params
        pushNotificationTopic.badge = "1";
        pushNotificationTopic.sound = "Notification_132.wav";

        // Tiers are added to extraInfo, which is created when null and otherwise the caller's own
        // map is written to: crownTier is added only when above 0, and broadcasterTier when it is
        // 0 or more.
        int localCrownTier = AppUtils.countCrownTiers(user.getWinCountForSubscriber());
        int localBroadcasterTier = user.getBroadcastTier();
        if (localCrownTier > 0) {
            if (extraInfo == null) {
                extraInfo = new HashMap();
            }
            extraInfo.put("crownTier", localCrownTier);
        }
        if (localBroadcasterTier >= 0) {
            if (extraInfo == null) {
                extraInfo = new HashMap();
            }
            extraInfo.put("broadcasterTier", localBroadcasterTier);
        }
        if (extraInfo != null) {
            pushNotificationTopic.extraInfo = extraInfo;
        }

        // SEND TO SERVER
        PushNotificationsApi api = AppManager.getInstance().getCallbackHolder().retrofit.create(PushNotificationsApi.class);
        Call<Void> call = api.sendPush(pushNotificationTopic);

        // The call is enqueued with no callbacks and the ERROR_FREE_REQUEST type; the analytics
        // log below runs right after enqueueing, not after the server replies.
        RequestWrapper requestWrapper = new RequestWrapper(call, null, null, RequestWrapper.RequestType.ERROR_FREE_REQUEST);
        RequestManager.getInstance().enqueue(requestWrapper);

        BiEventManager.getDefaultInstance().logPushNotificationFired(pushNotificationTopic);
    }


}
