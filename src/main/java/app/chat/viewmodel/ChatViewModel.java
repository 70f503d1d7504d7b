/*
 * Links VideoChatFragment and LaunchPadActivity to the video client, a MessagingClient and the
 * event bus, on top of GameBaseModel. The constructor builds the messaging client, attaches its
 * delegate and registers the device token. Event-bus notifications all pass through
 * handleNotification. It handles session start and three filter events itself and hands every
 * other name to the base model. The number of participant views in the activity decides, for
 * global chat group sessions, when the invite is toggled and when the in-app open-space notice
 * appears. setUpAndStart posts a session filter reset for each participant other than the current
 * user.
 */
package app.chat.viewmodel;

import androidx.annotation.NonNull;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.views.ParticipantCellView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.VideoChatFragment;
import app.adjust.request.BaseNotification;
import app.adjust.request.DataNotification;
import app.adjust.request.Notification;
import app.alerts.UserHelper;
import app.concurrent.ThreadManager;
import app.domain.ErrorType;
import app.messaging.MessagingClient;
import app.notification.NotificationHandler;
import app.notification.types.BaseInAppNotification;
import app.quest.UserManager;
import app.support.Logger;
import app.support.PartyRoomManager;
import app.support.PreferenceStore;
import app.permission.prompt.PermissionManager;
import app.permission.PermissionType;
import app.opentok.OpenTokParticipant;
import app.call.state.RevealState;
import app.util.Utils;

/**
 * A view model for video chat activity. Responsible for
 * interaction pipeline between UI and business logic.
 */

public class ChatViewModel extends GameBaseModel {

    /**
     * The fragment this model drives; video start, view reloads, room readiness, selfie overlay
     * and leaveRoom calls all go to it.
     */
    public VideoChatFragment view;
    /**
     * Created in the constructor with this model as its owner. Its delegate is attached by
     * setupMessaging and detached by clearMessagingDelegate, and handleNotification forwards
     * filter payloads to it.
     */
    public MessagingClient messaging;
    /**
     * Source of the participant views whose count drives the invite and notification decisions in
     * this model.
     */
    public LaunchPadActivity activity;

    /**
     * Order matters here: messaging must exist before setupMessaging uses it. The user model is
     * read from UserManager at construction time for the device-token registration.
     */
    public ChatViewModel(@NonNull VideoChatFragment view, @NonNull LaunchPadActivity activity) {
        super(activity, view);
        Logger.log(4, "ChatViewModel", "Init view model.");
        this.view = view;
        this.activity = activity;
        this.messaging = new MessagingClient(this);

        setupMessaging();

        AppManager.getInstance().registerDeviceToken(activity, UserManager.getInstance().getUserModel());
    }

    @Override
    public void setupMessaging() {
        Logger.log(4, "ChatViewModel", "Setup messaging client with delegate setup.");
        messaging.setupDelegate();
    }

    @Override
    public void clearMessagingDelegate() {
        Logger.log(4, "ChatViewModel", "Clear messaging client delegate.");
        messaging.clearDelegate();
    }

    @Override
    public void notifyGameStateChanged() {
    }

    @Override
    public void setupSession(SessionStateModel session) {
        // The fragment is told video has started and the chat panel is shown
        // (hideChatPanel(false)) before the base model handles the session.
        view.onVideoStarted();
        activity.hideChatPanel(false);
        super.setupSession(session);
    }

    @Override
    public void endGame2(boolean discardSession) {
        // The invite is requested only when this user is alone in a global chat group, i.e. zero
        // or one participant view. With 1 view it is requested; with 2 it is not.
        if (launchPadActivity.getParticipantViews().size() <= 1 && PartyRoomManager.isInGlobalChatGroup()) {
            setInviteVisible(true);
        }
        endGameAndUpdateView(discardSession, false);
    }

    public void startVideoCall() {
        // Without the video-call permission nothing happens, not even onInitialize on the
        // fragment.
        if (!PermissionManager.getInstance().checkPermission(PermissionType.VideoCall, false)) return;
        view.onInitialize();
        // previewPending is cleared first, so the preview-and-channel setup runs once per pending
        // request; later calls only reinitialize the fragment.
        if (previewPending) {
            previewPending = false;
            // The steps run in a fixed order: preview and channel creation, then setupView2, then
            // publishing, then the view reload.
            AppManager.getInstance().getVideoClient().initPreviewAndCreateChannel();
            setupView2();
            AppManager.getInstance().getVideoClient().startPublish();
            view.reloadViews();
        }
    }

    // Sets the view model up and, with the camera and mic already allowed, starts the call that a
    // permission grant would otherwise start.
    public void start() {
        setUpAndStart();
        startVideoCall();
    }

    /**
     * Reruns setup, including the filter reset posts to other participants, but unlike start it
     * does not try to start the video call.
     */
    public void reloadState() {
        this.setUpAndStart();
    }


