package app.opentok;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.IVideoClient;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.R;
import com.draviria.joyride.chat.livegroup.views.LiveGroupVideoChatCellView;
import com.draviria.joyride.filter.Filter;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.models.assets.AssetDataModel;
import com.draviria.joyride.models.assets.AssetDataModelCache;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.opentok.interfaces.ISessionObjectDelegate;
import com.draviria.joyride.opentok.interfaces.IOpenTokDelegate;
import com.draviria.joyride.opentok.model.SessionData;
import com.draviria.joyride.videoCall.IParticipantViewChangeListener;
import com.draviria.joyride.views.IParticipantCellView;
import com.draviria.joyride.views.ParticipantCellView;
import com.opentok.android.Connection;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.adjust.request.DataNotification;
import app.adjust.request.KeyedNotification;
import app.adjust.request.Notification;
import app.adjust.request.OverloadedNotification;
import app.alerts.UserHelper;
import app.battle.analytics.JoyrideUtils;
import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;
import app.domain.ErrorType;
import app.domain.GameType;
import app.filter.store.FilterManager;
import app.game.base.GameManager;
import app.game.trivia.cell.TriviaCellOverlay;
import app.headshot.game.view.HeadshotParticipantCellView;
import app.launchpad.SocialStatusUpdater;
import app.overlay.asset.AnimatedImageAsset;
import app.overlay.asset.AnimatedPropAsset;
import app.overlay.asset.ImageAsset;
import app.overlay.asset.PropImageView;
import app.permission.PermissionType;
import app.permission.prompt.PermissionManager;
import app.quest.UserManager;
import app.session2.SessionStateHandler;
import app.call.state.CallState;
import app.call.state.RevealState;
import app.stream.stats.CameraCapturer;
import app.support.AppUtils;
import app.support.GameShowManager;
import app.support.Logger;
import app.support.PartyRoomManager;
import app.trivia.ui.cell.TriviaCellView;
import app.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Video client on top of OpenTok: connects to sessions, creates and resets session objects,
 * updates the preview and tracks the active and passive players.
 */
public class OpenTokVideoClient implements IResponseListener, ISessionObjectDelegate, IOpenTokDelegate, IVideoClient {

    public Map<Long, IParticipantCellView> activePlayerCells;
    public List<OpenTokParticipant> passivePlayers;
    public Map<String, AnimatedPropAsset> filterCache;
    public boolean initialChannelPending = false;
    public boolean videoPermissionGranted = false;
    public boolean blockedInVideoCall = false;
    public String blockerUserId = "";
    public ViewGroup localVideoView;
    public IParticipantViewChangeListener passiveViewListener;
    public IParticipantViewChangeListener activeViewListener;
    public CallRecordTracker callRecordHelper;
    public SessionObjectManager sessionDataStore;
    public boolean pendingConnectNotify = false;
    public String currentSessionId = null;
    public List<OpenTokParticipant> participants = new LinkedList<>();
    public boolean pendingSessionReset;
    public boolean hasPendingSessionData;
    public SessionData pendingSessionData;
    public boolean guestInitialized;



    public OpenTokVideoClient() {
        OpenTokManager.getInstance().initialize(this);
        sessionDataStore = new SessionObjectManager(this);
        // Stays true until the first createChannel call, which initPreviewAndCreateChannel relies
        // on.
        initialChannelPending = true;
        videoPermissionGranted = PermissionManager.getInstance().isVideoCallAllowed();
        // EventBus throws when the same object is registered twice, hence the guard.
        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        activePlayerCells = new LinkedHashMap<>();
        passivePlayers = new LinkedList<>();
        filterCache = new ArrayMap<>();
        resetPendingSession();
        guestInitialized = false;
        blockedInVideoCall = false;
        blockerUserId = "";
        callRecordHelper = new CallRecordTracker();
        pendingConnectNotify = false;
    }

    /**
     * Connection data must be a non-empty JSON object of string values, because Gson returns null
     * for empty input. A "sessionId" key from that data is overwritten.
     */
    public final Map<String, String> parseConnectionData(Connection connection, Session session) {
        Map<String, String> map;
        String connectionData = connection.getData();
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        map = GsonParser.getInstance().gson.fromJson(connectionData, type);
        map.put("sessionId", session.getSessionId());
        return map;
    }

    @Override
    public void setMuted(boolean isMuted)
    {
        OpenTokManager.getInstance().setPublishAudio(isMuted);
    }

    @Override
    public boolean addDummyParticipantView(UserModel userModel, boolean isActive) {
        boolean didAddParticipant = false;
        if (userModel != null) {
            UserModel myUser = UserManager.getInstance().getUserModel();
            long participantId = userModel.getUserId();
            userModel.getNameText();
            Uri participantUri = userModel.getProfileAsUrl(true);
            String logMsg = "addDummyParticipantView " + participantId;
            // The local user never gets a placeholder. The method returns true only when a new
            // participant was added.
            if (participantId != myUser.getUserId()) {
                OpenTokParticipant openTokParticipant = null;
                boolean isNewParticipant = true;
                for (OpenTokParticipant participant : participants) {
                    if (participant.userId == participantId) {
                        isNewParticipant = false;
                        openTokParticipant = participant;
                        break;
                    }
                }
                if (isNewParticipant) {
                    OpenTokParticipant participant = createParticipant(participantId, participantUri);
                    participants.add(participant);
                    addParticipantCell(participant);
                    reloadData();
                    Session session = OpenTokManager.getInstance().getOpenTokSession().mSession;
                    OpenTokManager.getInstance().getRetryTimer().scheduleVideoStateTimer(null, session, Long.toString(participantId), "galtavikSessionConnected");
                    EventBus.getDefault().post(new OverloadedNotification("NOTIFICATION_SUBSCRIBER_CALL_STARTED", null, participant));
                    didAddParticipant = true;
                } else if (openTokParticipant != null) {
                    boolean isUserAdded = false;
                    OpenTokParticipant participant = createParticipant(participantId, participantUri);

                    if (participant != null) {
                        // An existing participant is moved between the passive list and the active
                        // cells to match isActive. reloadData runs only if it moved.
                        if (passivePlayers != null && passivePlayers.contains(participant) && isActive) {

                            passivePlayers.remove(participant);
                            if (activePlayerCells != null) {
                                activePlayerCells.put(participant.userId, createCellView(participant));
                            }
                            isUserAdded = true;
                        } else if (activePlayerCells != null && activePlayerCells.containsKey(participant.userId) && !isActive) {

                            // Removals and clears of activePlayerCells are preceded by this call
                            // throughout this class.
                            AppUtils.beforeActivePlayersUpdate();
                            activePlayerCells.remove(participant.userId);
                            if (passivePlayers != null) {
                                passivePlayers.add(participant);
                            }
                            isUserAdded = true;
                        }
                    }

                    if (isUserAdded) {
                        reloadData();
                    }
                }
            }
        }
        return didAddParticipant;
    }

