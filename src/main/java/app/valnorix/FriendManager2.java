package app.valnorix;

import android.app.Activity;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.appcompat.app.AppCompatActivity;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.chat.model.topic.Topic;
import com.draviria.joyride.models.user.ProfileTypeEnum;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.remote.FriendsApi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.adjust.request.Notification;
import app.adjust.request.TaggedNotification;
import app.alerts.UserHelper;
import app.analytics2.BiEventManager;
import app.battle.analytics.JoyrideUtils;
import app.gardalix.GardaLixManager;
import app.launchpad.LaunchPadModel;
import app.launchpad.SocialStatusUpdater;
import app.launchpad2.LaunchPadAction;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.notification.NotificationHandler;
import app.notification.types.BaseInAppNotification;
import app.onboarding2.GuestLoginManager;
import app.onboarding2.GuestRegistrationSource;
import app.quest.UserManager;
import app.rating.PopupTrigger;
import app.rating.RatingPopupManager;
import app.support.AppUtils;
import app.support.PreferenceStore;
import app.util.Utils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class FriendManager2 implements IResponseListener {

    public static volatile FriendManager2 instance;

    public static FriendManager2 getInstance() {
        if (instance == null) {
            synchronized (FriendManager2.class) {
                if (instance == null)
                    instance = new FriendManager2();
            }
        }

        return instance;
    }

    /**
     * Applies a friend request. With notifyServer set, this user is accepting, so the server is
     * told and the other side is notified. With it unset, the acceptance came from the other side,
     * so only local state changes.
     */
    public void acceptRequest(final User toAdd, boolean notifyServer, Map extraData, boolean notificationSilent) {
        if (notifyServer) {
            // The limit check applies only when accepting locally. Returning here also skips the
            // local add below, so nothing changes on the device.
            if (UserHelper.getInstance().isFriendLimitReached()) {
                updateProfileStatus("Add Friend Request");
                return;
            }
            JoyrideUtils.updateFriendRequest2(toAdd.getUser().getUserIdAsString(), UserManager.getInstance().getUserModel().getUserIdAsString(), "accepted", this);
            Map<String, String> map = new HashMap<>();
            if (notificationSilent) {
                map.put("isSilent", "true");
            }
            publishFriendEvent("friendRequestAccepted", toAdd.getUser(), map);
            String recipientUserId = toAdd.getUserId();
            String notificationText = UserManager.getInstance().getUserModel().getNameText() + " accepted your friend request! Find them in a show and win \uD83D\uDCB0\uD83D\uDCB0\uD83D\uDCB0";

            BiEventManager.getDefaultInstance().logFriendRequest(extraData, recipientUserId, "Accept", notificationText, getCurrentSessionId());
            Map<String, String> pubnubMessageEventMap = Utils.newArrayMapTwo("message_type", "friendRequestAccepted");
            pubnubMessageEventMap.put("fromUserId", AppUtils.getCurrentUserIdString());
            pubnubMessageEventMap.put("toUserId", recipientUserId);
            pubnubMessageEventMap.put("pubnub_message", notificationText);
            pubnubMessageEventMap.put("galtavikSessionId", AppUtils.getActiveSessionId());
            BiEventManager.getDefaultInstance().logPubnubMessage("pubnub_message_sent", pubnubMessageEventMap);
        }

        // The friend is added locally once the chat topic subscription reports back
        AppManager.getInstance().getChatStore().getTopicCache().resetTopic(toAdd.getUser(), (Topic topic) -> addFriend(toAdd));

    }

    /**
     * Returns the first entry whose user name matches exactly. Entries with no inner user are
     * skipped. userName must not be null because equals is called on it.
     */
    public final User findUserByName(List<User> users, String userName) {
        for (User it : users) {
            if (it.getUser() != null && userName.equals(it.getUser().getUserName())) {
                return it;
            }
        }

        return null;
    }

    public void sendFriendRequest(User userToAdd, Map extraData) {
        if (userToAdd == null)
            return;

        UserModel requestInitiator = UserManager.getInstance().getUserModel();
        // Ignores entries with no user model and requests to oneself.
        if (userToAdd.getUser() == null || requestInitiator.getUserId() == userToAdd.getUserIdAsNumber()) {
            return;
        }

        // Nothing to do when a request was already sent or the user is already a friend
        boolean doNothing = false;
        long userId = userToAdd.getUserIdAsNumber();
        if (FriendManager.getInstance().isRequestSentToUserId(String.valueOf(userId))
                || UserHelper.getInstance().isFriend2(Long.valueOf(userId))) {
            doNothing = true;
        }

        if (doNothing) {
            return;
        }

        // A guest may be shown the signup popup instead. If it is shown, the request is dropped
        // rather than queued.
        Activity currentActivity = AppUtils.getCurrentActivity();

        if (currentActivity != null && currentActivity instanceof AppCompatActivity) {
            {
                if (GuestLoginManager.getInstance().showSignupPopup((AppCompatActivity) currentActivity, GuestRegistrationSource.Contact)) {
                    return;
                }
            }
        }

        if (UserHelper.getInstance().isFriendLimitReached()) {
            updateProfileStatus("Send Friend Request");
            return;
        } else if (FriendManager.getInstance().isFriendRequestReceived(String.valueOf(userToAdd.getUserId()))) {
            acceptRequest(userToAdd, true, null, false);
            return;
        } else {
            JoyrideUtils.updateFriendRequest2(requestInitiator.getUserIdAsString(), userToAdd.getUserId(), "initiated", this);
            // The local sent-list and the notifications are updated at once, without waiting for
            // the server reply. Server results go to the empty listener methods below.
            notifyRequestInitiated(requestInitiator, userToAdd, extraData, false);
        }
    }

    public void rejectRequest(User userToReject, Map extraData) {
        JoyrideUtils.updateFriendRequest2(userToReject.getUser().getUserIdAsString(), UserManager.getInstance().getUserModel().getUserIdAsString(), "rejected", this);
        FriendManager.getInstance().removeFriendRequestReceived(userToReject);

        String recipientUserId = userToReject.getUserId();
        BiEventManager.getDefaultInstance().logFriendRequest(extraData, recipientUserId, "Reject", "", getCurrentSessionId());
        String userIdAsString = userToReject.getUser().getUserIdAsString();
        // Drops the id from the stored seen-request set, so a later request from this user counts
        // as unseen again. A missing set is treated as empty.
        Set<String> seenRequestSet = PreferenceStore.getStringSet("seenRequests", null);
        if (seenRequestSet == null) {
            seenRequestSet = new HashSet<>();
        }

        seenRequestSet.remove(userIdAsString);
        PreferenceStore.putStringSet("seenRequests", seenRequestSet);
        AppManager.getInstance().getChatStore().getTopicCache().deleteTopic(userToReject.getUser(), null);
    }

    /**
     * Handles a request that arrives from another user. The sender is recorded as a pending
     * received request and cached before the in-app notification is shown.
     */
    public void initiateFriendRequest(UserModel requestInitiatorModel, boolean publishMessage, boolean isSilentPush) {
        User requestInitiator = UserHelper.getInstance().userFromModel(requestInitiatorModel);
        FriendManager.getInstance().addFriendRequestReceived(requestInitiator);
        UserHelper.getInstance().cacheUser(requestInitiator, Long.valueOf(requestInitiator.getUser().getUserId()));
        sendFriendNotification(requestInitiatorModel, "FRIEND_REQUEST_INITIATED",
                requestInitiator.getUser().getNameText() + " wants to be friends!", publishMessage, isSilentPush);
    }

    public void sendFriendRequestById(Long userToAddId, Map extraData) {
        User userToAdd = UserHelper.getInstance().getOrCreateUser(userToAddId);
        sendFriendRequest(userToAdd, extraData);
    }

    /**
     * Same priority as sendFriendRequest, but matched by user name against the local lists. A
     * pending received request is accepted. An existing sent request or friendship makes this a
     * no-op.
     */
    public void sendFriendRequestByUserName(String userName, Map extraData, boolean isSilent) {
        if (TextUtils.isEmpty(userName)) {
            return;
        }

        UserModel requestInitiator = UserManager.getInstance().getUserModel();

        List<User> friendRequestsReceivedList = FriendManager.getInstance().getValnoRixData().getFriendRequestsReceivedList();
        if (containsUserName(friendRequestsReceivedList, userName)) {
            acceptRequest(findUserByName(friendRequestsReceivedList, userName), true, extraData, isSilent);
            return;
        }

        if (containsUserName(FriendManager.getInstance().getValnoRixData().getFriendRequestsSentList(), userName))
            return;

        if (containsUserName(FriendManager.getInstance().getValnoRixData().getFriends(), userName))
            return;

        String requestInitiatorUserId = requestInitiator.getUserIdAsString();
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void success(Object o) {
                // The response body is expected to carry the target under "friendUser". It is sent
                // through Gson to JSON and back to turn the raw map into a UserModel.
                Map body = (Map) o;
                Map friendUserMap = (Map) body.get("friendUser");

                String friendUserModelString = GsonParser.getSharedInstance().gson.toJson(friendUserMap);
                UserModel friendUserModel = GsonParser.getSharedInstance().gson.fromJson(friendUserModelString, UserModel.class);
                User friendUser = UserHelper.getInstance().getUserForModel(friendUserModel);
                // Unlike sendFriendRequest, the sent-list and notifications here are updated only
                // after the server replies, because the target's id is unknown until then.
                FriendManager2.this.notifyRequestInitiated(requestInitiator, friendUser, extraData, isSilent);

                FriendManager2.this.success(body);
            }

            @Override
            public void failure(Throwable throwable, String errorMessage) {
                FriendManager2.this.failure(throwable, errorMessage);
            }
        };

        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("friendUser", UserManager.getInstance().getUserModel().getNonPiiJSONString());
        FriendsApi networkHelper = AppManager.getInstance().getCallbackHolder().retrofit.create(FriendsApi.class);
        Call<Map<String, Object>> completeCall = networkHelper.updateFriendRequestToUserName(requestInitiatorUserId, userName, "initiated", extraParams);

        RequestManager.getInstance().enqueue(new RequestWrapper(completeCall, null, responseListener, RequestWrapper.RequestType.ERROR_FREE_REQUEST));
    }

    public final boolean containsUserName(List<User> users, String userName) {
        return findUserByName(users, userName) != null;
    }

    public void updateFollowStatus(User friendUser, LaunchPadAction action) {
        if (friendUser == null)
            return;

        String publishMessageType = "followEvent";
        // Any action other than Follow is sent as an unfollow.
        if (action != LaunchPadAction.Follow) {
            publishMessageType = "unfollowEvent";
        }

        // The presence event and the analytics log go out even when there is no current user
        // model. Only the server update is skipped.
        publishFriendEvent(publishMessageType, friendUser.getUser(), null);
        String recipientUserId = friendUser.getUserId();

        // The server receives the action's button name in lower case as the follow status.
        String followStatus = action.getButtonNameForAction().toLowerCase();
        UserModel requestInitiator = UserManager.getInstance().getUserModel();
        if (requestInitiator != null) {
            String requestInitiatorUserId = requestInitiator.getUserIdAsString();
            FriendsApi networkHelper = AppManager.getInstance().getCallbackHolder().retrofit.create(FriendsApi.class);
            Call<Void> completeCall = networkHelper.updateFollowStatus(requestInitiatorUserId, recipientUserId, followStatus);

            RequestManager.getInstance().enqueue(new RequestWrapper(completeCall, null, null, RequestWrapper.RequestType.ERROR_FREE_REQUEST));
        }

        Map<String, String> pubnubMessageEventMap = Utils.newArrayMapTwo("message_type", publishMessageType);
        pubnubMessageEventMap.put("fromUserId", AppUtils.getCurrentUserIdString());
        pubnubMessageEventMap.put("toUserId", friendUser.getUserId());
        pubnubMessageEventMap.put("pubnub_message", "");
        pubnubMessageEventMap.put("galtavikSessionId", AppUtils.getActiveSessionId());
        BiEventManager.getDefaultInstance().logPubnubMessage("pubnub_message_sent", pubnubMessageEventMap);

        if (action == LaunchPadAction.Follow) {
            Map<String, Object> map = new HashMap<>();
            map.put("friend_user_id", friendUser.getUserId());
            EventBus.getDefault().post(new TaggedNotification("NOTIFICATION_FOLLOW_REQUEST_SENT", map));
        }
    }

    public void followUser(long userToAddId, Map<String, String> extraData) {
        User userToAdd = UserHelper.getInstance().getOrCreateUser(Long.valueOf(userToAddId));
        this.updateFollowStatus(userToAdd, LaunchPadAction.Follow);
    }

    /**
     * Records the request in the local sent-list first, then publishes the presence event, logs
     * it, and posts the in-app event. isSilent only adds an "isSilent" flag to the presence
     * message.
     */
    public final void notifyRequestInitiated(UserModel requestInitiator, User userToAdd, Map extraData, boolean isSilent) {
        FriendManager.getInstance().addFriendRequestSent(userToAdd);

        Map<String, String> map = new HashMap<>();
        if (isSilent) {
            map.put("isSilent", "true");
        }
        this.publishFriendEvent("friendRequestInitiated", userToAdd.getUser(), map);
        String recipientUserId = userToAdd.getUserId();
        String notificationText = requestInitiator.getNameText() + " wants to be friends!";
        Map<String, String> pubnubMessageEventMap = Utils.newArrayMapTwo("message_type", "friendRequestInitiated");
        pubnubMessageEventMap.put("fromUserId", AppUtils.getCurrentUserIdString());
        pubnubMessageEventMap.put("toUserId", recipientUserId);
        pubnubMessageEventMap.put("pubnub_message", notificationText);
        pubnubMessageEventMap.put("galtavikSessionId", AppUtils.getActiveSessionId());
        BiEventManager.getDefaultInstance().logPubnubMessage("pubnub_message_sent", pubnubMessageEventMap);

        BiEventManager.getDefaultInstance().logFriendRequest(extraData, recipientUserId, "Add", notificationText, getCurrentSessionId());
        Map<String, Object> map2 = Utils.newHashMapTwo("friend_user_id", recipientUserId);
        EventBus.getDefault().post(new TaggedNotification("NOTIFICATION_FRIEND_REQUEST_SENT", map2));
    }

    /**
     * Local removal, launch pad update, seen-request cleanup and chat unsubscribe always run.
     * removeOnServer controls only the server call and the presence message, so removals that come
     * from the other side pass false.
     */
    public void removeFriend(User friend, boolean removeOnServer, Map extraData) {
        UserModel currentUser = UserManager.getInstance().getUserModel();
        String recipientUserId = friend.getUserId();
        if (removeOnServer) {
            String userIdAsString = currentUser.getUserIdAsString();

            String stringUserId = friend.getUser().getUserIdAsString();
            FriendsApi networkHelper = AppManager.getInstance().getCallbackHolder().retrofit.create(FriendsApi.class);
            Call<Object> completeCall = networkHelper.unFriend(userIdAsString, stringUserId);

            RequestManager.getInstance().enqueue(new RequestWrapper(completeCall, null, this, RequestWrapper.RequestType.ERROR_FREE_REQUEST));

            publishFriendEvent("unfriended", friend.getUser(), null);
            Map<String, String> pubnubMessageEventMap = new ArrayMap<>();
            pubnubMessageEventMap.put("message_type", "unfriended");
            pubnubMessageEventMap.put("fromUserId", AppUtils.getCurrentUserIdString());
            pubnubMessageEventMap.put("toUserId", recipientUserId);
            pubnubMessageEventMap.put("pubnub_message", "");
            pubnubMessageEventMap.put("galtavikSessionId", AppUtils.getActiveSessionId());
            BiEventManager.getDefaultInstance().logPubnubMessage("pubnub_message_sent", pubnubMessageEventMap);
        }

        FriendManager.getInstance().removeFriend2(friend);

        List<User> listToRemove = new ArrayList<>();
        listToRemove.add(friend);
        LaunchPadModel.getInstance().removeFriends(listToRemove);

        BiEventManager.getDefaultInstance().logFriendRequest(extraData, recipientUserId, "Remove", "", getCurrentSessionId());

        String userIdAsString = friend.getUser().getUserIdAsString();
        Set<String> seenRequestSet = PreferenceStore.getStringSet("seenRequests", null);
        if (seenRequestSet == null) {
            seenRequestSet = new HashSet<>();
        }

        seenRequestSet.remove(userIdAsString);
        PreferenceStore.putStringSet("seenRequests", seenRequestSet);
        AppManager.getInstance().getChatStore().getTopicCache().deleteTopic(friend.getUser(), null);

        FriendManager.getInstance().notifyFriendsChanged();
    }

    /**
     * Runs when the other user accepted this user's request. The request leaves the sent-list, and
     * acceptRequest is called with notifyServer false. That skips the server call and the
     * friend-limit check and only subscribes to the chat topic.
     */
    public void acceptFriendRequestFromModel(UserModel userToAdd, boolean publishMessage, boolean isSilentPush) {
        User user = UserHelper.getInstance().userFromModel(userToAdd);
        FriendManager.getInstance().removeFriendRequestSent(user);
        this.acceptRequest(user, false, null, false);
        sendFriendNotification(userToAdd, "FRIEND_REQUEST_ACCEPTED",
                userToAdd.getNameText() + " accepted your friend request! Find them in a show and win \uD83D\uDCB0\uD83D\uDCB0\uD83D\uDCB0", publishMessage, isSilentPush);
        EventBus.getDefault().post(new Notification.MutualFriendDataReceived());
    }

    public void contactBecameFriend(UserModel friendUser, boolean publishMessage) {
        addFriend(UserHelper.getInstance().userFromModel(friendUser));
        this.sendFriendNotification(friendUser, "CONTACT_BECAME_FRIEND", friendUser.getNameText() + " is your friend!", publishMessage, false);
    }

    public void removeFriendByModel(UserModel userToUnfriend) {
        removeFriend(UserHelper.getInstance().userFromModel(userToUnfriend), false, null);
    }

    /**
     * Builds the payload that the in-app notification factory reads. The sender model is nested
     * under extraData, and "aps" holds the display text.
     */
    public final void sendFriendNotification(UserModel fromUser, String type, String message, boolean fromPubnub, boolean isSilent) {
        Map<String, Object> data = new HashMap<>();
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("userModel", fromUser);

        data.put("extraData", extraData);
        data.put("IS_FROM_PUBNUB", fromPubnub);
        data.put("isSilent", isSilent);
        data.put("aps", message);
        data.put("fromUserId", fromUser.getUserIdAsString());
        data.put("type", type);

        BaseInAppNotification notification = AppManager.getInstance().getFriendHelper().createNotification(data);

        NotificationHandler.getInstance().displayInAppNotification(notification);
    }

    public final void addFriend(User friend) {
        // Side effects run only when FriendManager reports that the friend was added. An
        // already-known friend does not bump the manual friend count or trigger the rating popup
        // again.
        if (FriendManager.getInstance().addFriend(friend)) {
            FriendManager.getInstance().removeFriendRequestReceived(friend);

            RatingPopupManager ratingPopupManager = RatingPopupManager.getInstance();
            // Example: a stored manual increase of 2 becomes 3 before the popup trigger is
            // checked.
            PreferenceStore.putInt("MANUAL_INCREASE_IN_FRIENDS_COUNT", ratingPopupManager.getManualIncreaseInFriendsCount() + 1);
            ratingPopupManager.shouldShowPopup(PopupTrigger.LoyalityManualIncInFriendsCount, null);

            List<User> list = new ArrayList<>();
            list.add(friend);
            LaunchPadModel.getInstance().addFriends((Collection) list);
            FriendManager.getInstance().syncFriendIds(list);
            SocialStatusUpdater.getInstance().updateUsers(list, "BECAME_FRIEND", "ANY", true);
            FriendManager.getInstance().notifyFriendsChanged();
        }

    }

    /**
     * Publishes on the friend's user-id channel. Caller entries are copied first, so "event" and
     * "friendUser" replace any keys with the same names. Without a presence client the event is
     * dropped.
     */
    public final void publishFriendEvent(String publishEventType, UserModel friendUser, Map<String, String> extraData) {
        UserModel currentUser = UserManager.getInstance().getUserModel();

        String pubnubChannel = friendUser.getUserIdAsString();
        Map<String, Object> pubnubMessage = new HashMap<>();
        if (extraData != null) {
            pubnubMessage.putAll(extraData);
        }
        pubnubMessage.put("event", publishEventType);
        pubnubMessage.put("friendUser", currentUser.getNonPiiJSONString());
        if (AppManager.getInstance().getPresenceClient() != null) {
            AppManager.getInstance().getPresenceClient().publish(pubnubMessage, pubnubChannel);
        }

    }

    /**
     * Despite the name, this returns the friend-center search term. When that is empty it falls
     * back to the active launch pad's search term. The result may be null or empty.
     */
    public final String getCurrentSessionId() {
        String searchTerm = GardaLixManager.getInstance().searchTerm;
        if (TextUtils.isEmpty(searchTerm) && LaunchPadModel.isActive() && LaunchPadModel.getInstance().getActivity() != null) {
            searchTerm = LaunchPadModel.getInstance().getActivity().getSearchQuery();
        }

        return searchTerm;
    }


    /**
     * Used as the listener for friend-request and unfriend calls. Their results are not acted on.
     */
    @Override
    public void success(Object body) {
    }

    @Override
    public void failure(Throwable t, String errorMessage) {
    }

    /**
     * Called when the friend limit is reached. Unless the profile already has the hard-limit
     * public type, it is made public. Otherwise the limit dialog is shown.
     */
    public final void updateProfileStatus(String eventSource) {
        if (UserManager.getInstance().getUserModel().getProfileType() != ProfileTypeEnum.PUBLIC_PROFILE_HARD_LIMIT.getProfileId()) {
            UserManager.getInstance().makeProfilePublic(eventSource);
        } else {
            UserManager.getInstance().showFriendLimitDialog();
        }

    }
}
