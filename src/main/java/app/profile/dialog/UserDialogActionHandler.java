/*
 * Handles the actions of the launch-pad user profile dialog: friend requests, follow and unfollow,
 * notification muting, muting a user in a broadcast, reporting, unfriending and editing the user's
 * own profile picture. Most actions pass the real work to FriendActionManager, LaunchPadModel, the
 * contacts API or the presence client, and post analytics events on the default EventBus along the
 * way. Parameters checked through Intrinsics throw when null, while the follow, unfollow and
 * notification-mute handlers just ignore a null user. Several handlers read the class name of
 * AppUtils.getCurrentActivity(), so they need a current activity.
 */
package app.profile.dialog;

import android.app.Activity;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.launchpad.lpuserprofile.LpUserDialogDelegate;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.user.BroadcasterDetail;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.pubnub.interfaces.IPresenceClient;
import com.draviria.joyride.remote.ContactsApi;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.adjust.request.EventRequest;
import app.adjust.request.Notification.UserMuted;
import app.analytics2.BiEventManager;
import app.battle.analytics.TimeUtils;
import app.valnorix.FriendActionManager;
import app.launchpad.LaunchPadModel;
import app.launchpad2.LaunchPadAction;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.profilepopup.ProfileEntryPoint;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.DeviceInfo;
import app.support.GameShowManager;
import app.support.Logger;
import app.text.AppStrings;
import app.util.Utils;
import retrofit2.Call;

public final class UserDialogActionHandler implements LpUserDialogDelegate {
    public final String logTag;
    public final LaunchPadModel session;
    public final String sourceTag;

    public UserDialogActionHandler() {
        this.sourceTag = "LPdirectcards";
        this.logTag = "LpUserDialogActionHandler";
        // Captured once at construction, and null when no LaunchPadModel exists yet. Only
        // onReportClick reads it; the follow handlers call LaunchPadModel.getInstance() at click
        // time.
        this.session = LaunchPadModel.hasInstance() ? LaunchPadModel.getInstance() : null;
    }