    @Override
    public void startPreviewOnce() {
        // Unlike startVideoCall, this checks no permission and no previewPending flag. It also
        // calls startPreview instead of initPreviewAndCreateChannel.
        view.onInitialize();
        AppManager.getInstance().getVideoClient().startPreview();
        setupView2();
        AppManager.getInstance().getVideoClient().startPublish();
        view.reloadViews();
    }

    @Override
    public boolean shouldRestoreView() {
        // A restore is wanted only while the fragment reports it is not running.
        return !view.isRunning();
    }

    /**
     * Empty hook, called from onVideoStarted once no participant view shows a loader.
     */
    public void onParticipantJoined() {

    }

    @Override
    public void onSelfVideoChatWillConnect(Map info, Object data, boolean flag) {
        // The invite is first turned off. For a session in the global chat group it is turned on
        // again when fewer than 2 participant views exist; with 2 or more, the open-space notice
        // is shown instead.
        super.onSelfVideoChatWillConnect(info, data, flag);
        String sessionId = AppManager.getInstance().getDeepLinkHelper().getSessionId2();
        setInviteVisible(false);
        if (AppManager.getInstance().getChatGroupHelper().isSessionPartOfGlobalChatGroup(sessionId)) {
            if (activity.getParticipantViews().size() < 2) {
                setInviteVisible(true);
            } else {
                // updateViewState builds the same payload keys and values when exactly two
                // participants are present.
                Map<String, Object> partyRoomPayLoad = new HashMap<String, Object>();
                partyRoomPayLoad.put("fromUserId", UserManager.getInstance().getUserModel().getUserIdAsString());
                partyRoomPayLoad.put("aps", "This is an open space. Let's keep it clean ;)");
                partyRoomPayLoad.put("type", "NOTIFICATION_TYPE_NONE");
                partyRoomPayLoad.put("forPartyRoom", true);
                BaseInAppNotification notification = AppManager.getInstance().getFriendHelper().createNotification(partyRoomPayLoad);
                NotificationHandler.getInstance().displayInAppNotification(notification);
                // The invite popup is only shown from the second join onwards
                if (PreferenceStore.getBoolean("shouldShowInvitePopupOnGlobalRoomJoin", false)) {
                    // InviteJoinTask receives this model and the extra info map, and runs on the
                    // ThreadManager scheduler 500 ms after this call.
                    HashMap extraInfo = Utils.newHashMapTwo("extra_info_2", "join_party_room");
                    ThreadManager.getInstance().scheduler.schedule(new InviteJoinTask(this, extraInfo), 500L, TimeUnit.MILLISECONDS);
                } else {
                    PreferenceStore.putBoolean("shouldShowInvitePopupOnGlobalRoomJoin", true);
                }
            }
            // Both branches end in onRoomReady, so the room is reported ready whether or not the
            // session belongs to the global chat group.
            view.onRoomReady();
        } else {
            view.onRoomReady();
        }
        if (view != null) {
            // The selfie overlay is switched on when connecting and switched off in
            // updateViewState.
            view.updateSelfieOverlay(true);
        }
    }

    @Override
    public void updateViewState(String reveal) {
        super.updateViewState(reveal);
        // Once more than one participant view exists in a global chat group, the invite is turned
        // off. The notice appears only at exactly 2 views, so a third joiner does not bring it
        // back through this path.
        if (PartyRoomManager.isInGlobalChatGroup() && activity.getParticipantViews().size() > 1) {
            setInviteVisible(false);
            if (activity.getParticipantViews().size() == 2) {
                Map<String, Object> offlineInvitePayLoad = new HashMap<String, Object>();
                offlineInvitePayLoad.put("fromUserId", UserManager.getInstance().getUserModel().getUserIdAsString());
                offlineInvitePayLoad.put("aps", "This is an open space. Let's keep it clean ;)");
                offlineInvitePayLoad.put("type", "NOTIFICATION_TYPE_NONE");
                offlineInvitePayLoad.put("forPartyRoom", true);
                BaseInAppNotification notification = AppManager.getInstance().getFriendHelper().createNotification(offlineInvitePayLoad);
                NotificationHandler.getInstance().displayInAppNotification(notification);

            }
        }
        if (view != null) {
            view.updateSelfieOverlay(false);
        }
    }


    @Override
    public void onResume() {
        Logger.log(4, "ChatViewModel", "onAppResume");
        super.onResume();
    }

    /**
     * Sticky with priority 1: a SessionStarted already posted when this model registers is still
     * delivered, and it reaches this handler ahead of default-priority subscribers.
     */
    @Subscribe(priority = 1, sticky = true)
    public void onEvent(Notification.SessionStarted notification) {
        handleNotification(notification);
    }

    @Subscribe
    public void onEvent(Notification.Standard notification) {
        handleNotification(notification);
    }

    /**
     * All three subscribers share handleNotification, so routing depends on eventName rather than
     * on the event class.
     */
    @Subscribe
    public void onEvent(BaseNotification notification) {
        handleNotification(notification);
    }

    @Override
    public void onPause2() {
        Logger.log(4, "ChatViewModel", "onAppPause");
        super.onPause2();
    }

