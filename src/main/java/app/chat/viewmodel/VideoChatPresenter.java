/*
 * Abstract presenter for a video call screen: it reacts to EventBus notifications about
 * permissions, session connection and participants, and drives the shared video client and the
 * view controller. Participant events arrive on the main thread through
 * onEvent(OverloadedNotification) and branch into the connect, disconnect, video-state and audio
 * handlers. When a disconnect leaves at most one active view, the presenter chooses between
 * staying, reconnecting and hanging up, then reposts a handled notification. The paused flag, set
 * by the pause and resume hooks, holds reloads in pendingReloadUserIds until onResume replays
 * them. Subclasses supply setupSession, disconnectRoom and onVideoViewDetached; hangUp calls the
 * last two before it tears the client down and sets the view up again.
 */
package app.chat.viewmodel;

import android.util.Log;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.videoCall.IParticipantViewChangeListener;
import com.draviria.joyride.views.BaseVideoViewController;
import com.draviria.joyride.views.ParticipantCellView;
import com.opentok.android.SubscriberKit;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.adjust.request.Notification;
import app.adjust.request.DataNotification;
import app.adjust.request.OverloadedNotification;
import app.adjust.request.StringNotification;
import app.alerts.ErrorAlertManager;
import app.alerts.UserHelper;
import app.concurrent.ThreadManager;
import app.domain.ErrorType;
import app.domain.GameType;
import app.domain.PopupType;
import app.filter.store.FilterManager;
import app.game.base.GameManager;
import app.launchpad.LaunchPadModel;
import app.notification.NotificationHandler;
import app.notification.types.BaseInAppNotification;
import app.support.AppUtils;
import app.support.DeviceInfo;
import app.support.GameShowManager;
import app.support.Logger;
import app.support.PartyRoomManager;
import app.support.PreferenceStore;
import app.permission.prompt.PermissionManager;
import app.permission.PermissionType;
import app.opentok.OpenTokEventManager;
import app.opentok.OpenTokManager;
import app.opentok.OpenTokParticipant;
import app.call.state.CallState;
import app.call.state.RevealState;
import app.call.state.ToggleState;
import app.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class VideoChatPresenter extends BaseViewModel implements IParticipantViewChangeListener {
    /**
     * True between the pause and resume notifications; while it is set, participant reloads are
     * queued instead of run.
     */
    public boolean paused = false;
    /**
     * Filled through addActiveUser, which strips any null entry before each add.
     */
    public Set<Long> activeUserIds;
    /**
     * Filled by addConfirmedUser and queried by isConfirmedUser.
     */
    public Set<Long> confirmedUserIds;
    /**
     * Starts true. startPreviewOnce clears it, so preview start and view setup through that path
     * happen at most once per presenter.
     */
    public boolean previewPending;
    public BaseVideoViewController videoViewController;
    /**
     * Ids whose reload arrived while paused. Because it is a Set, several events for one user
     * still give a single reload on resume.
     */
    public Set<Long> pendingReloadUserIds = new HashSet<>();


    /**
     * Gets the session from a will-connect notification, or null on the game-show and global-chat
     * paths that have no session object.
     */
    public abstract void setupSession(SessionStateModel sessionStateModel);

    /**
     * hangUp calls this with its own arguments. handleParticipantDisconnected calls it with false
     * and None when exactly one active view is left in the global chat group.
     */
    public abstract void disconnectRoom(boolean needsCleanup, final ErrorType errorType);

    public abstract void onVideoViewDetached();


    /**
     * Stores the controller both as the base controller and as the typed video controller. The
     * presenter starts with empty id sets and the preview still pending.
     */
    public VideoChatPresenter(BaseVideoViewController baseVideoViewController) {
        super(baseVideoViewController);
        this.videoViewController = baseVideoViewController;
        this.activeUserIds = new HashSet<>();
        this.confirmedUserIds = new HashSet<>();
        this.previewPending = true;
    }

    /**
     * Returns true by default, so onStop clears the video and setUpAndStart sets the view up. A
     * subclass returning false skips both.
     */
    public boolean shouldRestoreView() {
        return true;
    }


    @Override
    public void reloadAll(final OpenTokParticipant.ParticipantMode participantMode) {
        videoViewController.reloadAll(participantMode);
    }

    @Override
    public void reloadForActive(final long userId) {
        // A user with no active cell is skipped silently, which also covers ids replayed on resume
        // after their view was removed.
        ParticipantCellView participantCellView = (ParticipantCellView) videoViewController.getActiveParticipantViews().get(userId);
        if (participantCellView != null) {
            participantCellView.reload();
        }
    }

    public void updateViewState(final String userId) {
        videoViewController.updateViewState(userId);

    }

    /**
     * From now on, participant reloads are deferred.
     */
    @Override
    public void onPause2() {
        super.onPause2();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Each deferred id is reloaded once. The set is cleared after the loop, not inside it, so
        // it is never modified while being iterated.
        for (long userId : pendingReloadUserIds) {
            reloadForActive(userId);
        }

        pendingReloadUserIds.clear();

    }


    /**
     * Here it only refreshes the filter manager and returns false; handleParticipantConnected
     * calls it after each accepted join.
     */
    public boolean onBackPressed(int activeUsersCount) {
        FilterManager.getInstance().refresh();
        return false;
    }

    /**
     * Unregisters first, so no notification arrives while the video view is being cleared.
     */
    public void onStop() {
        unregister();
        if (shouldRestoreView()) {

            clearVideo();
        }
    }

    public void clearVideo() {
        // Does nothing when the app has no video client yet.
        if (AppManager.getInstance().getVideoClient() != null) {
            AppManager.getInstance().getVideoClient().clearVideoView();
        }

    }

    public void onSelfVideoChatConnected() {

        Logger.log(Log.INFO, "[TokBox][BVM]", "selfVideoChatConnected");


    }

    /**
     * Empty hook, called for the here-now state data notification.
     */
    public void onPubNubHereNow(final Map<String, Object> info) {


    }

    /**
     * Each of the camera, microphone and video-call denials drops the launch pad's pending group.
     */
    public void onCameraPermissionDenied() {
        LaunchPadModel.getInstance().clearPendingGroup();
    }

    public void startCallAfterPermission() {
        startCall();
    }

    public void onMicPermissionDenied() {
        LaunchPadModel.getInstance().clearPendingGroup();
    }

    public void onVideoPermissionDenied() {
        LaunchPadModel.getInstance().clearPendingGroup();
    }

    /**
     * A null subscriber returns early. The user id comes from the stream connection data, and
     * Long.parseLong throws if it is not numeric. The cell is refreshed, or deferred, only when
     * the client reports that the state changed.
     */
    public void updateParticipantVideoState(final SubscriberKit subscriberKit, final RevealState revealState) {
        Logger.log(Log.INFO, "[TokBox][BVM]", "Participant Video Disabled " + subscriberKit);
        if (subscriberKit == null) {
            return;
        }

        long userId = Long.parseLong(OpenTokEventManager.extractUserId(subscriberKit.getStream().getConnection().getData()));
        if (AppManager.getInstance().getVideoClient().updateParticipantVideoStateForUserId(userId, revealState)) {
            refreshOrDefer(userId);

        }
    }


    public void onSelfVideoChatDisconnected(final boolean failed) {

        Logger.log(Log.INFO, "[TokBox][BVM]", "Video chat disconnected, close game and go back to call friend view.");
        Logger.log(Log.INFO, "[TokBox][BVM]", "selfVideoChatDisconneted isFailed: " + failed);


    }

    public void onVideoCallPermissionGranted(final StringNotification stringNotification) {
        if (PermissionManager.getInstance().checkPermission(PermissionType.VideoCall, false)) {
            startCall();
        }

    }

    /**
     * DeviceInfo.isCameraAllowed gates the whole call. When allowed, the steps run in order:
     * preview once, join the launch pad's pending video call, create the channel. Otherwise a
     * camera-disabled dialog appears, but only if a controller exists.
     */
    public void startCall() {
        boolean permissionGranted = DeviceInfo.isCameraAllowed(true);
        if (permissionGranted) {
            startPreviewOnce();
            LaunchPadModel.getInstance().joinPendingVideoCall();
            AppManager.getInstance().getVideoClient().createChannel(false);

        } else {
            if (videoViewController != null) {
                videoViewController.showCommonDialog(PopupType.CameraDisabled, "Camera disabled!", "Camera disabled by device policy, please enable to proceed.", "Ok", null, null, null, false, null);
            }
        }

    }

    /**
     * The order matters: start the preview, clear the old video view, then attach the view again.
     * Later calls do nothing until previewPending is true again.
     */
    public void startPreviewOnce() {
        if (previewPending) {
            previewPending = false;
            AppManager.getInstance().getVideoClient().startPreview();
            clearVideo();
            setupView2();
        }

    }

    /**
     * Reached from the microphone-granted notification; the call starts only if the video-call
     * permission check succeeds.
     */
    public void startVideoCallIfEnabled() {
        boolean permissionStatus = PermissionManager.getInstance().checkPermission(PermissionType.VideoCall, false);
        if (permissionStatus) {
            startCall();
        }
    }

    /**
     * Branches on the mode's ordinal. 0 counts active cells. 1 syncs both view lists first, then
     * counts passive views from the controller in the global chat group, or the client's passive
     * players otherwise. Any other ordinal returns 0.
     */
    @Override
    public int getItemCount(OpenTokParticipant.ParticipantMode participantMode) {
        int itemCount = 0;
        int mode = participantMode.ordinal();
        if (mode == 0) {
            itemCount = videoViewController.getActiveParticipantViews().size();
        } else if (mode == 1) {
            videoViewController.syncParticipantViews();
            videoViewController.syncPassiveViews();


            if (PartyRoomManager.isInGlobalChatGroup()) {
                itemCount = videoViewController.getPassiveParticipantViews().size();
            } else {
                itemCount = AppManager.getInstance().getVideoClient().getCurrentPassivePlayersArray().size();

            }

        }
        return itemCount;
    }

    public boolean isPaused() {
        return paused;
    }


    /**
     * Stops at the first active participant whose view still shows the loader. With no active
     * views the loop never runs and the result is true.
     */
    public boolean areAllParticipantsReady() {

        boolean isAllUserReady = true;
        Iterator<Long> i = videoViewController.getActiveParticipantViews().keySet().iterator();
        while (i.hasNext()) {
            Long userId = i.next();

            Utils.currentSessionState().getSessionUser("" + userId, false);
            ParticipantCellView pcv = (ParticipantCellView) videoViewController.getActiveParticipantViews().get(userId);


            boolean isUserReady = pcv.getParticipant().videoState != RevealState.ShowLoader;
            if (!isUserReady) {
                isAllUserReady = false;
                break;
            }

        }


        return isAllUserReady;
    }

    /**
     * Reconnects the client using the session state of the launch pad model's current game show.
     */
    public void connectToSession() {

        SessionStateModel sessionStateModel = LaunchPadModel.getInstance().getCurrentGameShow().getSessionStateModel();

        AppManager.getInstance().getVideoClient().connectToChannel(sessionStateModel, null, null);
    }

    /**
     * Enables the OpenTok manager only once every active participant is past the loader state.
     */
    public void onVideoStarted(final Map<String, Object> info) {
        if (areAllParticipantsReady()) {
            OpenTokManager.getInstance().setEnabled(true);
        }
        if (videoViewController != null) {
            boolean isLaunchPad = videoViewController instanceof LaunchPadActivity;
        }

    }

    /**
     * Only a launch pad controller has an overflow menu to dismiss; other controllers are left
     * untouched.
     */
    public void closeLaunchPad() {

        if (videoViewController != null) {
            if (videoViewController instanceof LaunchPadActivity) {
                ((LaunchPadActivity) videoViewController).dismissOverflowMenu();
            }
        }


    }

    /**
     * Only the here-now state name is acted on; other data notifications are just logged.
     */
    @Subscribe
    public void onEvent(final DataNotification notification) {
        String notificationName = notification.eventName;
        Map<String, Object> information = notification.params;
        Logger.log(Log.INFO, "[TokBox][BVM]", "Received Notification with name =" + notificationName);
        Logger.log(Log.INFO, "[TokBox][BVM]", "Information =" + information);
        if (notificationName.equals("NOTIFICATION_PUBNUB_HERE_NOW_STATE")) {
            onPubNubHereNow(information);
        }
    }


    /**
     * Follows the same pause rule as refreshOrDefer. While running, the reload is posted to the
     * main-thread handler as a ParticipantConnectTask, which parses the id later. While paused,
     * the id is parsed now and queued.
     */
    public final void onParticipantAudioChanged(final SubscriberKit subscriberKit) {
        String data = subscriberKit.getStream().getConnection().getData();
        String userIdString = OpenTokEventManager.extractUserId(data);
        if (!isPaused()) {
            ThreadManager.getInstance().mainExecutor.handler.post(new ParticipantConnectTask(this, userIdString));

        } else {
            long userId = Long.valueOf(userIdString);
            pendingReloadUserIds.add(userId);
        }
    }

    /**
     * remove(null) drops any null entry before the lookup; the long id is autoboxed for contains.
     */
    public boolean isConfirmedUser(final long currentUserId) {
        confirmedUserIds.remove(null);
        return confirmedUserIds.contains(currentUserId);

    }

    /**
     * Follows the same null-stripping pattern as isConfirmedUser and addActiveUser.
     */
    public void addConfirmedUser(long userId) {
        confirmedUserIds.remove(null);
        confirmedUserIds.add(userId);
    }

    // reload now, or remember the user until the view model resumes
    public void refreshOrDefer(long userId) {
        // Used by updateParticipantVideoState; onResume drains the ids stored here.
        if (!isPaused()) {
            reloadForActive(userId);
        } else {
            pendingReloadUserIds.add(userId);
        }
    }

    public void onContactPermissionDenied() {

    }

    public void onContactPermissionGranted() {

    }


    /**
     * Registers before setting up the view, so sticky permission results and later notifications
     * reach this presenter. The two timestamp strings are only built locally.
     */
    public void setUpAndStart() {
        register();

        long millis = System.currentTimeMillis() % 60000;
        String superSow = "supers set up " + millis;
        if (shouldRestoreView()) {
            setupView2();
        }
        String currentSuper = "this set up " + System.currentTimeMillis() % 60000;


    }

    /**
     * Passes this presenter twice, together with the controller's video container;
     * videoViewController must be non-null here.
     */
    public void setupView2() {
        AppManager.getInstance().getVideoClient().setupView(this, this, videoViewController.getVideoContainer());


    }

    /**
     * Null is stripped before the add, the same way as for confirmedUserIds.
     */
    public void addActiveUser(long userId) {
        activeUserIds.remove(null);

        activeUserIds.add(userId);

    }


    /**
     * Returns at once when the app manager reports it is initialized, so these permission names
     * are handled only before that point.
     */
    public void handlePermissionNotification(StringNotification notification) {

        if (AppManager.getInstance().isInitialized()) {
            return;
        }

        String notificationName = notification.eventName;
        Map<String, Object> info = notification.params;
        Logger.log(Log.INFO, "[TokBox][BVM]", "Received Notification with name =" + notificationName);
        Logger.log(Log.INFO, "[TokBox][BVM]", "Information =" + info);
        // Contact grant and denial both reset the contacts permission state and refresh the table
        // before their hook runs. Both notification-permission names do the same without a hook.
        // Unknown names do nothing.
        switch (notificationName) {
            case "NOTIFICATION_CONTACT_PERMISSION_NOT_GRANTED":
                LaunchPadModel.getInstance().clearContactsPermission();
                LaunchPadModel.getInstance().refreshTable();

                onContactPermissionDenied();

                break;
            case "NOTIFICATION_CONTACT_PERMISSION_GRANTED":
                LaunchPadModel.getInstance().clearContactsPermission();
                LaunchPadModel.getInstance().refreshTable();
                onContactPermissionGranted();

                break;
            case "NOTIFICATION_NOTIFICATION_PERMISSION_NOT_GRANTED":
            case "NOTIFICATION_NOTIFICATION_PERMISSION_GRANTED":

                LaunchPadModel.getInstance().clearContactsPermission();
                LaunchPadModel.getInstance().refreshTable();
                break;
            case "NOTIFICATION_MICROPHONE_PERMISSION_NOT_GRANTED":
                onMicPermissionDenied();
                break;
            case "NOTIFICATION_MICROPHONE_PERMISSION_GRANTED":
                startVideoCallIfEnabled();
                break;
            case "NOTIFICATION_CAMERA_PERMISSION_NOT_GRANTED":
                onCameraPermissionDenied();
                break;
            case "NOTIFICATION_CAMERA_PERMISSION_GRANTED":
                // Camera granted checks the video-call permission again before starting.
                // Video-call granted starts directly.
                onVideoCallPermissionGranted(notification);
                break;
            case "NOTIFICATION_VIDEOCALL_PERMISSION_NOT_GRANTED":
                onVideoPermissionDenied();
                break;
            case "NOTIFICATION_VIDEOCALL_PERMISSION_GRANTED":
                startCallAfterPermission();
                break;
            case "NOTIFICATION_CAMERA_PERMISSION_GRANTED_ENABLE_CAM":
                startPreviewOnce();
                break;
            default:
                break;
        }
    }

    /**
     * Sticky, so a StringNotification posted before register is still delivered on registration
     * and a permission result is not missed.
     */
    @Subscribe(sticky = true)
    public void onEvent(final StringNotification notification) {

        handlePermissionNotification(notification);
    }

    /**
     * Reads the ErrorType stored under ERROR_POPUP_TYPE. A null map, a missing key or a null value
     * all fall back to None. Every path hangs up with cleanup.
     */
    public void hangUpWithErrorPopup(final Map<String, Object> info) {
        ErrorType popupType = ErrorType.None;
        if (info != null && info.containsKey("ERROR_POPUP_TYPE")) {
            popupType = (ErrorType) info.get("ERROR_POPUP_TYPE");
        }
        if (popupType != null) {
            hangUp(true, popupType);
        } else {
            hangUp(true, ErrorType.None);
        }

    }

    /**
     * Builds the joining user from userData, or a placeholder named by id plus a web suffix when
     * parsing yields null. An isActive of false in userInfo marks a ghost, who gets only an
     * inactive placeholder view. If instead the current user is a ghost in the game show, the
     * presenter reconnects. Otherwise, once the client accepts the view, it publishes, updates the
     * view, clears the id from the stored removed users and may announce the newcomer.
     */
    public final void handleParticipantConnected(final Map<String, Object> information) {

        // Read before this join is processed and used for the announcement threshold. For example,
        // a non-friend joining with 3 active users outside the global chat group shows the in-app
        // notice; with 2 it does not.
        int activeUsersCount = AppManager.getInstance().getDeepLinkHelper().getSessionState().getActiveUsersCount();
        String userModelData = (String) information.get("userData");
        UserModel userModel = UserModel.getUserModel(userModelData);

        // check to see if streamInfo indicates the user is ghost (inactive)
        String streamInfoString = (String) information.get("userInfo");
        boolean isGhost = false;
        if (streamInfoString != null) {
            Map<String, Object> streamInfo = AppUtils.jsonStringToMap(streamInfoString);
            Object isActiveObj = streamInfo != null ? streamInfo.get("isActive") : null;


            // The cast expects a Boolean. A missing key, or missing userInfo, keeps the user
            // non-ghost.
            if (isActiveObj != null && !(boolean) isActiveObj) {
                isGhost = true;
            }
        }


        if (userModel == null) {

            userModel = new UserModel();
            // The fallback needs userId as a numeric string; Long.valueOf throws when it is
            // missing or not numeric.
            userModel.setUserId(Long.valueOf((String) information.get("userId")));
            userModel.setDisplayName("" + userModel.getUserIdAsString() + "- WEB");


        }

        long userId = userModel.getUserId();


        if (isGhost) {
            // Here !isGhost is always false, so the ghost's placeholder is added as inactive.
            AppManager.getInstance().getVideoClient().addDummyParticipantView(userModel, !isGhost);

        } else {
            if (UserHelper.getInstance().getCurrentUser().isGhostInGameShow()) {
                connectToSession();
            } else if (AppManager.getInstance().getVideoClient().addDummyParticipantView(userModel, !isGhost)) {
                AppManager.getInstance().getVideoClient().startPublish();
                updateViewState(userModel.getUserIdAsString());
                videoViewController.onParticipantJoined(userModel.getUserIdAsString());
                // drop the user from the stored set of removed users
                String userIdAsString = userModel.getUserIdAsString();

                Set<String> set = PreferenceStore.getStringSet("removedUsers", null);
                // The set is written back only when the id was actually present and removed.
                if (set != null && set.size() != 0 && set.remove(userIdAsString)) {
                    PreferenceStore.putStringSet("removedUsers", set);
                }

                onBackPressed(activeUsersCount);
                if (!PartyRoomManager.isInGlobalChatGroup()) {
                    boolean isFriend = UserHelper.getInstance().isFriend2(userId);
                    if (!isFriend && activeUsersCount > 2) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("fromUserId", "" + userId);
                        String aps = userModel.getNameText() + " just jumped in..";
                        map.put("aps", aps);
                        map.put("type", "NOTIFICATION_TYPE_NONE");


                        BaseInAppNotification inAppNotification = AppManager.getInstance().getFriendHelper().createNotification(map);
                        NotificationHandler.getInstance().displayInAppNotification(inAppNotification);
                    }
                }
            }
        }


    }


    /**
     * Decides an outcome only when one or no active view remains; in every case it then reposts a
     * handled notification. Outside the global chat group, a ready presence reconnects if the user
     * is not playing, and an unready one hangs up. Both of these cases flag a new session.
     */
    public void handleParticipantDisconnected(final Map<String, Object> information) {
        boolean createNewSession = false;
        boolean removePosition = true;
        // The copy keeps the added flags out of the caller's map.
        Map<String, Object> updatedInformation = new HashMap<>(information);


        if (videoViewController.getActiveParticipantViews().size() <= 1) {
            ErrorType errorType = (ErrorType) information.get("ERROR_POPUP_TYPE");
            // the last person left
            if (PartyRoomManager.isInGlobalChatGroup()) {
                // The room is kept when someone is still shown, or the current user is active, and
                // there is no error other than None. If exactly one view is left, the room is also
                // disconnected, except in ChatViewModel. Otherwise the presenter hangs up and
                // flags a new session.
                if ((videoViewController.getActiveParticipantViews().size() != 0 || UserHelper.getInstance().getCurrentUser().getIsActive())
                        && (information.get("ERROR_POPUP_TYPE") == null || information.get("ERROR_POPUP_TYPE").equals(ErrorType.None))) {
                    if (videoViewController.getActiveParticipantViews().size() == 1 && !(this instanceof ChatViewModel)) {
                        // remove yourself if you are the last one with an active user
                        disconnectRoom(false, ErrorType.None);
                    }
                    removePosition = false;
                } else {
                    hangUpWithErrorPopup(information);
                    createNewSession = true;
                }

            } else {
                if (GameShowManager.getInstance().isPresenceReady()) {
                    if (!GameShowManager.getInstance().isCurrentUserPlaying()) {
                        connectToSession();
                    }

                } else {
                    hangUpWithErrorPopup(information);

                }
                createNewSession = true;
            }

            // For example, in global chat with one view left and no error, both flags are false.
            // Outside the group, leftAloneInSession stays true and willCreateNewSession is true.
            updatedInformation.put("leftAloneInSession", removePosition);
            updatedInformation.put("willCreateNewSession", createNewSession);
        }


        // The new name matches no case in onEvent's switch, so this post does not route back into
        // this method.
        OverloadedNotification notification = new OverloadedNotification("NOTIFICATION_PARTICIPANT_VIDEO_CHAT_DISCONNECTED_HANDLED", updatedInformation);

        EventBus.getDefault().post(notification);
    }

    /**
     * Delivered on the main thread; like the permission handler, it returns early once the app
     * manager reports it is initialized.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final OverloadedNotification notification) {
        if (AppManager.getInstance().isInitialized()) {
            return;
        }

        String notificationName = notification.eventName;
        Map<String, Object> information = notification.params;
        Object sender = notification.payload;


        Logger.log(Log.INFO, "[TokBox][BVM]", "Received Notification with name =" + notificationName);
        Logger.log(Log.INFO, "[TokBox][BVM]", "Information =" + information);

        boolean isActive;
        switch (notificationName) {
            case "NOTIFICATION_SELF_VIDEO_CHAT_WILL_CONNECT":
                onSelfVideoChatWillConnect(information, sender, false);

                break;
            case "NOTIFICATION_MOVE_FROM_PASSIVE_TO_ACTIVE":
                // Passes no map and moving=true, so the passive-allowed flag stays as it is.
                onSelfVideoChatWillConnect(null, sender, true);

                break;
            case "NOTIFICATION_SELF_VIDEO_CHAT_CONNECTED":
                onSelfVideoChatConnected();

                break;

            case "NOTIFICATION_SELF_VIDEO_CHAT_WILL_CONNECT_FAILED":
                onSelfVideoChatWillConnectFailed(information);
                break;

            case "NOTIFICATION_SELF_VIDEO_CHAT_DISCONNECTED":
                // Expects a string; Boolean.parseBoolean gives false for null or anything other
                // than "true", ignoring case.
                boolean isFailed = Boolean.parseBoolean((String) information.get("isFailed"));
                onSelfVideoChatDisconnected(isFailed);
                break;


            case "NOTIFICATION_PARTICIPANT_VIDEO_CHAT_CONNECTED":
                handleParticipantConnected(information);
                break;

            case "NOTIFICATION_PARTICIPANT_VIDEO_CHAT_DISCONNECTED":
                Logger.log(Log.INFO, "[TokBox][BVM]", "participantVideoChatDisconnected");
                // Accepts the id as a Long, a Double (truncated by longValue) or a numeric String.
                // Any other type leaves isActive false. The disconnect logic runs only when the
                // client removed a view it reports as active.
                Object userId = information.get("userId");
                isActive = false;
                if (userId instanceof Long) {
                    isActive = AppManager.getInstance().getVideoClient().removeParticipantViewForUserId((Long) userId);
                } else if (userId instanceof Double) {
                    isActive = AppManager.getInstance().getVideoClient().removeParticipantViewForUserId(((Double) userId).longValue());
                } else if (userId instanceof String) {
                    isActive = AppManager.getInstance().getVideoClient().removeParticipantViewForUserId(Long.parseLong((String) userId));
                }

                if (isActive) {
                    handleParticipantDisconnected(information);
                }


                break;

            case "NOTIFICATION_PARTICIPANT_VIDEO_CHAT_ENABLED":
                // Enabled shows the video; disabled shows the tile without a loader.
                updateParticipantVideoState((SubscriberKit) sender, RevealState.ShowingVideo);
                break;
            case "NOTIFICATION_PARTICIPANT_VIDEO_CHAT_DISABLED":
                updateParticipantVideoState((SubscriberKit) sender, RevealState.ShowWithoutLoader);
                break;

            case "NOTIFICATION_PARTICIPANT_VIDEO_STARTED":
                onVideoStarted(information);
                break;
            // Both audio cases follow the same reload path through onParticipantAudioChanged.
            case "NOTIFICATION_PARTICIPANT_AUDIO_ENABLED": {
                ToggleState audioState = ToggleState.Enabled;
                onParticipantAudioChanged((SubscriberKit) sender);

                break;
            }
            case "NOTIFICATION_PARTICIPANT_AUDIO_DISABLED": {
                ToggleState audioState = ToggleState.Disabled;
                onParticipantAudioChanged((SubscriberKit) sender);

                break;
            }
            case "NOTIFICATION_PARTICIPANT_USER_INFO_UPDATED": {

                String userModelData = (String) information.get("userData");
                String streamInfoString = (String) information.get("userInfo");
                // Requires userData to parse into a user model.
                long currentUserId = UserModel.getUserModel(userModelData).getUserId();
                boolean isGhost = false;
                if (streamInfoString != null) {
                    Map<String, Object> streamInfo = AppUtils.jsonStringToMap(streamInfoString);
                    Object isActiveObj = streamInfo != null ? streamInfo.get("isActive") : null;

                    if (isActiveObj != null && !(boolean) isActiveObj) {
                        isGhost = true;
                    }
                }
                // A non-ghost user whom the client still lists as passive loses the passive view
                // and then goes through the normal join path.
                if (!isGhost && AppManager.getInstance().getVideoClient().isUserPassiveInCurrentState(currentUserId)) {
                    // the user became active: replace the passive view
                    AppManager.getInstance().getVideoClient().removeParticipantViewForUserId(currentUserId);
                    handleParticipantConnected(information);

                }

                break;
            }

            // Both hang-up names clean up and show no error popup.
            case "NOTIFICATION_HANG_UP":
            case "NOTIFICATION_HANG_UP_ON_BLOCK":


                hangUp(true, ErrorType.None);
                break;
            case "NOTIFICATION_HANG_UP_ON_REQUEST_DISCONNECT":
                // When presence is ready, the presenter reconnects to the session instead of
                // ending the call.
                if (GameShowManager.getInstance().isPresenceReady()) {
                    connectToSession();
                } else {
                    hangUp(true, ErrorType.None);
                }

                break;
            default:
                break;


        }
    }

    /**
     * The decision waits for the main-thread handler: reconnect when presence is ready, otherwise
     * hang up with the error type found in data.
     */
    public void onSelfVideoChatWillConnectFailed(final Map<String, Object> data) {
        Logger.log(Log.INFO, "[TokBox][BVM]", "Video Chat Will Connect Failed");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (GameShowManager.getInstance().isPresenceReady()) {
                    connectToSession();

                } else {
                    hangUpWithErrorPopup(data);
                }


            }
        };

        ThreadManager.getInstance().mainExecutor.handler.post(runnable);

    }

    /**
     * data is cast to SessionStateModel, so any other non-null type throws. With a session, the
     * view is reset, placeholders are added for all its users, and the session is set up. Without
     * one, a game-show game resets the view and sets up a null session. The global chat group also
     * sets up a null session, but resets the view only when no active views exist. A self-reveal
     * notification is always posted at the end.
     */
    public void onSelfVideoChatWillConnect(final Map<String, Object> stringObjectMap, Object data, boolean moving) {
        SessionStateModel sessionState = (SessionStateModel) data;


        if (sessionState != null) {

            clearVideo();

            setupView2();
            List<User> users = sessionState.getAllUsersList();
            AppManager.getInstance().getVideoClient().addDummyParticipantsView(users);
            setupSession(sessionState);

        } else if (AppUtils.isGameShowType(GameManager.getInstance().getCurrentGame().gameType)) {

            clearVideo();
            setupView2();
            setupSession(null);

        } else {
            if (PartyRoomManager.isInGlobalChatGroup()) {

                if (videoViewController.getActiveParticipantViews().size() == 0) {
                    clearVideo();
                    setupView2();
                }

                setupSession(null);
            }


        }

        // A fresh connect in the global chat group, as opposed to a passive-to-active move, turns
        // passive mode off.
        if (!moving) {
            if (PartyRoomManager.isInGlobalChatGroup()) {
                PartyRoomManager.getInstance().passiveAllowed = false;
            }
        }
        Notification selfRevealNotification = new Notification.SelfRevealIdentity();

        EventBus.getDefault().post(selfRevealNotification);


    }

    /**
     * The view is detached and the room disconnected before the client is torn down. The client is
     * disconnected when cleanup is requested, or when the call is neither connected nor enabled,
     * and its presence session left. After that, a started app rejoins its default game on a fresh
     * channel; otherwise presence is paused. The view is always attached again. An alert appears
     * only for errors other than None, and a VideoChat error also reports "VIDEO_ERROR" through
     * hereNow.
     */
    public void hangUp(boolean cleanupVideoChat, ErrorType errorType) {

        closeLaunchPad();
        Logger.log(Log.INFO, "[TokBox][BVM]", "Hangup current call, disconnect room(" + cleanupVideoChat + "), end game");

        // The subclass detach and room disconnect run before the client check below, with the
        // caller's arguments unchanged.
        onVideoViewDetached();
        disconnectRoom(cleanupVideoChat, errorType);

        // Partner call data is announced before any teardown, and only once the app has started.
        if (AppUtils.isAppStarted()) {
            Notification notification = new Notification("NOTIFICATION_SEND_PARTNER_CALL_DATA");
            EventBus.getDefault().post(notification);
        }


        // For example, cleanup false with the call connected keeps the client. Cleanup false, not
        // connected and not enabled still tears it down.
        if (cleanupVideoChat || (OpenTokManager.getInstance().getCallState() != CallState.CallStateConnected && !OpenTokManager.getInstance().getEnabled())) {

            AppManager.getInstance().getVideoClient().disconnect();
            AppManager.getInstance().getSessionManager().leavePresenceSession();

            if (AppUtils.isAppStarted()) {
                GameManager.getInstance().startJoinedGame(GameType.JoyRide, null);
                AppManager.getInstance().getVideoClient().createChannel();
            } else {
                AppManager.getInstance().getPresenceClient().onPause();
            }


        }
        clearVideo();
        setupView2();
        if (videoViewController != null) {
            if (videoViewController instanceof LaunchPadActivity) {
                ((LaunchPadActivity) videoViewController).resetLaunchpadState();
            }

        }

        if (errorType != ErrorType.None) {
            if (errorType == ErrorType.VideoChat) {
                AppManager.getInstance().getPresenceClient().hereNow("VIDEO_ERROR");
            }

            ErrorAlertManager.getInstance().showErrorAlert(errorType, null, null);
        }


    }

}
