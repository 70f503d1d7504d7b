/*
 * Keeps the local user's call session state and mirrors it to the presence channel, driven by
 * notifications posted on the default EventBus. The constructor registers the instance with the
 * bus, and each typed onMessageEvent subscriber forwards to dispatchNotification, which switches
 * on the event name. Its cases join or leave presence sessions, add or remove participants, change
 * lock state and game type, and log session changes for analytics. Most branches first take a copy
 * of the current SessionStateModel, then mutate the live model and compare old with new to decide
 * whether to publish state, send push events or log. handleUserInfoChanged and pushNotification
 * are shared helpers reached from several events, and cleanup unregisters the instance and resets
 * the state.
 */
package app.session2;

import android.text.TextUtils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.partyrooms.PartyRoomModel;
import com.draviria.joyride.models.user.PartyRoomUserGroup;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.pubnub.interfaces.IPresenceClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.adjust.request.BroadcastingStateChangedNotification;
import app.adjust.request.GameEndedNotification;
import app.adjust.request.GameStartedNotification;
import app.adjust.request.Notification;
import app.adjust.request.OverloadedNotification;
import app.adjust.request.PayloadNotification;
import app.adjust.request.PlayerStateChangedNotification;
import app.alerts.UserHelper;
import app.analytics2.BiEventManager;
import app.battle.analytics.JoyrideUtils;
import app.device.AppEnvironment;
import app.domain.GameType;
import app.game.base.BaseGame;
import app.game.base.GameManager;
import app.launchpad.LaunchPadModel;
import app.launchpad.SocialStatusUpdater;
import app.notification.NotificationHandler;
import app.notification.types.BaseInAppNotification;
import app.notification2.GameSessionTracker;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.GameShowManager;
import app.support.PLog;
import app.support.PartyRoomManager;
import app.support.PreferenceStore;
import app.util.Utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/*
handle session events : change/delete/update etc
 */

public class SessionStateHandler {

    /**
     * Live session model. Session switches replace it with a new object instead of mutating it, so
     * a caller holding an earlier reference from getSessionState keeps the old model after a
     * switch.
     */
    public SessionStateModel sessionState;

    public SessionStateHandler() {
        sessionState = new SessionStateModel();

        // From here on this instance receives every subscribed notification type.
        // dispatchNotification then decides whether this instance is the one that should act on
        // it.
        EventBus.getDefault().register(this);
    }
    
    /**
     * Sets the current user's active flag before joining futureState. The flag defaults to true
     * and is turned off only for party rooms. With a maximum of 4 active participants: 3 active
     * plus a friend stays true; 3 active without a friend gives false; 1 active without a friend
     * stays true, because it is below 2; 5 active with a friend gives false.
     */
    public void adjustUserActiveState(SessionStateModel model){
        User user = UserHelper.getInstance().getCurrentUser();

        // Defaulting to video calling for now. Only video chat should set this to true.
        user.setIsActive(true);

        // A null model, or any model that is not a party room, leaves the user active.
        if(model != null && model.isPartyRoom()){
            // Below the active participant limit and the room has a friend of the current user: stay active.
            if( model.getActiveUsersCount() < AppParamModel.getInstance().getMaxPartyRoomActiveParticipantsCount() && model.hasFriendOfCurrentUser()) {
                // Do nothing, let the state do it's work
            }
            // Otherwise, with two or more active participants, join as inactive.
            else if(model.getActiveUsersCount() >= 2) {
                user.setIsActive(false);
            }
        }
    }

    /**
     * Returns the live model, not a copy, so changes a caller makes to it affect this handler.
     */
    public SessionStateModel getSessionState() {
        return sessionState;
    }

    /**
     * The returned map is the payload passed to the presence client's setState and joinWithState
     * calls.
     */
    public Map<String, String> getSessionStateDictionary() {
        if (sessionState == null)
            return null;

        return sessionState.convertToDictionary();
    }