    @Override
    public void onAddFriendClick(User user, ProfileEntryPoint entryPoint) {
        if (user != null) {
            Map<String, String> extraData = new LinkedHashMap();
            // The entry point's enum name is used as the source when one is given; otherwise
            // sourceTag is used.
            if (entryPoint != null) {
                extraData.put("source", entryPoint.name());
            } else {
                extraData.put("source", this.sourceTag);
            }
            FriendActionManager.getInstance().sendFriendRequest(user, extraData);
            return;
        }
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "selectedUser");
        throw null;
    }

    @Override
    public void onFollowClicked(User userInfo) {
        if (userInfo == null) {
            return;
        }

        // The action is tagged ProfilePopup, and LaunchPadModel carries it out.
        LaunchPadModel.getInstance().onUserAction("ProfilePopup", userInfo, LaunchPadAction.Follow);
    }

    @Override
    public void onMuteClick(User user) {
        if (user == null || user.getFriendModel() == null) {
            return;
        }

        // The local state flips first, and the action label and API call below are both chosen
        // from the new state. Example: a user who was unmuted becomes muted, logs Mutenotification
        // and calls muteNotificationForUser.
        user.getFriendModel().toggleMuted();
        String action = user.getFriendModel().isNotificationsMutedBOOL() ? "Mutenotification" : "Unmutenotification";
        UserModel currentUserModel = UserManager.getInstance().getUserModel();
        String userId = user.getUser().getUserIdAsString();
        String currentUserId = currentUserModel.getUserIdAsString();
        Call<Object> friendMuteCall = user.getFriendModel().isNotificationsMutedBOOL()
                ? AppManager.getInstance().getCallbackHolder().apiClient.create(ContactsApi.class).muteNotificationForUser(currentUserId, userId)
                : AppManager.getInstance().getCallbackHolder().apiClient.create(ContactsApi.class).unMuteNotificationForUser(currentUserId, userId);

        // Both callbacks are null, so this method does not read the server's answer; the local
        // toggle above is already in place.
        RequestManager.getInstance().enqueue(new RequestWrapper(friendMuteCall, null, null));

        Map<String, String> addFriendExtraData = new LinkedHashMap();
        addFriendExtraData.put("source", sourceTag);
        Activity currentControl = AppUtils.getCurrentActivity();
        // lpState is the launch pad's current tab name, or empty when another activity is on top.
        String lpState = (currentControl instanceof LaunchPadActivity) ? ((LaunchPadActivity) currentControl).getCurrentTabName() : "";
        BiEventManager.getDefaultInstance().logFriendRequest(addFriendExtraData, user.getUserId(), action, "", lpState);

        HashMap<String, String> actionInfomap = Utils.newHashMapTwo("buttonName", "LP_notification_settings");
        String simpleName = AppUtils.getCurrentActivity().getClass().getSimpleName();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) simpleName, "Utility.topMostController().javaClass.simpleName");
        actionInfomap.put("viewName", simpleName);
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", actionInfomap, org.greenrobot.eventbus.EventBus.getDefault());
    }

    @Override
    public void onMuteUserClick(User user) {
        String mutedUserId;
        // A missing user or user id becomes the string -1, so the event is still published.
        if (user == null || (mutedUserId = user.getUserId()) == null) {
            mutedUserId = "-1";
        }

        LinkedHashMap<Object, Object> event = Utils.newLinkedMapTwo("event", "broadcaster_muted_user");
        String currentUserId;

        // Both paths below publish the same event and post the same UserMuted message. They differ
        // only in broadcaster_user_id, which is -1 when there is no user model or its id is null.
        // Example: with a null user and no user model, the event broadcaster_muted_user is
        // published with broadcaster_user_id -1 and with -1 as the second publish argument.
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null) {
            currentUserId = userModel.getUserIdAsString();
            if (currentUserId != null) {
                event.put("broadcaster_user_id", currentUserId);
                AppManager appInstance = AppManager.getInstance();
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(appInstance, "AppManager.getInstance()");
                IPresenceClient presenceClient = appInstance.getPresenceClient();
                // Without a presence client nothing is published, but UserMuted is still posted.
                if (presenceClient != null) {
                    presenceClient.publish(event, mutedUserId);
                }
                LinkedHashMap<String, Object> userMute = Utils.newLinkedMapTwo("muted_user_id", mutedUserId);
                org.greenrobot.eventbus.EventBus.getDefault().post(new UserMuted(userMute));
                return;
            }
        }
        currentUserId = "-1";
        event.put("broadcaster_user_id", currentUserId);
        AppManager appInstance = AppManager.getInstance();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(appInstance, "AppManager.getInstance()");
        IPresenceClient presenceClient = appInstance.getPresenceClient();
        if (presenceClient != null) {
            presenceClient.publish(event, mutedUserId);
        }
        LinkedHashMap<String, Object> userMute = Utils.newLinkedMapTwo("muted_user_id", mutedUserId);
        org.greenrobot.eventbus.EventBus.getDefault().post(new UserMuted(userMute));
    }

    /**
     * Opens a support email that reports selectedUser, and both arguments are required. The body
     * lists device details, the current time, the reported user's id and name, the current user's
     * broadcaster tier from UserManager, and the show id while a show is running. It ends with a
     * --MESSAGE-- marker between blank lines. The user model and its broadcaster detail must be
     * non-null, or the Intrinsics checks throw.
     */
    @Override
    public void onReportClick(User selectedUser, String emailPromptTitle) {
        if (selectedUser == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "selectedUser");
            throw null;
        }
        if (emailPromptTitle == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "emailPromptTitle");
            throw null;
        }

        Logger.log(4, logTag, "Block button was pressed for : ");

        Map<String, String> actionInfomap = new HashMap<>();
        actionInfomap.put("buttonName", "block_user");
        String simpleName = AppUtils.getCurrentActivity().getClass().getSimpleName();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) simpleName, "Utility.topMostController().javaClass.simpleName");
        actionInfomap.put("viewName", simpleName);
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventRequest("NOTIFICATION_GENERIC_CLICK", actionInfomap));

        StringBuilder message = new StringBuilder();
        message.append("Please provide some details below about why you've reported this user:");
        message.append(System.getProperty("line.separator"));
        message.append(System.getProperty("line.separator"));
        LaunchPadModel session = this.session;
        // With no captured session, device details are built from a null activity.
        message.append(DeviceInfo.getDeviceDetails(session != null ? session.getActivity() : null));
        message.append(System.getProperty("line.separator"));
        message.append("TimeStamp : ");
        message.append(TimeUtils.getCurrentDate());
        message.append(System.getProperty("line.separator"));
        message.append("Reported UserId :");
        message.append(selectedUser.getUserId());
        message.append(System.getProperty("line.separator"));
        message.append("Reported UserName : ");
        message.append(selectedUser.getUserName());
        message.append(System.getProperty("line.separator"));
        message.append("Reported Tier : ");
        UserModel userModel = UserManager.getInstance().getUserModel();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(userModel, "UserService.getInstance().retrieveUser()");
        BroadcasterDetail broadcaster = userModel.getUserBroadcasterDetail();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(broadcaster, "UserService.getInstance(\u2026r().userBroadcasterDetail");
        message.append(broadcaster.getTier());
        GameShowManager gameShowManager = GameShowManager.getInstance();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(gameShowManager, "GameShowHelper.getInstance()");
        // The current show is read twice. If it becomes null between the two reads, the second
        // read throws instead of skipping the show id.
        if (gameShowManager.getCurrentShow() != null) {
            GameShowManager gameShowHelper = GameShowManager.getInstance();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(gameShowHelper, "GameShowHelper.getInstance()");
            GameShowInfo info = gameShowHelper.getCurrentShow();
            if (info != null) {
                long showId = info.getGameShowId();
                message.append(System.getProperty("line.separator"));
                message.append("Reported ShowId : ");
                message.append(showId);
            } else {
                kotlin.jvm.internal.Intrinsics.throwNpe();
                throw null;
            }
        }
        message.append(System.getProperty("line.separator"));
        message.append(System.getProperty("line.separator"));
        message.append("--MESSAGE--");
        message.append(System.getProperty("line.separator"));
        message.append(System.getProperty("line.separator"));

        AppUtils.sendFeedbackEmail(AppUtils.getCurrentActivity(), AppStrings.supportEmail, emailPromptTitle, message.toString(), -1);
    }

    @Override
    public void onUnfollowClicked(User userInfo) {
        if (userInfo == null) {
            return;
        }

        LaunchPadModel.getInstance().onUserAction("ProfilePopup", userInfo, LaunchPadAction.Unfollow);
    }

    /**
     * The click event is posted before the removal request, and the source passed on is always
     * sourceTag.
     */
    @Override
    public void onUnfriendClick(User selectedUser) {
        if (selectedUser == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "selectedUser");
            throw null;
        }

        Map<String, String> actionInfomap = Utils.newHashMapTwo("buttonName", "remove_user");
        String simpleName = AppUtils.getCurrentActivity().getClass().getSimpleName();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) simpleName, "Utility.topMostController().javaClass.simpleName");
        actionInfomap.put("viewName", simpleName);
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventRequest("NOTIFICATION_GENERIC_CLICK", actionInfomap));

        Map<String, String> extraData = new LinkedHashMap<>();
        extraData.put("source", sourceTag);
        FriendActionManager.getInstance().removeFriend(selectedUser, true, extraData);
    }

    @Override
    public void oneProfilePicEditClicked() {
        Activity currentActivity = AppUtils.getCurrentActivity();
        // Only LaunchPadActivity is asked to show the upload dialog; from any other activity this
        // click does nothing.
        if (currentActivity instanceof LaunchPadActivity) {
            ((LaunchPadActivity) currentActivity).showUploadDialog(EntryPoint.ProfileTab);
        }
    }
}