    public final Map<String, String> buildSessionParams(String sessionId) {
        // Always contains sessionId; userData and userInfo are added only when a current user
        // exists.
        Map<String, String> sessionParams = Utils.newHashMapTwo("sessionId", sessionId);
        User user = UserHelper.getInstance().getCurrentUser();
        if (user != null) {
            String userData = user.getNoPiiUserModelText();
            String userInfo = user.getUserInfoText(false);
            sessionParams.put("userData", userData);
            sessionParams.put("userInfo", userInfo);
        }
        return sessionParams;
    }

    @Override
    public void addDummyParticipantsView(List<User> admins) {
        String logMsg = "addDummyParticipantViews for " + admins;
        // A null or empty list does nothing. New entries are appended to participants in one
        // batch, so reloadData runs once.
        if (admins != null && admins.size() > 0) {

            UserModel myUser = UserManager.getInstance().getUserModel();
            List<OpenTokParticipant> newParticipants = new LinkedList<>();
            for (User admin : admins) {
                if (admin.getUser().getUserId() != myUser.getUserId()) {
                    boolean isNewParticipant = true;
                    for (OpenTokParticipant participant : participants) {
                        if (participant.userId == admin.getUser().getUserId()) {
                            isNewParticipant = false;
                            break;
                        }
                    }

                    // Cells are added before the batch joins participants; the reload after the
                    // loop shows them.
                    if (isNewParticipant) {
                        Uri participantUri = admin.getUser().getProfileAsUrl(true);
                        long participantId = admin.getUser().getUserId();
                        admin.getNameText();
                        OpenTokParticipant participant = createParticipant(participantId, participantUri);
                        participant.videoState = RevealState.ShowLoader;
                        participant.uri = participantUri;
                        newParticipants.add(participant);
                        addParticipantCell(participant);
                        Session session = OpenTokManager.getInstance().getOpenTokSession().mSession;
                        OpenTokManager.getInstance().getRetryTimer().scheduleVideoStateTimer(null, session, Long.toString(admin.getUser().getUserId()), "galtavikSessionConnected");
                        EventBus.getDefault().post(new OverloadedNotification("NOTIFICATION_SUBSCRIBER_CALL_STARTED", null, participant));
                    }
                }
            }
            if (newParticipants.size() > 0) {
                participants.addAll(newParticipants);
                reloadData();
            }
        }
    }

    @Override
    public void appEnterBackground() {
        Logger.log(Log.INFO, "[TokBox][TVC]", "appEnterBackground");
        if (EventBus.getDefault().isRegistered(this)) {
            // Stops event delivery while backgrounded; appEnterForeground registers again.
            EventBus.getDefault().unregister(this);
        }

        // Records the permission at the moment of backgrounding, so appEnterForeground can tell
        // whether it was granted while away.
        videoPermissionGranted = PermissionManager.getInstance().isVideoCallAllowed();
        OpenTokManager tb = OpenTokManager.getInstance();

        SessionHandler sessionHandler = tb.getOpenTokSession();
        if(sessionHandler != null && sessionHandler.mSession != null)
        {
            sessionHandler.mSession.onPause();
        }

        if (tb.getPublisher() !=null && tb.getPublisher().publisher != null) {
            tb.getPublisher().publisher.onPause();
            tb.getPublisher().publisher.setPublishVideo(false);
        }
    }

    @Override
    public void appEnterForeground() {
        final OpenTokManager tb = OpenTokManager.getInstance();
        if(!videoPermissionGranted)
        {
            // Clears the cached permission results so that the check below reads the current
            // grant.
            PermissionManager.getInstance().resetPermission(PermissionType.Video);
            PermissionManager.getInstance().resetPermission(PermissionType.Audio);
            PermissionManager.getInstance().resetPermission(PermissionType.VideoCall);
            if (PermissionManager.getInstance().isVideoCallAllowed()) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("permissionType", PermissionType.VideoCall);
                    EventBus.getDefault().post(new Notification.PermissionCheckDone(params));
                    tb.getPublisher().publisher.setPublishVideo(true);
            }
        }