    /**
     * State is reset to an empty model instead of null, so callers of getSessionState keep getting
     * an object. The EventBus.getDefault().unregister(this) call pairs with EventBus.getDefault().register(this) in the constructor.
     */
    public void cleanup() {
        // dispatchNotification also calls this when the instance is not AppManager's deep link
        // helper, so a surplus handler stops receiving events after its first notification.
        sessionState = new SessionStateModel();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Brings back the non-null state that the notification handlers dereference without a check. A
     * model that already exists is kept as it is.
     */
    public void resume() {
        if (sessionState == null) {
            sessionState = new SessionStateModel();
        }
    }

    /**
     * Sends the IN_SESSION push only when other people are in the session. The throttle in
     * pushNotification can still suppress it.
     */
    public final void onSelfVideoChatConnected() {
        PLog.log(4, "[SessionStateHandler]", "[selfVideoChatConnected]");
        if (!sessionState.isAlone() && !sessionState.isAloneForSocialGamePlay())//if self user is alone in a session and presence flow started a new call, then dont send msgs to participant
            pushInSessionNotification();
    }

    /**
     * Logs only, and changes no state.
     */
    public final void onSelfVideoChatDisconnected() {
        PLog.log(4, "[SessionStateHandler]", "[selfVideoChatDisconnected]");
    }

    /**
     * Logs only, and changes no state.
     */
    public final void onSelfVideoChatWillConnectFailed() {
        PLog.log(4, "[SessionStateHandler]", "[selfVideoChatWillConnectFailed]");
    }

    /**
     * Returns false when the shared push throttle in pushNotification blocks the send.
     */
    public final boolean pushGameStartNotification() {
        return pushNotification("GAME_START");
    }

    /**
     * Uses the same throttle timestamp as GAME_START, so either push delays the other.
     */
    public final boolean pushInSessionNotification() {
        return pushNotification("IN_SESSION");
    }

    /**
     * Notifies every other session user that this user joined the current game show. A current
     * show must exist, because its session id and title are read without a check.
     */
    public final void sendShowJoinNotification() {
        GameShowInfo gameShowInfo = GameShowManager.getInstance().getCurrentShow();

        List<User> allUsers = sessionState.getAllUsersList();
        List<String> toIds = new LinkedList<>();
        String fromId = UserHelper.getInstance().getCurrentUser().getUser().getUserIdAsString();

        // Recipients are matched by string user id. With session users A, B and C, and the current
        // user B, toIds becomes [A, C].
        for (User user : allUsers) {
            if (!user.getUser().getUserIdAsString().equals(fromId))
                toIds.add(user.getUser().getUserIdAsString());
        }


        // The event carries the show's session id as game_id, the app's active session id as
        // session_id, and the show title.
        Map data = new HashMap<String, String>();
        data.put("fromUserId", UserManager.getInstance().getUserModel().getUserIdAsString());
        data.put("type", "SHOW_JOIN");
        data.put("game_id", gameShowInfo.getSessionId());
        data.put("session_id", AppUtils.getActiveSessionId());
        data.put("game_name", gameShowInfo.getTitle());

        NotificationHandler.getInstance().sendEvent("", toIds, "SHOW_JOIN", null, data);
    }

    // join presence session
    public void joinPresenceSession() {
        // When the client has already joined, only its state is replaced. Otherwise it joins
        // carrying the state. In both paths the dictionary is pushed before joinSession is called
        // with the current session id.
        IPresenceClient presenceClient = AppManager.getInstance().getPresenceClient();
        if (presenceClient.hasJoined())
            presenceClient.setState(getSessionStateDictionary());
        else {
            presenceClient.joinWithState(getSessionStateDictionary());
        }
        presenceClient.joinSession(sessionState.getSessionId());
    }

    /**
     * The call's exit: its presence session is left as a new session's connect leaves it, and the
     * state holds no session until one connects.
     */
    public void leavePresenceSession() {
        if (sessionState != null && sessionState.getSessionId() != null) {
            // This exit calls leaveSession with the id only. The WILL_CONNECT switch path instead
            // passes userData, userInfo and a participantLeft event.
            AppManager.getInstance().getPresenceClient().leaveSession(sessionState.getSessionId());
            sessionState = new SessionStateModel();
        }
    }

    @Subscribe(priority = 10)
    public void onGueViewUnBlockingNotificationReceived(Notification.GueViewUnBlocking unBlockingNotification) {
        throw null;
    }

    /**
     * EventBus chooses the overload by the posted event's class. Every overload here runs at
     * priority 10, ahead of lower-priority subscribers in the same thread mode, and forwards to
     * dispatchNotification. A NOTIFICATION_PARTICIPANT_USER_INFO_UPDATED reposted by the
     * video-published case comes back in through this method.
     */
    @Subscribe(priority = 10)
    public void onMessageEvent(OverloadedNotification poOpenTokVideoPublishedNotification) {
        dispatchNotification(poOpenTokVideoPublishedNotification);
    }

    @Subscribe(priority = 10)
    public void onMessageEvent(PayloadNotification payloadNotification) {
        dispatchNotification(payloadNotification);
    }

    @Subscribe(priority = 10)
    public void onMessageEvent(PlayerStateChangedNotification pePlayerStateChangedNotification) {
        dispatchNotification(pePlayerStateChangedNotification);
    }

    @Subscribe(priority = 10)
    public void onMessageEvent(GameEndedNotification pfGameEndedNotification) {
        dispatchNotification(pfGameEndedNotification);
    }

    @Subscribe(priority = 10)
    public void onMessageEvent(Notification.FilterOwned pnFilterOwned) {
        dispatchNotification(pnFilterOwned);
    }

    @Subscribe(priority = 10)
    public void onMessageEvent(GameStartedNotification pgGameStartedNotification) {
        dispatchNotification(pgGameStartedNotification);
    }

    @Subscribe(priority = 10)
    public void onMessageEvent(BroadcastingStateChangedNotification phBroadcastingStateChangedNotification) {
        dispatchNotification(phBroadcastingStateChangedNotification);
    }

    @Subscribe(priority = 10)
    public void onMessageEvent(Notification.DiscountProviderStateChanged pmDiscountProviderStateChangedNotification) {
        dispatchNotification(pmDiscountProviderStateChangedNotification);
    }

    /**
     * Re-reads the current user's data and the active game, then applies them to the live model.
     * Nothing beyond the updates themselves happens unless at least one updater reports a change.
     * receivedData may be null and is used only to pick the analytics key.
     */
    public final void handleUserInfoChanged(Map receivedData) {
        SessionStateModel oldCopy = sessionState.getCopyOfCurrentState();

        String userId = UserManager.getInstance().getUserModel().getUserIdAsString();
        String userData = UserHelper.getInstance().getCurrentUser().getNoPiiUserModelText();
        String userInfo = UserHelper.getInstance().getCurrentUser().getUserInfoText(false);

        // The active game must be non-null, because its gameType and label are read directly.
        BaseGame game = GameManager.getInstance().getActiveGame();
        GameType gameType = game.gameType;
        String roomId = game.getSecondaryLabel();

        String debug = this + ", gametype:" + gameType + ", thread:" + Thread.currentThread();
        boolean updates = sessionState.addOrUpdateSessionUsers(userId, userData);
        // The compound |= is used instead of ||, so every updater runs even after an earlier one
        // has already reported a change.
        updates |= sessionState.addOrUpdateSessionUsersInfo(userId, userInfo);
        updates |= sessionState.updateSessionUsersWithGame(game);
        updates |= sessionState.updateGameType(gameType);
        updates |= sessionState.updateRoomId(roomId);

        if (updates) {
            // Leaving a game show while at most one active user remains unlocks the room. For
            // example, old state in a show, new state not in a show, and 1 active user gives
            // updateIsLocked(false).
            if (oldCopy.isInGameShow() && !sessionState.isInGameShow() && getSessionState().getActiveUsersCount() <= 1)
                getSessionState().updateIsLocked(false);

            // Without a session id nothing goes to the presence channel. The only outgoing event
            // is the hidden show-join, sent when a game show has just been entered and the app
            // parameter allows it.
            if (sessionState.getSessionId() == null) {
                //handling gameshow
                if (!oldCopy.isInGameShow() && getSessionState().isInGameShow() &&
                        AppParamModel.getInstance().isHiddenShowJoinNotificationEnabled()) {

                    GameShowInfo gameShowInfo = GameShowManager.getInstance().getCurrentShow();


                    Map data = new HashMap<String, String>();
                    data.put("fromUserId", UserManager.getInstance().getUserModel().getUserIdAsString());
                    data.put("type", "HIDDEN_SHOW_JOIN");
                    data.put("game_id", gameShowInfo.getSessionId());
                    data.put("session_id", AppUtils.getActiveSessionId());
                    data.put("game_name", gameShowInfo.getTitle());

                    NotificationHandler.getInstance().sendEvent("", null, "HIDDEN_SHOW_JOIN", null, data);

                }

                PLog.log(4, "[SessionStateHandler]", "onUserInfoChanged - Not updating on pubnub for UserID: " + userId);
            } else {
                // The per-user change is published on the session channel as
                // participantInfoModified. The full state dictionary is refreshed only if the
                // client has joined.
                PLog.log(4, "[SessionStateHandler]", "onUserInfoChanged SessionID:" + sessionState.getSessionId() + " UserID: " + userId);

                Map<String, String> info = new HashMap<>();
                info.put("userData", userData);
                info.put("userInfo", userInfo);
                info.put("event", "participantInfoModified");
                IPresenceClient presenceClient = AppManager.getInstance().getPresenceClient();
                presenceClient.setStateOnSession(sessionState.getSessionId(),
                        info);

                if (AppManager.getInstance().getPresenceClient().hasJoined())
                    AppManager.getInstance().getPresenceClient().setState(getSessionStateDictionary());

                // Update the in_game status on server
                if (oldCopy.getGameType() != sessionState.getGameType()) {
                    if (sessionState.isInGame()) {
                        SocialStatusUpdater.getInstance().updateUsers(sessionState.getAllUsersList(),
                                AppUtils.getGameShowCode(sessionState.getGameType()),
                                "ANY",
                                true);

                        pushGameStartNotification();
                    } else if (sessionState.isInGameShow() && AppParamModel.getInstance().isShowJoinNotificationEnabled()) {
                        sendShowJoinNotification();
                    }

                    // The key defaults to "0". A null receivedData gives "0", an empty
                    // biSelfInitiatedKey gives "0", and "1" stays "1". The stored value must be a
                    // String, because it is cast.
                    String biKey = "0";
                    if (receivedData != null)
                        biKey = (String) receivedData.get("biSelfInitiatedKey");
                    if (TextUtils.isEmpty(biKey))
                        biKey = "0";
                    BiEventManager.getDefaultInstance().logSessionChange(oldCopy, sessionState, biKey, receivedData);

                    // The tracker is created lazily here. The WILL_CONNECT case reaches it through
                    // GameSessionTracker.getInstance() instead.
                    if (GameSessionTracker.instance == null)
                        GameSessionTracker.instance = new GameSessionTracker();

                    GameSessionTracker.instance.onGameStateChanged(oldCopy, getSessionState());
                }
            }
        }
    }

    /**
     * Sends a push of the given type to every session user except the current one. It is
     * rate-limited by a single timestamp stored under "event_session" that is shared by all types.
     * It returns true when the event was sent and the timestamp updated.
     */
    public final boolean pushNotification(String type) {
        PLog.log(4, "[SessionStateHandler]", "PushNotifications " + type + " start");

        List<User> allUsers = sessionState.getAllUsersList();
        List<String> toIds = new LinkedList<>();
        String fromId = UserHelper.getInstance().getCurrentUser().getUser().getUserIdAsString();

        for (User user : allUsers) {
            if (!user.getUser().getUserIdAsString().equals(fromId))
                toIds.add(user.getUser().getUserIdAsString());
        }

        // Elapsed time comes from the local clock. If the clock moves backwards, the difference is
        // negative and the send is skipped.
        long curTime = JoyrideUtils.getLocalClockMillis();

        long oldTimeStampNumber = PreferenceStore.getLong("event_session", 0);
        Collection allUsersList = UserHelper.getInstance().getFriends();
        PLog.log(4, "[SessionStateHandler]", "PushNotifications allUsersList : " + allUsersList);

        // A stored 0 means nothing has been sent yet, so the event goes out at once. With a
        // minimum gap of 60000 ms and a last send at 1,000,000, a call at 1,050,000 returns false
        // and keeps the timestamp. A call at 1,070,000 sends and stores 1,070,000.
        if (oldTimeStampNumber > 0)//if not first time use, check if msg expired or not
        {
            PLog.log(4, "[SessionStateHandler]", "PushNotifications " + type + " oldTimeStampNumber : " + oldTimeStampNumber);

            if ((curTime - oldTimeStampNumber) > AppParamModel.getInstance().getMinTimeDurationForGroupChat()) {
                PLog.log(4, "[SessionStateHandler]", "PushNotifications allUsers: " + allUsersList);
                PLog.log(4, "[SessionStateHandler]", "PushNotifications allUsers Count: " + allUsersList.size());
                // An empty recipient list, as when the current user is the only session user,
                // still goes through sendEvent and still restarts the window.
                NotificationHandler.getInstance().sendEvent("", toIds, type, null, null);

                PreferenceStore.putLong("event_session", curTime);

                return true;
            } else {
                return false;
            }
        } else {
            NotificationHandler.getInstance().sendEvent("", toIds, type, null, null);

            PreferenceStore.putLong("event_session", curTime);

            return true;
        }

    }

    /**
     * A null-safe form of getSessionState().getSessionId().
     */
    public String getSessionId2() {
        if (sessionState != null)
            return sessionState.getSessionId();
        else
            return null;
    }

    @SuppressWarnings("unchecked")
    public final void dispatchNotification(Notification notification) {

        // Handling continues only when AppManager.isInitialized() is false and this instance is
        // the one AppManager returns as its deep link helper. In every other case the notification
        // is dropped.
        if (AppManager.getInstance().isInitialized()) {
            return;
        } else if (!(AppManager.getInstance().getDeepLinkHelper() == this)) {
            // The current deep link helper does not belong to this instance of SSH,
            // thats why ignoring the notification.
            // Also, cleaning up this extra instance.
            cleanup();
            return;
        }

        String event = notification.eventName;
        Map info = notification.params;
        Object payload = notification.payload;


        PLog.log(4, "SessionStateHandler", "Received Notification with name =" + event);
        PLog.log(4, "SessionStateHandler", "Information =" + info);

        // Only the default branch clears this flag. The result decides whether non-production
        // logging runs at the end.
        boolean processed = true;

        switch (event) {
            // Switches the current user into a new session. It leaves the old presence session
            // when the id changes, rebuilds the model from the payload or from the active game,
            // re-adds the user, joins presence, logs, and posts room events.
            case "NOTIFICATION_SELF_VIDEO_CHAT_WILL_CONNECT": {

                if (sessionState == null) {
                    sessionState = new SessionStateModel();
                }

                // The snapshot is taken before any mutation. Game-type comparison, analytics,
                // tracking and the PartyRoomLeft decision all read it later.
                SessionStateModel currentReference = sessionState.getCopyOfCurrentState();//referenced in other places
                // The payload may be null, and that case builds the model from the active game
                // instead.
                SessionStateModel futureState = (SessionStateModel) payload;

                String futureSessionId = (String) info.get("sessionId");
                User currentUser = UserHelper.getInstance().getCurrentUser();
                adjustUserActiveState(futureState);

                String currentUserData = currentUser.getNoPiiUserModelText();
                String currentUserInfo = currentUser.getUserInfoText(true);
                String currentUserId = currentUser.getUser().getUserIdAsString();

                // Only a different or null incoming id leaves the old session, and only if an old
                // id exists. Current "s1" with incoming "s2" leaves s1. Current "s1" with incoming
                // "s1" leaves nothing. A current null id also leaves nothing.
                if (futureSessionId == null || !futureSessionId.equals(sessionState.getSessionId())) {
                    adjustUserActiveState(futureState);

                    Map<String, String> dataap = new HashMap<>();
                    dataap.put("userData", currentUserData);
                    dataap.put("userInfo", currentUserInfo);

                    if (sessionState.getSessionId() != null) {
                        if (futureSessionId == null || !futureSessionId.equals(sessionState.getSessionId())) {
                            dataap.put("event", "participantLeft");
                            AppManager.getInstance().getPresenceClient().leaveSession(sessionState.getSessionId(), dataap);
                        }
                    }
                    sessionState.setSessionId(futureSessionId);
                }
                // With a payload, the new state is a copy stamped with the incoming id. Without
                // one, the state is built from the active game, and party-room membership comes
                // from the presence client. A party room then needs a LaunchPadModel group for
                // that id, because getPartyRoom is called on it without a check.
                if (futureState != null) {
                    PLog.log(4, "[SessionStateHandler]", "VB future: " + futureState.toString());
                    sessionState = futureState.getCopyOfCurrentState();
                    sessionState.updateSessionId(futureSessionId);
                } else {
                    sessionState = new SessionStateModel();
                    sessionState.updateSessionId(futureSessionId);
                    sessionState.updateGameType(GameManager.getInstance().getActiveGame().gameType);
                    sessionState.updateRoomId(GameManager.getInstance().getActiveGame().getSecondaryLabel());
                    sessionState.updateIsPartyRoom(AppManager.getInstance().getPresenceClient().isSessionPartOfGlobalChatGroup(futureSessionId));

                    if(sessionState.isPartyRoom()){
                        PartyRoomUserGroup partyRoomUserGroup = LaunchPadModel.getInstance().getPartyRoomUserGroups().get(futureSessionId);
                        sessionState.updateRoomInfo(partyRoomUserGroup.getPartyRoom());
                    }
                }
                // Games that accept voice input lock the room on entry.
                BaseGame baseGame = GameManager.getInstance().getActiveGame();

                if(baseGame != null && baseGame.allowsVoiceInput()){
                    getSessionState().updateIsLocked(true);
                }

                //add self user
                sessionState.addOrUpdateSessionUsers(currentUserId, currentUserData);
                sessionState.addOrUpdateSessionUsersInfo(currentUserId, currentUserInfo);

                // On a game-type change this mirrors handleUserInfoChanged. It updates social
                // status and sends the game start push when in a game. Otherwise, for a show, it
                // sends the show join unless the current user is that show's influencer.
                if (currentReference == null || currentReference.getGameType() != sessionState.getGameType()) {
                    if (sessionState.isInGame()) {
                        SocialStatusUpdater.getInstance().updateUsers(sessionState.getAllUsersList(),
                                AppUtils.getGameShowCode(sessionState.getGameType()),
                                "ANY",
                                true);

                        pushGameStartNotification();
                    } else if (sessionState.isInGameShow() && AppParamModel.getInstance().isShowJoinNotificationEnabled()
                            && !GameShowManager.getInstance().getCurrentShow().amIInfluencer()) {
                        sendShowJoinNotification();
                    }
                }

                PLog.log(4, "[SessionStateHandler]", "[selfVideoChatWillConnect] SessionID:" + sessionState.getSessionId() + " UserID:" + currentUserId);
                // Joining happens after the model is fully built, so the published dictionary
                // describes the new session with the user already in it.
                joinPresenceSession();

                // The source status is "1" normally and "2" when the user arrives from a block in
                // a video call. The block flag is cleared here, so the next connect reports "1"
                // again.
                String sessionSourceStatus = "1";
                String blockerUserId = "";
                if (AppManager.getInstance().getVideoClient().isBlockedInVideoCall()) {
                    blockerUserId = AppManager.getInstance().getVideoClient().getUserIdForBlocker();
                    AppManager.getInstance().getVideoClient().setIsBlockedInVideoCall(false);
                    sessionSourceStatus = "2";
                }

                String searchTerm = (String) info.get("search_term");

                // Add bucket params for bucketization if it is a party room
                Map eventData = new HashMap();
                // Party rooms add match-making fields from the room group's analytics info. The
                // first session bucket is appended: params "abc" with buckets ["b7", "b9"] gives
                // "abc_b7".
                if(getSessionState().isPartyRoom()){
                    PartyRoomUserGroup group = LaunchPadModel.getInstance().getPartyRoomUserGroups().get(getSessionState().getSessionId());
                    if(group != null) {
                        Map<String, String> params = group.getBiInfo();
                        if (params != null) {
                            String matchMakingParams = params.get("match_making_params");
                            PartyRoomModel partyRoomModel = group.getPartyRoom();
                            if (partyRoomModel != null && partyRoomModel.sessionBucketList != null && partyRoomModel.sessionBucketList.size() > 0) {
                                matchMakingParams = matchMakingParams + "_" + partyRoomModel.sessionBucketList.get(0);
                            }

                            eventData.put("match_making_params", matchMakingParams);
                            eventData.put("match_making_flag", params.get("match_making_flag"));
                        }

                    }
                }

                // This key is always present and holds an empty string when no blocker was
                // recorded.
                eventData.put("blockeruserId", blockerUserId);
                if(searchTerm != null){
                    eventData.put("search_term",searchTerm);
                }

                // Solo social game play is not logged as a session change.
                if(sessionState == null || !sessionState.isAloneForSocialGamePlay())
                    BiEventManager.getDefaultInstance().logSessionChange(currentReference, sessionState, sessionSourceStatus, eventData);

                GameSessionTracker.getInstance().onPartyRoomChanged(currentReference, getSessionState());

                if(sessionState != null){
                    // Safe chat is on only in party rooms where the user is not trusted. The flag
                    // is written into the notification's own params map, which is then posted as
                    // NewRoomJoined.
                    boolean safeChatEnabled = sessionState.isPartyRoom() && !PartyRoomManager.isTrustedForPartyRooms();
                    info.put("isSafeChatEnabled", safeChatEnabled);
                }

                //self and others
                EventBus.getDefault().post(new Notification.NewRoomJoined(info));
                if(currentReference.isPartyRoom())
                {
                    EventBus.getDefault().post(new Notification.PartyRoomLeft());
                }
                if(sessionState.isPartyRoom())
                {
                    EventBus.getDefault().post(new Notification.PartyRoomJoined());
                }
            }
            break;

            case "NOTIFICATION_SELF_VIDEO_CHAT_CONNECTED": {
                onSelfVideoChatConnected();
            }
            break;

            case "NOTIFICATION_SELF_VIDEO_CHAT_DISCONNECTED": {
                onSelfVideoChatDisconnected();
            }
            break;

            case "NOTIFICATION_SELF_VIDEO_CHAT_WILL_CONNECT_FAILED": {
                onSelfVideoChatWillConnectFailed();
            }
            break;

            // A remote participant's video connected. The user is added only when userData is
            // present, and its parsed id overrides the userId in info. With no userData,
            // updateStatus stays false and only the log line runs.
            case "NOTIFICATION_PARTICIPANT_VIDEO_CHAT_CONNECTED": {
                SessionStateModel currentReference = sessionState.getCopyOfCurrentState();//referenced in other places
                boolean updateStatus = false;
                String userData = (String) info.get("userData");
                String userInfo = (String) info.get("userInfo");
                String userId = (String) info.get("userId");

                if (!TextUtils.isEmpty(userData)) {
                    UserModel us = UserModel.getUserModel(userData);
                    userId = us.getUserIdAsString();
                    updateStatus = sessionState.addOrUpdateSessionUsers(userId, us);
                    updateStatus |= sessionState.addOrUpdateSessionUsersInfo(userId, userInfo);
                }

                PLog.log(4, "[SessionStateHandler]", "[participantVideoChatConnected] SessionID:" + sessionState.getSessionId() + " UserID:" + userId);
                // On a real change, presence state and the social status of all users are
                // refreshed. A throttled IN_SESSION push is sent if the user is not alone, and the
                // change is logged with source "0".
                if (updateStatus) {
                    IPresenceClient presenceClient = AppManager.getInstance().getPresenceClient();
                    if (presenceClient.hasJoined())
                        presenceClient.setState(getSessionStateDictionary());

                    SocialStatusUpdater.getInstance().updateUsers(sessionState.getAllUsersList(),
                            AppUtils.getGameShowCode(sessionState.getGameType()),
                            "ANY",
                            true);

                    if (!sessionState.isAlone() && !sessionState.isAloneForSocialGamePlay())
                        pushInSessionNotification();

                    BiEventManager.getDefaultInstance().logSessionChange(currentReference, sessionState, "0", null);
                }
            }
            break;

            // A participant left, possibly the current user. The user is removed from both user
            // maps, and when something changed, the code recomputes being alone, lock state, game
            // and presence.
            case "NOTIFICATION_PARTICIPANT_VIDEO_CHAT_DISCONNECTED_HANDLED": {
                //if chat was disconnected from a participant
                if (sessionState == null) {
                    PLog.log(6, "[SessionStateHandler]", "mCurrentSessionState coming null in participantVideoChatDisconnected, should not happen");
                    break;
                }
                SessionStateModel currentReference = sessionState.getCopyOfCurrentState();//referenced in otherplaces
                // userId must be present in info, because toString is called on it directly.
                String userIdString = info.get("userId").toString();

                // When the departing user is the current user and the notification names a session
                // the snapshot lacks, the snapshot gets that id. The snapshot passed to
                // logSessionChange then carries it.
                if (!TextUtils.isEmpty(userIdString) && userIdString.equals(UserManager.getInstance().getUserModel().getUserIdAsString())
                        && !TextUtils.isEmpty((String) info.get("sessionId")) && TextUtils.isEmpty(currentReference.getSessionId()))
                    currentReference.setSessionId((String) info.get("sessionId"));

                boolean willCreateNewSession = false;
                boolean leftAloneInSession = false;

                // leftAloneInSession is read only when willCreateNewSession is true, and it must
                // then be present because it is unboxed.
                if (info.get("willCreateNewSession") != null && (boolean) info.get("willCreateNewSession")) {
                    willCreateNewSession = true;
                    leftAloneInSession = (boolean) info.get("leftAloneInSession");
                }

                PLog.log(4, "[SessionStateHandler]", "[participantVideoChatDisconnected] SessionID:" + (sessionState != null ? sessionState.getSessionId() : "null") + " UserID:" + userIdString);

                // If neither removal changed anything, the rest of this case is skipped.
                boolean changed = sessionState.removeFromSessionUsers(userIdString);
                changed |= sessionState.removeFromSessionUsersInfo(userIdString);

                if (changed)
                {
                    String userId = AppUtils.getCurrentUserIdString();
                    String userInfo = UserHelper.getInstance().getCurrentUser().getUserInfoText(false);
                    changed = sessionState.addOrUpdateSessionUsersInfo(userId, userInfo);

                    sessionState.updateSessionUsersWithGame(GameManager.getInstance().getActiveGame());

                    // Being alone means the flag from info, or at most one active user outside a
                    // game show. Count 1 and not in a show is alone. Count 1 in a show is not.
                    // Count 3 is not alone unless leftAloneInSession is true.
                    boolean isAlone = (leftAloneInSession || (sessionState.getActiveUsersCount() <= 1 && !sessionState.isInGameShow()));

                    if (getSessionState().getActiveUsersCount() <= 1) {
                        changed |= getSessionState().updateIsLocked(false);
                    }

                    // When alone with no new session coming, startJoinedGame is called with a null
                    // second argument. The game type and users are then re-read from the resulting
                    // active game.
                    if (isAlone && !willCreateNewSession) {
                        GameManager.getInstance().startJoinedGame(GameType.JoyRide, null);

                        changed |= sessionState.updateGameType(GameManager.getInstance().getActiveGame().gameType);
                        changed |= sessionState.updateSessionUsersWithGame(GameManager.getInstance().getActiveGame());
                    }

                    // Presence is refreshed in every case except being alone while a new session
                    // will be created. participantInfoModified is published only if something
                    // changed.
                    if (!isAlone || !willCreateNewSession) {

                        if (AppManager.getInstance().getPresenceClient().hasJoined())
                            AppManager.getInstance().getPresenceClient().setState(getSessionStateDictionary());

                        if (changed) {
                            Map<String, String> info2 = new HashMap<>();
                            String userData = UserHelper.getInstance().getCurrentUser().getNoPiiUserModelText();
                            userInfo = UserHelper.getInstance().getCurrentUser().getUserInfoText(false);
                            info2.put("userData", userData);
                            info2.put("userInfo", userInfo);
                            info2.put("event", "participantInfoModified");
                            AppManager.getInstance().getPresenceClient().setStateOnSession(getSessionState().getSessionId(),
                                    info2);
                        }
                    }

                    BiEventManager.getDefaultInstance().logSessionChange(currentReference, sessionState, "0", null);

                    // Being alone while the app has not started pauses presence entirely.
                    if (isAlone && !AppUtils.isAppStarted())
                        AppManager.getInstance().pausePresence();
                }
            }
            break;

            // userData must be present, because it is parsed without a check. The presence state
            // is refreshed only when the user maps changed.
            case "NOTIFICATION_PARTICIPANT_USER_INFO_UPDATED": {
                String userData = (String) info.get("userData");
                String userInfo = (String) info.get("userInfo");
                UserModel us = UserModel.getUserModel(userData);
                String userId = us.getUserIdAsString();

                boolean updated = sessionState.addOrUpdateSessionUsers(userId, userData);
                updated |= sessionState.addOrUpdateSessionUsersInfo(userId, userInfo);

                if (updated) {
                    PLog.log(4, "[SessionStateHandler]", "[participantUserInfoUpdated] SessionID:" + sessionState.getSessionId() + " UserID:" + userId);
                    IPresenceClient presenceClient = AppManager.getInstance().getPresenceClient();
                    if (presenceClient.hasJoined())
                        presenceClient.setState(getSessionStateDictionary());
                }
            }
            break;

            // Applies only inside a global chat group. A missing userData is treated as the
            // current user, and so is any user already active in the video client; both stop here.
            // Otherwise, a known session user's info is reposted as
            // NOTIFICATION_PARTICIPANT_USER_INFO_UPDATED, which comes back in through
            // onMessageEvent.
            case "NOTIFICATION_GALTAVIK_VIDEO_PUBLISHED":
                if (PartyRoomManager.isInGlobalChatGroup()) {

                    String userData = (String) info.get("userData");
                    String userId;
                    boolean isVideoCallActiveForCurrentUser = false;
                    if (userData == null) {
                        isVideoCallActiveForCurrentUser = true;
                    } else {
                        UserModel userModel = UserModel.getUserModel(userData);
                        isVideoCallActiveForCurrentUser = AppManager.getInstance().getVideoClient().isUserActiveInCurrentState(userModel.getUserId());
                    }
                    if (isVideoCallActiveForCurrentUser) {
                        // This break exits the switch, so the rest of the case is skipped.
                        break;
                    }
                    userId = "" + (info.containsKey("userId") ? info.get("userId") : "");
                    if (!TextUtils.isEmpty(userId)) {
                        User user = sessionState.getSessionUser(userId, false);
                        if (user == null)
                            break;

                        Map newInfo = new HashMap();
                        newInfo.put("userInfo", user.getActiveUserInfoText());
                        newInfo.put("userData", user.getNoPiiUserModelText());

                        EventBus.getDefault().post(new OverloadedNotification("NOTIFICATION_PARTICIPANT_USER_INFO_UPDATED", newInfo));
                    }
                }
                break;

            // These two events are accepted but do nothing. processed stays true, so they are
            // still logged outside production.
            case "NOTIFICATION_FILTER_OWNED":
                break;
            case "NOTIFICATION_GAME_ENDED":
                break;
            // These four events re-sync the current user's own info. The notification params
            // become receivedData, which is where biSelfInitiatedKey comes from.
            case "NOTIFICATION_GAME_STARTED":
                handleUserInfoChanged(info);
                break;
            case "NOTIFICATION_DISCOUNT_PROVIDER_STATE_CHANGE":
                handleUserInfoChanged(info);
                break;
            case "NOTIFICATION_PLAYER_STATE_CHANGED":
                handleUserInfoChanged(info);
                break;

            case "NOTIFICATION_BROADCASTING_STATE_CHANGED":
                handleUserInfoChanged(info);
                break;
            // Both pixelation events call an empty method.
            case "NOTIFICATION_PIXELATION_STARTED":
                onPixelationToggled();
                break;
            case "NOTIFICATION_PIXELATION_STOPPED":
                onPixelationToggled();
                break;

            case "NOTIFICATION_ROOM_LOCKED_STATE_CHANGED": {
                // Only the exact string "YES" locks the room. "NO", any other value, or a missing
                // key gives false.
                boolean isLocked = info.get("isLocked") != null && info.get("isLocked").toString().equals("YES");

                boolean updated = sessionState.updateIsLocked(isLocked);

                if (updated) {
                    PLog.log(4, "[SessionStateHandler]", "[lockedStatusChanged] SessionID:" + sessionState.getSessionId());
                    IPresenceClient presenceClient = AppManager.getInstance().getPresenceClient();
                    // The in-app message is shown only when presence has joined and the acting
                    // user is in the session. The text reads "You have ..." for the current user
                    // and "<name> has ..." for anyone else.
                    if (presenceClient.hasJoined())
                    {
                        presenceClient.setState(getSessionStateDictionary());
                        String userId = (String) info.get("userId");

                        if (userId != null) {
                            User currentUser = sessionState.getSessionUser(userId, false);

                            if (currentUser != null) {
                                long currentUserID = Utils.currentUserId();
                                long modifiedUserUserId = currentUser.getUser().getUserId();
                                String username = currentUserID == modifiedUserUserId ? "You have" : currentUser.getUser().getNameText() + " has";
                                // The lock state is read through AppManager's deep link helper.
                                // The gate at the top of dispatchNotification has already matched
                                // that helper to this instance, so this is the value just updated.
                                String message = AppManager.getInstance().getDeepLinkHelper().getSessionState().isLocked() ?
                                        username + " made the room Private" : username + " made the room Public";

                                Map data = new HashMap<String, String>();
                                data.put("fromUserId", "" + modifiedUserUserId);
                                data.put("aps", message);
                                data.put("type", "NOTIFICATION_TYPE_NONE");

                                BaseInAppNotification inAppNotificationModel = AppManager.getInstance().getFriendHelper().createNotification(data);
                                NotificationHandler.getInstance().displayInAppNotification(inAppNotificationModel);

                                EventBus.getDefault().post(new Notification.LockRoomCenterShown(info));
                            }
                        }
                    }
                }
            }
            break;
            // Requests the opposite of the current lock state on the session channel using
            // LOCK_UNLOCK. This case never changes sessionState; in this method, only
            // NOTIFICATION_ROOM_LOCKED_STATE_CHANGED calls updateIsLocked, using the same "YES"
            // and "NO" strings.
            case "NOTIFICATION_TOGGLE_ROOM_LOCKED_STATUS": {
                boolean isLocked = !sessionState.getCopyOfCurrentState().isLocked();
                Map data = Utils.newHashMapTwo("event", "LOCK_UNLOCK");
                data.put("userId", AppUtils.getCurrentUserIdString());
                data.put("isLocked", isLocked ? "YES" : "NO");

                IPresenceClient presenceClient = AppManager.getInstance().getPresenceClient();

                if (presenceClient != null) {
                    presenceClient.publishToSession(data, sessionState.getSessionId());
                }

                // The analytics event uses "1" and "0" for the lock flag and joins the room's user
                // ids with commas, so [11, 22] becomes "11,22".
                HashMap params = new HashMap();
                params.put("galtavikSessionId", AppUtils.getActiveSessionId());
                params.put("is_locked", isLocked ? "1" : "0");
                params.put("roomUserIds", TextUtils.join(",", sessionState.getAllUserIdsList()));
                params.put("userCount", sessionState.getAllUsersCount());
                Utils.postHashAction("NOTIFICATION_TRIGGER_LOCK_ROOM_BI_EVENT", params, EventBus.getDefault());
            }
            break;

            // Unknown event names fall through here without effect and are not logged.
            default: {
                processed = false;
            }
            break;
        }

        // Outside production, every handled event, including the no-op ones, is reported to
        // AppUtils.logNotificationEvent.
        if (processed == true) {
            if (AppEnvironment.instance.isNonProduction()) {
                AppUtils.logNotificationEvent();
            }
        }
    }

    /**
     * Empty; it releases nothing. cleanup is what unregisters the instance and resets its state.
     */
    public void release() {
    }
    
    /**
     * Empty, so both pixelation events leave the session state unchanged.
     */
    public final void onPixelationToggled() {
    }
}