    /**
     * stats is copied into a new map before biSelfInitiatedKey is set to "0", so the caller's map
     * is untouched; any key of that name in stats is overwritten.
     */
    public void trackSelfInitiated(Map stats) {
        Map viewInfo = new HashMap();
        viewInfo.putAll(stats);
        viewInfo.put("biSelfInitiatedKey", "0");
        view.handleGameType(viewInfo);
    }

    @Override
    public void disconnectRoom(boolean friendRemoved, ErrorType error) {
        // friendRemoved and error are not read. Every disconnect runs the same reset: the fragment
        // first, then the activity's launchpad state, then pager padding and stop cleanup when
        // launchPadActivity is set.
        view.onSelfieCaptured();
        activity.resetLaunchpadState();
        if (launchPadActivity != null) {
            launchPadActivity.resetPagerPadding();
            launchPadActivity.onStopCleanup();
        }
    }

    @Override
    public boolean isModerator() {
        return false;
    }

    /**
     * Empty hook reached through the NOTIFICATION_SESSION_START event.
     */
    public void onSessionStarted() {

    }

    /**
     * Whatever the flag, this only calls leaveRoom on the fragment, and only when the current user
     * is active.
     */
    public void setInviteVisible(boolean visible) {
        if (UserHelper.getInstance().getCurrentUser().getIsActive()) {
            view.leaveRoom();
        }
    }

    @Override
    public void onVideoViewDetached() {

    }

    @Override
    public void onStop() {
        // Only the base model's stop work runs; this override adds just the log line.
        super.onStop();
        Logger.log(4, "ChatViewModel", "Clear view model state with clearing video, messaging and video view.");
    }


    @Override
    public void setUpAndStart() {
        Logger.log(4, "ChatViewModel", "Setup view model state with video, messaging and video view.");
        // Base setup always runs. The filter posts after it need a user model; when only the
        // current user is present, nothing is posted.
        super.setUpAndStart();
        if (UserManager.getInstance().getUserModel() != null) {
            long selfId = Utils.currentUserId();
            for (ParticipantCellView v : activity.getParticipantViews().values()) {
                OpenTokParticipant participant = v.getParticipant();
                // Each participant whose userId differs from the current user's id gets one
                // DataNotification on the default EventBus. For example, two other participants
                // mean two posts.
                if (participant.userId != selfId) {
                    Map<String, Object> payLoad = new HashMap<String, Object>();
                    payLoad.put("userId", String.valueOf(selfId));
                    payLoad.put("isReset", String.valueOf(true));
                    // The filter is looked up per participant in the deep-link helper's session
                    // state, keyed by that participant's id as a string.
                    payLoad.put("filterId", AppManager.getInstance().getDeepLinkHelper().getSessionState().getSessionFilterWithUser(String.valueOf(participant.userId)));
                    DataNotification data = new DataNotification("NOTIFICATION_PUBNUB_SESSION_FILTER_UPDATE", payLoad);
                    EventBus.getDefault().post(data);
                }
            }
        }
    }

    @Override
    public void onVideoStarted(Map payload) {
        super.onVideoStarted(payload);
        // Runs after the base model has handled the payload, so the readiness check sees the state
        // that handling produced.
        if (areAllParticipantsReady()) {
            onParticipantJoined();
        }
    }

    @Override
    public boolean areAllParticipantsReady() {
        // Returns false at the first participant whose video state is ShowLoader, and true
        // otherwise, including when there are no participant views.
        for (ParticipantCellView v : activity.getParticipantViews().values()) {
            long userId = v.getParticipant().userId;
            if (v.getParticipant().videoState == RevealState.ShowLoader) {
                return false;
            }
        }
        return true;
    }

    public void handleNotification(Notification notification) {
        String eventName = notification.eventName;
        Map payload = notification.params;
        // The payload map is logged in full through its toString.
        Logger.log(4, "ChatViewModel", "Received Notification with name =" + eventName);
        Logger.log(4, "ChatViewModel", "Information =" + payload);

        // Names are matched exactly, the first match handles the event and returns, and other
        // names go to the base model (app pause/resume, in-app notification taps). eventName must
        // not be null.
        if (eventName.equals("NOTIFICATION_SESSION_START")) {
            this.onSessionStarted();
            return;
        }
        if (eventName.equals("NOTIFICATION_APPLY_FILTER_FOR_PARTICIPANTS")) {
            // The filter events pass the raw payload to the messaging client unchanged.
            messaging.applyFilter(payload);
            return;
        }

        if (eventName.equals("NOTIFICATION_APPLY_OVERLAYS_FILTER_FOR_PARTICIPANTS")) {
            messaging.applyOverlaysFilter(payload);
            return;
        }

        if (eventName.equals("NOTIFICATION_APPLY_ANCHOR_FILTER_FOR_PARTICIPANTS")) {
            messaging.applyAnchorFilter(payload);
            return;
        }
        super.handleNotification(notification);
    }

}