        if(videoPermissionGranted && PermissionManager.getInstance().isVideoCallAllowed()) {
            Logger.log(Log.INFO, "[TokBox][TVC]", "appEnterForeground");
            if (tb.getOpenTokSession() != null && tb.getOpenTokSession().mSession != null)
            {
                // A connection id means the session is still connected. Without one, a new channel
                // is created.
                if (tb.getOpenTokSession().mSession.getConnection() != null && !TextUtils.isEmpty(tb.getOpenTokSession().mSession.getConnection().getConnectionId()))
                {
                    // Held streams are replayed on the main thread, and only while the call is
                    // connecting or connected.
                    if (tb.getCallState() == CallState.CallStateConnecting || tb.getCallState() == CallState.CallStateConnected)
                    {
                        MainThreadExecutor mainExecutor = ThreadManager.getInstance().mainExecutor;
                        mainExecutor.handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                SessionHandler sessionHandler = tb.getOpenTokSession();
                                // Streams are replayed only when they were held for the very same
                                // session object (a reference comparison, not an id match).
                                if (sessionHandler.mSession != null && sessionHandler.streamSession != null && sessionHandler.streamSession == sessionHandler.mSession) {
                                    for (final Stream stream : sessionHandler.pendingStreams) {
                                        Logger.log(Log.INFO, "[TokBox][SessionH]", Utils.newBuilderString("streamCreated subscriber steam sessionId: ").append(sessionHandler.mSession.getSessionId()).append(", streamId: ").append(stream.getStreamId()).toString());
                                        SubscriberKit subscriberKit = sessionHandler.mDelegate.onSessionStreamCreated(sessionHandler.mSession, stream);
                                        sessionHandler.subscribers.add(subscriberKit);
                                        sessionHandler.subscriberByStream.put(stream, subscriberKit);
                                        Map<String, String> streamParams = null;
                                        Type type = new StringMapTypeToken(sessionHandler).getType();
                                        streamParams = GsonParser.getInstance().gson.fromJson(stream.getConnection().getData(), type);
                                        EventBus.getDefault().post(new OverloadedNotification("NOTIFICATION_GALTAVIK_VIDEO_PUBLISHED", streamParams));
                                        sessionHandler.reportEvent("publish", sessionHandler.mSession.getSessionId(), sessionHandler.mSession.getConnection().getData(), null);
                                    }
                                }

                                sessionHandler.streamSession = null;
                                sessionHandler.pendingStreams.clear();
                            }
                        });
                    }
                }
                else
                {
                    createChannel();
                }
            }
            else if ((tb.getOpenTokSession() != null) && (tb.getOpenTokSession().mSession == null) && PermissionManager.getInstance().isVideoCallAllowed())
            {
                final SessionStateHandler handler = AppManager.getInstance().getDeepLinkHelper();
                // No channel is created from here while the deep-link state is in a game show.
                if (handler == null || handler.getSessionState() == null || !handler.getSessionState().isInGameShow()) {
                    createChannel();
                }
            }
        }

            // Re-registers after appEnterBackground unregistered. The guard matters because
            // EventBus throws when an object is registered twice.
            if(!EventBus.getDefault().isRegistered(this))
            {
                EventBus.getDefault().register(this);
            }

            if (tb.getOpenTokSession()!=null && tb.getOpenTokSession().mSession != null)
            {
                tb.getOpenTokSession().mSession.onResume();
            }

            if (tb.getPublisher() != null && tb.getPublisher().publisher !=null)
            {
                tb.getPublisher().publisher.onResume();
                // Video publishing follows the camera mute flag instead of being forced back on,
                // and stays off while the video call is still not allowed.
                tb.getPublisher().publisher.setPublishVideo(!CameraCapturer.getInstance().videoMuted
                        && PermissionManager.getInstance().isVideoCallAllowed());
            }

            if(PermissionManager.getInstance().checkPermission(PermissionType.Audio, false))
            {
                AppManager.getInstance().getAudioDevice().onResume();
            }

    }

    public final void handleSessionFetchFailure(String id) {
        String logMsg = "Failed to fetch session object from our server for channelId: ";
        Logger.log(Log.INFO, "[TokBox][TVC]", logMsg + id);
        // A null id only logs. onSessionObjectReceiveFailed takes this path.
        if (id != null) {
            long myUserId = UserHelper.getInstance().getCurrentUser().getUser().getUserId();
            onFailure(myUserId, null, true);
        }
    }

    @Override
    public boolean checkAndUpdateVideoSession() {
        SessionStateModel stateModel = Utils.currentSessionState();
        OpenTokManager tb = OpenTokManager.getInstance();
        Session sessionToCheck = tb.getOpenTokSession().mSession;
        // Requires a non-null session and a state model with a session id. It reconnects only when
        // the state names another session and exactly one participant is tracked.
        if (stateModel != null && !stateModel.getSessionId().equals(sessionToCheck.getSessionId()) && participants.size() == 1) {
            // update the session in model and reconnect
            AppManager.getInstance().getDeepLinkHelper().adjustUserActiveState(stateModel);
            connectToChannel(stateModel, null, null);

            return true;
        }

        return false;
    }

    @Override
    public boolean checkCurrentSessionAndConnectToChannel(SessionStateModel model, String sessionId, Map data) {
        // Never replaces an existing connection. Once a current session id is set, this returns
        // false and does nothing.
        if ((currentSessionId == null)) {
            return connectToChannel(model, sessionId, data);
        }
        return false;
    }

    @Override
    public void cleanup() {
        OpenTokManager tb = OpenTokManager.getInstance();
        tb.cleanup();
        clearVideoView();
        // Participants are cleared only after clearVideoView has detached their containers, since
        // it walks this list.
        participants.clear();
        // A null id lets the next checkCurrentSessionAndConnectToChannel or createChannel connect
        // again.
        currentSessionId = null;
    }

    @Override
    public void clearPublisherView() {
        // In audio-only mode the preview view is left attached.
        if (!AppManager.getInstance().getStorageHelper().settings.audioOnly && localVideoView != null && localVideoView.getParent() != null) {
            ((ViewGroup) localVideoView.getParent()).removeView(localVideoView);
        }
    }

    @Override
    public void clearVideoView() {
        for (OpenTokParticipant participant : participants) {
            if (participant.container != null && participant.container.getParent() != null) {
                ((ViewGroup) participant.container.getParent()).removeView(participant.container);
            }
        }
        if (activePlayerCells != null) {
            AppUtils.beforeActivePlayersUpdate();
            activePlayerCells.clear();
        }
        if (passivePlayers != null) {
            passivePlayers.clear();
        }
    }

    @Override
    public boolean connectToChannel(final SessionStateModel model, final String sessionId, Map data) {
        // Always tears down the current call first, even when no id resolves and the method
        // returns false.
        disconnect();
        SessionData sessionData;
        if (sessionId != null || (model != null && model.getSessionId()!= null)) {
            String logMsg = "Reconnect to session based on session id ";
            Logger.log(Log.INFO, "[TokBox][TVC]", logMsg + (sessionId != null ? sessionId : model.getSessionId()));
            OpenTokManager.getInstance().setRemoteSession(true);
            OpenTokManager.getInstance().setEnabled(false);
            OpenTokManager.getInstance().setCallState(CallState.CallStateConnecting);
            callRecordHelper.flushRecords(false);
        }

        String id = sessionId;
        if(id == null && model != null && model.getSessionId() != null)
            id = model.getSessionId();

        // The store may return data for a different session than requested, including when id is
        // null. For example, a model id "s1" with returned data for "s2" makes "s2" the current
        // session.
        sessionData = sessionDataStore.requestSession(id);
        if (sessionData != null) {
            id = sessionData.getSessionId();
        }

        currentSessionId = id;
        if (sessionData != null) {
            applySessionData(sessionData);
        }

        if (currentSessionId != null) {
            Map<String, String> params = buildSessionParams(currentSessionId);
            if (data != null) {
                // Entries from data are added after the base params, so they override the same
                // keys.
                params.putAll(data);
            }
            sendWillConnectNotification(params, model);
            return true;
        }

        return false;
    }

    @Override
    public void createChannel() {
        createChannel(true);
    }

    @Override
    public void disconnect() {
        Logger.log(Log.INFO, "[TokBox][TVC]", "Disconnect from connected session.");
        cleanup();
        // Runs setupView again with the just-cleared active map, so the local preview cell is the
        // first entry added back.
        setupView(activeViewListener, passiveViewListener, activePlayerCells);
    }

    @Override
    public void failure(Throwable error, String id) {
        handleSessionFetchFailure(id);
    }

    @Override
    public String fetchCachedSession() {
        String id = null;
        SessionData sessionData = sessionDataStore.popCachedSession();
        if (sessionData != null) {
            id = sessionData.getSessionId();
        }

        return id;
    }

    @Override
    public void flipCamera() {
        OpenTokManager.getInstance().cycleCamera();
    }

    @Override
    public Map<Long, IParticipantCellView> getCurrentActivePlayersArray() {
        return activePlayerCells;
    }

    @Override
    public List<OpenTokParticipant> getCurrentPassivePlayersArray() {
        return passivePlayers;
    }

    @Override
    public SessionData getNextSessionToConnect() {
        List<SessionData> sessions = sessionDataStore.cachedSessions;
        // Returns the last cached session. An empty cache throws IndexOutOfBoundsException.
        return sessions.get(sessions.size() - 1);
    }

    @Override
    public CallRecordTracker getParticipantCallRecordHelper() {
        return callRecordHelper;
    }

    @Override
    public OpenTokParticipant getParticipantForUserId(long userId) {
        for (OpenTokParticipant participant : participants) {
            if (participant.userId == userId) {
                return participant;
            }
        }

        return null;
    }

    @Override
    public String getUserIdForBlocker() {

        return blockerUserId;
    }

    @Override
    public void initPreviewAndCreateChannel() {
        if (PermissionManager.getInstance().isVideoCallAllowed()) {
            startPreview();
        }

        // The first channel is created only after the guest-initialized event has arrived and only
        // once. Passing false keeps any current session id.
        if (initialChannelPending && guestInitialized) {
            createChannel(false);
        }
    }

    @Override
    public boolean isBlockedInVideoCall() {
        return blockedInVideoCall;
    }

    @Override
    public boolean isConnectedTo(SessionStateModel model) {
        if ((null == model)||(currentSessionId == null)) {
            return false;
        }

        return currentSessionId.equals(model.getSessionId());
    }

    @Override
    public boolean isUserActiveInCurrentState(long userId) {
        return isUserInState(userId, true);
    }

    @Override
    public boolean isUserPassiveInCurrentState(long userId) {
        return isUserInState(userId, false);
    }

    @Override
    public void onFailure(long userId, Session session, boolean isReport) {
        boolean isMe = Utils.currentUserId() == userId;
        if(isMe)
        {
            // A null key addresses the local user's own call status timer.
            OpenTokManager.getInstance().getRetryTimer().cancelCallStatusTimer(null, true);
        }
        else
        {
            OpenTokManager.getInstance().getRetryTimer().cancelCallStatusTimer(String.valueOf(userId), true);
        }

        // Timers are cancelled before this check, so they stop even when error handling is turned
        // off.
        if (!AppParamModel.getInstance().isVideoChatErrorHandlingEnabled()) {
            return;
        }

        String eventName = isMe
                ? "NOTIFICATION_SELF_VIDEO_CHAT_WILL_CONNECT_FAILED"
                : "NOTIFICATION_PARTICIPANT_VIDEO_CHAT_DISCONNECTED";

        Map<String, Object> map = new HashMap<>();
        map.put("userId", String.valueOf(userId));

        if (isReport) {
            // Requires activePlayerCells to be non-null. More than one active cell selects the
            // group popup; otherwise the self popup is used.
            if (activePlayerCells.size() > 1) {
                map.put("ERROR_POPUP_TYPE", ErrorType.VideoChat);
            } else {
                map.put("ERROR_POPUP_TYPE", ErrorType.VideoChatSelf);
            }
        }

        EventBus.getDefault().post(new OverloadedNotification(eventName, map));

    }

    @Override
    public void onParticipantAnchorFilterApplied(Map<String, String> remoteParams) {
        String filterId = remoteParams.get("REMOTE_FILTER_ID");
        String remoteGiff = remoteParams.get("REMOTE_ASSET_IN_FILTER_ID");
        // userId must be a decimal string within int range, or parsing throws.
        long userId = Integer.parseInt(remoteParams.get("userId"));
        OpenTokParticipant participant = getParticipantForUserId(userId);
        if (participant == null) {
            return;
        }
        Filter filter = FilterManager.getInstance().getFilterById(filterId);
        if (filter == null) {
            return;
        }
        filter.updateAugmentor(false, null);
        // The prop is shown only when a face is detected and the mask is ready. Props are cached
        // per filter and asset pair.
        if (filter.getAugmentor().augmented && filter.getAugmentor().released) {
            AssetDataModel assetDataModel = AssetDataModelCache.getUnCachedDataModelFor(
                    remoteGiff, filterId, false, GameType.JoyRide);
            AnimatedPropAsset prop;
            String key = Utils.concatThreeDup(filterId, "_", remoteGiff);
            if (filterCache.get(key) != null) {
                prop = filterCache.get(key);
            } else {
                prop = new AnimatedPropAsset(filter.getAsset(), assetDataModel);
                filterCache.put(key, prop);
            }
            JoyrideUtils.getClockSkewMillis();

            prop.show(participant.container);
        }
    }

    @Override
    public void onPublisherStreamingStart(final View view) {
        Logger.log(Log.INFO, "[TokBox][TVC]", "onPublisherStreamingStart");
    }

    @Override
    public void onSessionConnected(Session session) {
        String sessionId = session.getSessionId();
        String sessionLogText = Utils.newBuilderString("Video chat session connected to sessionId: ").append(sessionId).toString();
        Logger.log(Log.INFO, "[TokBox][TVC]", sessionLogText);
        // Pending state is cleared before anything else, so data held for an earlier session is
        // discarded once a session connects.
        resetPendingSession();
        Map<String, String> params = buildSessionParams(sessionId);

        // Sends the will-connect notification deferred by onSessionObjectReceived before the
        // connected notification, so listeners see them in that order.
        if (pendingConnectNotify) {
            pendingConnectNotify = false;
            sendWillConnectNotification(params, null);
        }

        EventBus.getDefault().post(new OverloadedNotification("NOTIFICATION_SELF_VIDEO_CHAT_CONNECTED", params));
        SessionStateModel session1 = AppManager.getInstance().getDeepLinkHelper().getSessionState();

        if(session1 != null)
        {
            if(session1.getAllUsersCount() > 1)
            {
                if ( session1.isInGame())
                {

                    SocialStatusUpdater.getInstance().sendBiStatus(session1.getAllUsersList(), AppUtils.getGameShowCode(session1.getGameType()));
                }
                else
                {
                    SocialStatusUpdater.getInstance().sendBiStatus(session1.getAllUsersList(), "VIDEO_CHAT");
                }
            }
        }

        if (OpenTokManager.getInstance().getRetryTimer() != null) {
            OpenTokManager.getInstance().getRetryTimer().cancelSessionConnectTimer();
        }
    }

    @Override
    public void onSessionDisconnected(SessionData sessionObject, Session sessionToDisconnect, boolean isFailure, boolean retryAllowed) {
        // Set even when there is no session, so the next session object for the current id is
        // reapplied instead of held.
        pendingSessionReset = true;
        if (sessionToDisconnect == null) {
            return;
        }
        String sessionId = sessionToDisconnect.getSessionId();
        Map<String, String> params = buildSessionParams(sessionId);
        params.put("isFailed", String.valueOf(isFailure));
        EventBus.getDefault().post(new OverloadedNotification("NOTIFICATION_SELF_VIDEO_CHAT_DISCONNECTED", params));

        // Reconnect and pending-data handling only happen while the app is started. Otherwise only
        // the disconnected notification is posted.
        if (AppUtils.isAppStarted()) {
            if (isFailure && retryAllowed) {
                // A retryable failure reconnects with the same session data and leaves the pending
                // data in place.
                OpenTokManager.getInstance().connect(sessionObject);
            } else {
                if(isFailure) {
                    long myUserId = UserHelper.getInstance().getCurrentUser().getUser().getUserId();
                    onFailure(myUserId, sessionToDisconnect, true);
                }
                if (hasPendingSessionData && pendingSessionData != null) {
                    if (pendingSessionData.getSessionId().equals(currentSessionId)) {
                        applySessionData(pendingSessionData);
                    }

                    // Pending data is cleared whether or not it matched the current session.
                    resetPendingSession();
                }
            }
        }
    }

    @Override
    public void onSessionObjectReceiveFailed() {
        handleSessionFetchFailure(null);
    }

    @Override
    public void onSessionObjectReceived(SessionData data) {
        if (TextUtils.isEmpty(currentSessionId)) {
            if (GameManager.getInstance().getActiveGame().gameType != GameType.JoyRide
                    && GameManager.getInstance().pendingGame == null
                    && (GameManager.getInstance().currentGame == null || !AppUtils.isGameShowType(GameManager.getInstance().currentGame.gameType))) {
                GameManager.getInstance().pendingGame = JoyrideUtils.createGameHandler(GameType.JoyRide);
            }

            pendingConnectNotify = true;
            // With no current session the object is adopted immediately. The will-connect
            // notification is deferred through pendingConnectNotify until onSessionConnected.
            currentSessionId = data.getSessionId();
            applySessionData(data);
        } else if (currentSessionId.equals(data.getSessionId()) && pendingSessionReset) {
            applySessionData(data);
            resetPendingSession();
        } else {
            // Anything else is held as pending, and only the latest one is kept.
            // onSessionDisconnected applies it only if its id matches currentSessionId.
            hasPendingSessionData = true;
            pendingSessionData = data;
        }
    }

    @Override
    public void onSubscriberStreamingChange(SubscriberKit subscriber, Session sessionToDisconnect, Connection connection1, boolean isConnected, boolean hasError) {

        Connection connection = connection1;
        Map<String, String> participantMap = parseConnectionData(connection, sessionToDisconnect);
        UserModel userModel = UserModel.getUserModel(participantMap.get("userData"));
        long participantId = Long.valueOf(participantMap.get("userId"));

        String participantIdText = participantMap.get("userId");

        if (userModel != null) {
            try {
                userModel.getNameText();
            } catch (Exception e) {
            }
        }

        Uri profileUri = null;

        if (userModel != null) {
            profileUri = userModel.getProfileAsUrl(true);
        }

        // Connection data must contain a numeric userId. An error still attaches the view, so the
        // participant shows its fallback state.
        if (isConnected || hasError) {
            String logMsg = "onSubscriberStreamingChange participant added connectionId: ";
            logMsg += connection.getConnectionId() + ", userId: " + participantId;
            Logger.log(Log.INFO, "[TokBox][TVC]", logMsg);

            boolean isNewParticipant;
            OpenTokParticipant participant = getParticipantForUserId(participantId);
            if (participant != null) {
                isNewParticipant = false;
                if (participant.container != null) {
                    // Clearing the container also drops any filter overlays; the filter is applied
                    // again below with isReset set once the stream connects.
                    participant.container.removeAllViews();
                }
            } else {
                isNewParticipant = true;
                participant = new OpenTokParticipant();
                participant.userId = participantId;
                participant.uri = profileUri;
                participant.videoState = RevealState.ShowLoader;
                FrameLayout frameLayout = new FrameLayout(JoyrideApplication.instance);
                participant.container = frameLayout;
                participants.add(participant);
                addParticipantCell(participant);
            }

            participant.subscriber = subscriber;

            View view = subscriber.getView();
            // A View can have only one parent, so adding it without first detaching it from an
            // earlier container would throw IllegalStateException.
            ViewParent parent = view.getParent();
            if (parent != null && (parent instanceof ViewGroup)) {
                ((ViewGroup) parent).removeView(view);
            }

            if (participant.container == null) {
                participant.container = new FrameLayout(JoyrideApplication.instance);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Index 0 puts the video behind the container's other children, so filter frames and
            // props stay on top.
            participant.container.addView(view, 0, layoutParams);

            if (hasError) {
                // After an error the view stays in the container, but the participant no longer
                // holds the subscriber.
                participant.subscriber = null;
            }

            if (subscriber.getStream() != null && subscriber.getStream().hasVideo()) {
                participant.videoState = RevealState.DoReveal;
            } else {
                participant.videoState = RevealState.ShowWithoutLoader;
            }
            if (isNewParticipant)
            {
                reloadData();

            } else if (!isConnected && !hasError) {
                reloadData();
            } else {
                // An existing participant that connects or fails only reloads its own active cell,
                // not both lists.
                if (activeViewListener != null) {
                    activeViewListener.reloadForActive(participantId);
                }
            }

            participantMap.put("isFailed", String.valueOf(hasError));
            EventBus.getDefault().post(new OverloadedNotification("NOTIFICATION_PARTICIPANT_VIDEO_STARTED", participantMap, null));

            if (isConnected) {
                Map<String, String> params = Utils.newHashMapTwo("userId", participantIdText);
                params.put("isReset", String.valueOf(true));
                // Requires a non-null deep-link session state.
                params.put("filterId", AppManager.getInstance().getDeepLinkHelper().getSessionState().getSessionFilterWithUser(participantIdText));
                if (!subscriber.getStream().hasAudio()) {
                    EventBus.getDefault().post(new OverloadedNotification("NOTIFICATION_PARTICIPANT_AUDIO_DISABLED", null, subscriber));
                }
                // isReset forces the filter to be applied again even if it matches the
                // participant's current filter.
                applyFilterToParticipant(params);
                OpenTokManager.getInstance().getRetryTimer().cancelUserSubscribeTimers(participantIdText);
                EventBus.getDefault().post(new OverloadedNotification("NOTIFICATION_SUBSCRIBER_CALL_CONNECTED", null, participant));
            }
            OpenTokManager.getInstance().getRetryTimer().cancelCallStatusTimer(participantIdText, false);
        } else {
            OpenTokManager.getInstance().getRetryTimer().cancelCallStatusTimer(participantIdText, true);
        }
    }

    @Override
    public void onSubscriberSubscribed(Subscriber subscriber, Stream stream) {
        // This reason tag is not filtered for party rooms, unlike the one from
        // participantDidConnect.
        notifyParticipantConnected(stream.getConnection(), stream.getSession(), "galtavikSessionStartedSubscription");
    }

    @Override
    public void participantDidConnect(Session session,final Connection connection) {
        String logMsg = "Participant with data ";
        logMsg += connection.getData() + " connected to session " + session.getSessionId();
        Logger.log(Log.INFO, "[TokBox][TVC]", logMsg);
        String reason = "galtavikSessionParticipantConnected";
        notifyParticipantConnected(connection, session, reason);
    }

    @Override
    public void participantDidDisconnect(Session session, Connection connection) {
        String logMsg = "Participant with data ";
        logMsg += connection.getData() + " disconnected to session " + session.getSessionId();
        Logger.log(Log.INFO, "[TokBox][TVC]", logMsg);
        // The participant's view is left in place here; only the notification and timer are
        // handled.
        Map<String, String> params = parseConnectionData(connection, session);
        OverloadedNotification notification = new OverloadedNotification("NOTIFICATION_PARTICIPANT_VIDEO_CHAT_DISCONNECTED", params);
        EventBus.getDefault().post(notification);
        String userId = params.get("userId");
        OpenTokManager.getInstance().getRetryTimer().cancelCallStatusTimer(userId, true);
    }

    @Override
    public void participantVideoDisabled(Map<String, SubscriberKit> subscribers, SubscriberKit remoteStream) {
        String logMsg = "Participant ";
        logMsg += remoteStream + " Video Disabled to session " + remoteStream.getStream().getSession().getSessionId();
        Logger.log(Log.INFO, "[TokBox][TVC]", logMsg);
        EventBus.getDefault().post(new OverloadedNotification("NOTIFICATION_PARTICIPANT_VIDEO_CHAT_DISABLED", subscribers, remoteStream));
    }

    @Override
    public void participantVideoEnabled(Map<String, SubscriberKit> subscribers, SubscriberKit remoteStream) {
        String logMsg = "Participant ";
        logMsg += remoteStream + " Video Enabled to session " + remoteStream.getStream().getSession().getSessionId();
        Logger.log(Log.INFO, "[TokBox][TVC]", logMsg);
        EventBus.getDefault().post(new OverloadedNotification("NOTIFICATION_PARTICIPANT_VIDEO_CHAT_ENABLED", subscribers, remoteStream));
    }

    /**
     * Passive cells are reloaded before active ones.
     */
    @Override
    public void reloadData() {
        if (passiveViewListener != null) {
            passiveViewListener.reloadAll(OpenTokParticipant.ParticipantMode.Passive);
        }

        if (activeViewListener != null) {
            activeViewListener.reloadAll(OpenTokParticipant.ParticipantMode.Active);
        }
    }

    @Override
    public boolean removeParticipantViewForUserId(long userId) {
        OpenTokParticipant openTokParticipant = getParticipantForUserId(userId);
        boolean isUserRemoved = false;

        if (openTokParticipant != null) {
            String logMsg = "onSubscriberStreamingChange participant removed userId: " + userId;
            Logger.log(Log.INFO, "[TokBox][TVC]", logMsg);
            isUserRemoved = true;
            // Removes the participant from the participant list, the active cells and the passive
            // list alike.
            participants.remove(openTokParticipant);

            if (activePlayerCells != null) {
                AppUtils.beforeActivePlayersUpdate();
                activePlayerCells.remove(openTokParticipant.userId);
            }

            if (passivePlayers != null) {
                passivePlayers.remove(openTokParticipant);
            }
            reloadData();
        }
        return isUserRemoved;
    }

    @Override
    public void resetPreviousSessionConnection() {
        pendingSessionReset = true;
    }

    @Override
    public void setIsBlockedInVideoCall(boolean isBlocked) {
        blockedInVideoCall = isBlocked;
    }

    @Override
    public void setVideoEnable(boolean isEnable) {
        OpenTokManager tb = OpenTokManager.getInstance();

        if (tb.getPublisher().publisher != null) {
            tb.getPublisher().publisher.setPublishVideo(isEnable);
        }
    }

    @Override
    public void setupView(IParticipantViewChangeListener activeViewListener, IParticipantViewChangeListener passiveViewListener, Map<Long, IParticipantCellView> activeParticipants) {
        this.activeViewListener = activeViewListener;
        this.passiveViewListener = passiveViewListener;
        this.activePlayerCells = activeParticipants;
        clearPublisherView();
        // Without a local preview view nothing is added, not even the remote participants.
        if (localVideoView != null) {
            OpenTokParticipant participant = new OpenTokParticipant();
            participant.container = localVideoView;
            UserModel userModel = UserManager.getInstance().getUserModel();
            participant.userId = userModel.getUserId();
            participant.uri = userModel.getProfileAsUrl(true);
            participant.videoState = RevealState.ShowingVideo;
            // The local user's cell is added before the remote ones; a map that keeps insertion
            // order lists it first.
            AppUtils.beforeActivePlayersUpdate();
            addParticipantCell(participant);

            for (OpenTokParticipant mParticipant : participants) {
                addParticipantCell(mParticipant);
            }
            reloadData();
        }
    }

    @Override
    public void startPreview() {
        Logger.log(Log.INFO, "[TokBox][TVC]", "Start preview from publish object view.");

        // The preview view is taken only once. Later calls keep the existing view, and the
        // capturer must be a CameraCapturer.
        if (localVideoView == null) {
            PublisherKit publisher = OpenTokManager.getInstance().getPublisher().publisher;
            OpenTokManager.getInstance().getPublisher().resumePreview();
            localVideoView = ((CameraCapturer) publisher.getCapturer()).sdkSession;
        }
    }

    @Override
    public void startPublish() {
        // Republishes only for an active current user.
        if (UserHelper.getInstance().getCurrentUser().getIsActive()) {
            OpenTokManager.getInstance().republish();
        }
    }


    @Override
    public void success(Object data) {
        // The response object must be a SessionData, or this cast throws ClassCastException.
        SessionData sessionData = (SessionData) data;
        // Unlike onSessionObjectReceived, a null currentSessionId here also leads to the pending
        // branch rather than adopting the session.
        if (currentSessionId != null && currentSessionId.equals(sessionData.getSessionId()) && pendingSessionReset) {
            applySessionData(sessionData);
            resetPendingSession();
        } else {
            hasPendingSessionData = true;
            pendingSessionData = sessionData;
        }
    }

    @Override
    public boolean updateParticipantVideoStateForUserId(final long userId, RevealState state) {

        boolean didUpdateState = false;
        OpenTokParticipant openTokParticipant = getParticipantForUserId(userId);
        if (openTokParticipant != null) {
            // Default is never applied. Returns true only when the state actually changed.
            if (state != RevealState.Default && openTokParticipant.videoState != state) {
                String logMsg = "updateParticipantViewForUserId participant userId: " + userId + " Video State " + state;
                Logger.log(Log.INFO, "[TokBox][TVC]", logMsg);
                didUpdateState = true;
                openTokParticipant.videoState = state;
            }
        }

        return didUpdateState;
    }

    @Override
    public void createChannel(boolean reset) {
        // Cleared even when reset is false, so initPreviewAndCreateChannel never creates the first
        // channel twice.
        initialChannelPending = false;
        if (reset) {
            currentSessionId = null;
        }

        if (currentSessionId == null) {
            Logger.log(Log.INFO, "[TokBox][TVC]", "Create session object from our server.");

            // Without video call permission, sessions are fetched into the store instead of
            // connecting, and only when the cache is empty.
            if (!PermissionManager.getInstance().isVideoCallAllowed()) {
                if (sessionDataStore.cachedSessions.size() == 0) {
                    JoyrideUtils.fetchUserSessions(null, 2, false, true, sessionDataStore);
                }
            } else {
                // Null arguments let the session store choose which session to connect.
                connectToChannel(null, null, null);
            }
        }
    }

    public final IParticipantCellView createCellView(OpenTokParticipant participant) {
        // currentGame must be non-null. The branches are checked in order: trivia types, headshot,
        // game show, an initialized app, then the default cell.
        GameType gameType = GameManager.getInstance().currentGame.gameType;
        boolean isTrivia = gameType != null && (gameType == GameType.Trivia || gameType == GameType.PopTrivia || gameType == GameType.AudioTrivia || gameType == GameType.EvviRo);
        if (isTrivia) {
            Logger.log(Log.INFO, "[TokBox][TVC]", Utils.newBuilderString("Cell created for Trivia : ").append(participant.userId).toString());
            return gameType.ordinal() != 8
                    ? new TriviaCellView(JoyrideApplication.instance, participant, R.layout.layout_trivia_cell)
                    : new TriviaCellOverlay(JoyrideApplication.instance, participant, R.layout.layout_trivia_cell);
        } else if (GameManager.getInstance().currentGame.gameType != null && GameManager.getInstance().currentGame.gameType == GameType.HEADSHOT) {
            Logger.log(Log.INFO, "[TokBox][TVC]", Utils.newBuilderString("Cell created for Headshot : ").append(participant.userId).toString());
            return new HeadshotParticipantCellView(JoyrideApplication.instance, participant, R.layout.layout_headshot_cell);
        }
        else if (GameType.isShow(GameManager.getInstance().currentGame.gameType)) {
            Logger.log(Log.INFO, "[TokBox][TVC]", Utils.newBuilderString("Cell created for GameShow : ").append(participant.userId).toString());
            return new ParticipantCellView(JoyrideApplication.instance, participant, R.layout.layout_participant_cell);
        }
        else if (AppManager.getInstance().isInitialized()) {
            Logger.log(Log.INFO, "[TokBox][TVC]", Utils.newBuilderString("Cell created for Game Video Call : ").append(participant.userId).toString());
            LiveGroupVideoChatCellView cellView = new LiveGroupVideoChatCellView(JoyrideApplication.instance);
            cellView.setupViewForVideoType(participant);
            return cellView;
        } else {
            Logger.log(Log.INFO, "[TokBox][TVC]", Utils.newBuilderString("Cell created for joyride : ").append(participant.userId).toString());
            return new ParticipantCellView(JoyrideApplication.instance, participant, R.layout.layout_participant_cell);
        }
    }

    /**
     * Delivered on the main thread because applying a filter changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataNotification notification) {
        String eventName = notification.eventName;
        if ("NOTIFICATION_PUBNUB_SESSION_FILTER_UPDATE".equals(eventName)) {
            Map params = notification.params;
            applyFilterToParticipant(params);
        }
    }

    /**
     * Without a thread mode, EventBus runs these handlers on the posting thread.
     */
    @Subscribe
    public void onEvent(final KeyedNotification notification) {
        String eventName = notification.eventName;

        if ("NOTIFICATION_GUE_INITIALIZED".equals(eventName)) {
            guestInitialized = true;
        }
    }

    @Subscribe
    public void onEvent(final OverloadedNotification notification) {

        String eventName = notification.eventName;
        if ("NOTIFICATION_PARTICIPANT_VIDEO_CHAT_CONNECTED".equals(eventName)) {
            Session sessionToCheck = OpenTokManager.getInstance().getOpenTokSession().mSession;
            // Here the user data from the notification takes the place of raw connection data.
            OpenTokManager.getInstance().getRetryTimer().scheduleVideoStateTimer((String) notification.params.get("userData"), sessionToCheck, (String) notification.params.get("userId"), "galtavikSessionConnected");
        }
        else if ("NOTIFICATION_HANG_UP_ON_BLOCK".equals(eventName)) {
           Map<String, Object> params = notification.params;
           if (params != null) {
               setIsBlockedInVideoCall(true);
               blockerUserId = (String) params.get("blockeruserId");
               // Keeps blockerUserId non-null when the event lacks a blocker id.
               if (blockerUserId==null)
               {
                   blockerUserId="";
               }
           }
        }
    }

    /**
     * The pending-reset flag and the pending data are always cleared together.
     */
    public final void resetPendingSession() {
        pendingSessionReset = false;
        hasPendingSessionData = false;
        pendingSessionData = null;
    }

    public final void applySessionData(SessionData sessionData) {
        String logMsg = "onSessionObjectCreated, got token for session : ";
        logMsg += sessionData.getSessionId() + ", apiKey: " + sessionData.getApiKey();
        Logger.log(Log.INFO, "[TokBox][TVC]", logMsg);
        OpenTokManager.getInstance().connect(sessionData);
    }


    /**
     * Passive users go to passivePlayers as participants. Active users get a new cell keyed by
     * userId, which replaces any earlier cell for the same id.
     */
    public final void addParticipantCell(OpenTokParticipant participant) {
        if (PartyRoomManager.isUserPassive(Long.toString(participant.userId))) {
            if (passivePlayers != null) {
                passivePlayers.add(participant);
            }
        } else if (activePlayerCells != null) {
            activePlayerCells.put(participant.userId, createCellView(participant));
        }
    }

    public final boolean isUserInState(long userId, boolean isUserActive) {
        //Retrieve participant with userId received
        OpenTokParticipant openTokParticipant = null;
        // Scans the whole list, so with duplicate ids the last match is checked, while
        // getParticipantForUserId returns the first.
        for (OpenTokParticipant participant : participants) {
            if (participant.userId == userId) {
                openTokParticipant = participant;
            }
        }

        if (openTokParticipant != null) {
            boolean found = false;
            if (isUserActive) {
                if (activePlayerCells != null && activePlayerCells.get(openTokParticipant.userId) != null) {
                    found = true;
                }
            } else {
                if (passivePlayers != null && passivePlayers.contains(openTokParticipant)) {
                    found = true;
                }
            }
            return found;
        }

        return false;
    }

    public final OpenTokParticipant createParticipant(long participantId, Uri participantUri) {
        OpenTokParticipant participant = new OpenTokParticipant();
        FrameLayout frameLayout = new FrameLayout(JoyrideApplication.instance);
        participant.container = frameLayout;
        // A black background sits behind the video while the loader is shown.
        participant.container.setBackgroundColor(Color.BLACK);
        participant.videoState = RevealState.ShowLoader;
        participant.userId = participantId;
        participant.uri = participantUri;
        return participant;
    }

    public final void applyFilterToParticipant(Map params) {
        // Filters are not applied while the session state is in a game or game show presence is
        // ready. This requires a non-null session state.
        if (AppManager.getInstance().getDeepLinkHelper().getSessionState().isInGame() || GameShowManager.getInstance().isPresenceReady()) {
            return;
        }

        String userId = (String) params.get("userId");
        // A participant never gets a filter through this path for the local user.
        if (AppUtils.getCurrentUserIdString().equals(userId)) {
            return;
        }

        String isResetText = (String) params.get("isReset");
        boolean isReset = false;
        if (!TextUtils.isEmpty(isResetText)) {
            // A missing or empty isReset means false. Boolean.valueOf accepts "true" in any letter
            // case and treats anything else as false.
            isReset = Boolean.valueOf(isResetText);
        }

        String filterId = (String) params.get("filterId");
        Logger.log(Log.INFO, "[TokBox][TVC]", "[FILTER] " + filterId);
        OpenTokParticipant participant = getParticipantForUserId(Long.valueOf(userId));
        if (participant != null) {
            Filter filter = FilterManager.getInstance().getFilterById(filterId);
            // Compares filter instances by reference. The same filter is a no-op unless isReset is
            // true.
            if (participant.filter == filter && !isReset) {
                return;
            }

            if (participant.container != null) {
                // Children are collected first and removed in a second pass, because removing
                // while walking by index would shift later children down and skip some of them.
                List<View> deleteViews = new LinkedList<>();
                for (int i = 0; i < participant.container.getChildCount(); i++) {
                    View child = participant.container.getChildAt(i);
                    if (child instanceof ImageView) {
                        // PropImageViews reporting isGarbageView are kept; every other ImageView
                        // child is treated as a filter overlay and removed.
                        if (child instanceof PropImageView && ((PropImageView) child).getIsGarbage()) {
                            continue;
                        }

                        deleteViews.add(child);
                    }
                }

                for (View tag : deleteViews) {
                    if (tag.getParent() != null) {
                        ((ViewGroup) tag.getParent()).removeView(tag);
                    }
                }

                // Replacing the cache prevents props built for the previous filter from being
                // reused.
                filterCache = new HashMap<>();
            }

            // A null filter still clears the overlays above and stores null as the participant's
            // filter.
            if (filter != null) {
                // One timestamp is shared by every frame and animation, so they start in step.
                long now = System.currentTimeMillis();
                filter.updateAugmentor(false, null);
                if (filter.getFrames() != null) {
                    for (ImageAsset lut : filter.getFrames()) {
                        lut.addImageView(participant.container, 0, true, 0, now);
                    }
                }

                if (filter.getFrameAnimations() != null) {
                    for (AnimatedImageAsset gif : filter.getFrameAnimations()) {
                        gif.addImageView(participant.container, 0, true, 0, now);
                    }
                }
            }

            participant.filter = filter;
        }
    }

    public final void notifyParticipantConnected(Connection connection, Session session, String reason) {
        // Only the participant-connected path is skipped in party rooms; the subscription path
        // still proceeds.
        if ("galtavikSessionParticipantConnected".equals(reason)) {
            SessionStateModel sessionStateModel = Utils.currentSessionState();
            if (sessionStateModel != null && sessionStateModel.isPartyRoom()) {
                return;
            }
        }

        Map<String, String> params = parseConnectionData(connection, session);
        String userId = params.get("userId");
        boolean isParticipantOnUI = activePlayerCells.get(Long.valueOf(userId)) != null;
        String userInfo = params.get("userInfo");
        // If the user is inactive, the video state timer is not scheduled.
        boolean shouldRequestDevice = true;
        if (!TextUtils.isEmpty(userInfo)) {
            Map map = AppUtils.jsonStringToMap(userInfo);
            Object isActiveObj = map.get("isActive");
            if (isActiveObj != null) {
                // The isActive value must be a JSON boolean, or this cast throws. For example,
                // userInfo {"isActive":false} suppresses the video state timer.
                shouldRequestDevice = (Boolean) isActiveObj;
            }
        }

        boolean isAppStarted = AppUtils.isAppStarted();
        // Users already shown as active cells get no connected notification. Otherwise it needs a
        // started app or more than one active cell.
        boolean sendParticipantConnectedNotification = !isParticipantOnUI && (isAppStarted || activePlayerCells.size() > 1);


        if (sendParticipantConnectedNotification) {
            OverloadedNotification notification = new OverloadedNotification("NOTIFICATION_PARTICIPANT_VIDEO_CHAT_CONNECTED", params);
            EventBus.getDefault().post(notification);
        }

        if (shouldRequestDevice) {
            OpenTokManager.getInstance().getRetryTimer().scheduleVideoStateTimer(connection.getData(), session, null, reason);
        }
    }

    public final void sendWillConnectNotification(Map params, SessionStateModel sessionStateModel) {
        // The will-connect notification is suppressed during a game show that is not playable.
        boolean inGameShow = AppUtils.isGameShowType(GameManager.getInstance().getActiveGame().gameType);
        boolean isGameShowActivityAvailable=GameShowManager.getInstance().isSocialGamePlayable();

        if (inGameShow && (!isGameShowActivityAvailable))
        {
            return;
        }
        OverloadedNotification notification = new OverloadedNotification("NOTIFICATION_SELF_VIDEO_CHAT_WILL_CONNECT", params, sessionStateModel);
        EventBus.getDefault().post(notification);
    }

    @Override
    public void didConnectToRoom(final PublisherKit publisher) {
    }

    @Override
    public void recreatePublisher() {
    }

}
