/*
 * Wraps one PubNub connection that carries a user's own presence, friends' presence, call-session
 * channels, a global channel, an optional global chat channel group and private chat or topic
 * messages. The user's channel is "c-<id>-<env>-present" and friends' channels are gathered in
 * "cg-<id>-<env>-friends". Membership changes go through channel-group calls in batches of 200,
 * with callbacks that retry up to three times and then chain into the next step: add friends,
 * fetch the group's current channels, then add whichever are still missing. Incoming messages,
 * presence events and statuses come back through the SubscribeCallback overrides, which route them
 * to listeners set by the setters. Three timestamp maps drop presence states that are older than
 * ones already seen. Every outcome is also posted to EventBus as a "NOTIFICATION_PUBNUB_EVENT"
 * data notification for analytics.
 */
package app.pubnub;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.chat.interfaces.IChatPubSubService;
import com.draviria.joyride.chat.interfaces.IChatPubsubMessagesListener;
import com.draviria.joyride.chat.model.message.ChatMessage;
import com.draviria.joyride.chat.model.topic.Topic;
import com.draviria.joyride.chat.model.topic.TopicType;
import com.draviria.joyride.friends.GoodFriends;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.partyrooms.PartyRoomModel;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.pubnub.interfaces.IPMessageListener;
import com.draviria.joyride.pubnub.interfaces.IPresenceClient;
import com.draviria.joyride.pubnub.interfaces.IPresenceClientEventListener;
import com.draviria.joyride.pubnub.interfaces.ISessionPresenceClientEventListener;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNOperationType;
import com.pubnub.api.enums.PNReconnectionPolicy;
import com.pubnub.api.enums.PNStatusCategory;
import com.pubnub.api.models.consumer.PNPublishResult;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.PNTimeResult;
import com.pubnub.api.models.consumer.channel_group.PNChannelGroupsAddChannelResult;
import com.pubnub.api.models.consumer.channel_group.PNChannelGroupsAllChannelsResult;
import com.pubnub.api.models.consumer.channel_group.PNChannelGroupsDeleteGroupResult;
import com.pubnub.api.models.consumer.channel_group.PNChannelGroupsRemoveChannelResult;
import com.pubnub.api.models.consumer.presence.PNGetStateResult;
import com.pubnub.api.models.consumer.presence.PNHereNowResult;
import com.pubnub.api.models.consumer.presence.PNSetStateResult;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.adjust.request.DataNotification;
import app.adjust.request.Notification;
import app.adjust.request.OverloadedNotification;
import app.alerts.UserHelper;
import app.concurrent.MainThreadExecutor;
import app.concurrent.PriorityTask;
import app.concurrent.ThreadManager;
import app.concurrent.priority.Priority;
import app.device.AppEnvironment;
import app.domain.ErrorType;
import app.valnorix.FriendManager;
import app.videocall.PresenceSessionHandler;
import app.launchpad.LaunchPadModel;
import app.support.AppUtils;
import app.support.ElapsedTimeClock;
import app.support.GameShowManager;
import app.support.Logger;
import app.support.PartyRoomManager;
import k.a.a.d3.lzw.CryptoUtils;
import app.opentok.OpenTokEventManager;

/**
 * The constructor registers this object as its own PubNub listener, so the SDK calls message,
 * presence and status for every subscribed channel and group. It also registers with the default
 * EventBus so that onEvent receives app session changes.
 */
public class PubNubClient extends SubscribeCallback implements IPresenceClient, IChatPubSubService {

    private static final String TAG = "[PubNubClient]";
    private static final String TAG_HERENOW_TRACE = "[PNC][hereNowTrace]";
    /**
     * Gets messages from session, global and user channels. message() calls it without a null
     * check, so setUpMessageListener has to run before subscriptions begin delivering messages.
     */
    public IPMessageListener messageListener;
    /**
     * When set, presence on any session channel goes through reportPresenceEvent instead of the
     * built-in session handling in presence(). reportPresenceEvent casts it to
     * PresenceSessionHandler, so any other implementation fails there.
     */
    public ISessionPresenceClientEventListener sessionListener;

    /**
     * Joined from seven string pieces when the class loads. It is the subscribe key, the cipher
     * key when the encryption flag is on, and the key that encodeState and decodeState pass to
     * CryptoUtils.
     */
    public static final String SUBSCRIBE_KEY = GoodFriends.l()
            + GoodFriends.j()
            + GoodFriends.m()
            + GoodFriends.i()
            + GoodFriends.n()
            + GoodFriends.k()
            + GoodFriends.h();

    /**
     * Used only as the publish key in the constructor's configuration.
     */
    private static final String PUBLIC_KEY = GoodFriends.b()
            + GoodFriends.a()
            + GoodFriends.c()
            + GoodFriends.f()
            + GoodFriends.e()
            + GoodFriends.g()
            + GoodFriends.d();

    /**
     * Created once in the constructor with this object as its listener, and destroyed at the end
     * of onCleanUp.
     */
    public PubNub pubnub;
    /**
     * Null-checked before every use. It receives friend here-now results, global-group here-now
     * results, global-group presence events, game-show presence and presence events that pass
     * shouldUpdatePresenceEventOnPresenceChannel.
     */
    public IPresenceClientEventListener presenceListener;
    public String userId;
    /**
     * These three names are derived in initChannelNames. For user 42 they are
     * "c-42-<env>-present", "cg-42-<env>-friends" and "cg-42-<env>-friends-pnpres". The last one
     * is what joinUserGroup subscribes to and what hasJoinedUserGroup looks for.
     */
    public String userChannelName;
    public String userChannelGroupName;
    public String userPresenceChannelGroupName;

    /**
     * A session channel is this prefix plus the session id. extractSessionId strips exactly this
     * prefix's length without checking it.
     */
    public static final String PREFIX_SESSION_CHANNEL = "session-";

    /**
     * message() sends any channel with this prefix to the global-channel branch, and publishHello
     * never greets such a channel.
     */
    private static final String PREFIX_GLOBAL_CHANNEL = "global-";
    /**
     * When true, the next addFriendsToGroup deletes the whole friends group before re-adding every
     * channel. That call clears the flag, so the reset happens at most once per client.
     */
    public boolean shouldRemoveFriends;

    /**
     * Counts onAddFriendsSuccess calls and caps how many of them go on to fetchCurrentFriends. It
     * is reset by AppSessionChanged, and by updateCurrentFriends when no friend is missing.
     */
    public int friendsCallCount;

    /**
     * friendsAdded gates whether onPause leaves, and onResume rejoins, the friends group.
     * friendsAddSucceeded stops addFriends from firing onAddFriendsSuccess early once a real
     * success has happened.
     */
    public boolean friendsAdded;
    public boolean friendsAddSucceeded;
    /**
     * Stays false until the first successful friends here-now. Until then, hereNow builds
     * callbacks that retry without limit.
     */
    public boolean hereNowFetched;

    /**
     * Both are set only in onGlobalChatGroupReady. Created gates rejoining the group in onPause
     * and onResume. Ready decides whether syncChannelGroup asks addGlobalSessions for a readiness
     * callback.
     */
    public boolean globalChatGroupCreated;
    public boolean globalChatGroupReady;
    public LaunchPadModel controller;
    /**
     * True from construction until joinWithStateInternal or joinUserGroup runs, and again after
     * leave(). While it is true, user-channel messages, friend presence and non-party-room session
     * events are dropped.
     */
    public boolean hasLeft;
    /**
     * All three maps hold the last accepted state timestamp per key. Session states use
     * "uuid#sessionId", global-group states use the same key shape in stateTimeStamps, and friend
     * presence uses "userId#presence". hereNow clears the presence map and globalChatGroupHereNow
     * clears the state map.
     */
    public Map<String, Long> sessionTimeStamps;
    public Map<String, Long> stateTimeStamps;
    public Map<String, Long> presenceEventTimeStamps;
    /**
     * Party-room session ids from the last createGlobalChatGroup run, with game-show ids left out.
     * isSessionPartOfGlobalChatGroup reads it to decide whether a session event also goes to the
     * global-group listener.
     */
    public List<String> globalChatGroupSessions;
    /**
     * Channels that already got a successful "Hello" publish, so publishHello skips them. onPause
     * and onCleanUp clear it, and removals and unsubscribes prune it.
     */
    public List<String> publishedHelloChannels;
    /**
     * Holds the most recent status-report task that dispatchStatusEvent moved off the main thread.
     */
    public Runnable globalChatGroupTask = null;
    /**
     * Each task is created on the first matching status and then resubmitted to the worker pool
     * for later statuses.
     */
    public PendingStatusTask subscribeTask = null;
    public PendingStatusTask unsubscribeTask = null;

    public IChatPubsubMessagesListener chatListener = null;

    /**
     * initChannelNames has to run first, because buildUuid(this.userId) below reads the string id
     * it sets. Example: user 42 gets the SDK uuid "42-<env>".
     */
    public PubNubClient(long userId, LaunchPadModel controller) {
        Logger.log(Log.INFO, TAG, "[PNC][HereNowTrace][initWithUserId] userId:" + userId);

        this.controller = controller;
        initChannelNames(userId);

        PNConfiguration pnConfiguration = new PNConfiguration();
        pnConfiguration.setSubscribeKey(SUBSCRIBE_KEY);
        pnConfiguration.setPublishKey(PUBLIC_KEY);

        // The cipher key is set only while the app parameter enables PubNub encryption. State
        // payloads are encrypted separately, by encodeState, under the same flag.
        if (AppParamModel.getInstance().getIsPubnubEncryptionEnabled()) {
            pnConfiguration.setCipherKey(SUBSCRIBE_KEY);
        }

        // The configuration uses TLS, exponential reconnection capped at 10 attempts, and a
        // 120-second presence timeout after which the server emits timeout events for this uuid.
        pnConfiguration.setSecure(true);
        pnConfiguration.setReconnectionPolicy(PNReconnectionPolicy.EXPONENTIAL);
        pnConfiguration.setMaximumReconnectionRetries(10);
        pnConfiguration.setUuid(buildUuid(this.userId));

        pnConfiguration.setPresenceTimeout(120);
        AppUtils.init();

        pubnub = new PubNub(pnConfiguration);
        pubnub.addListener(this);

        // Starts the server-time request at once. Its result lands asynchronously in
        // ElapsedTimeClock.
        syncServerTime();

        friendsAdded = false;
        // On a fresh start with no refresh pending, the first friends add clears the server-side
        // group first.
        shouldRemoveFriends = !AppUtils.shouldRefresh;
        friendsAddSucceeded = false;
        hereNowFetched = false;
        globalChatGroupCreated = false;
        globalChatGroupReady = false;
        hasLeft = true;
        sessionTimeStamps = new HashMap<>();
        stateTimeStamps = new HashMap<>();
        presenceEventTimeStamps = new HashMap<>();
        globalChatGroupSessions = new LinkedList<>();
        publishedHelloChannels = Collections.synchronizedList(new LinkedList<>());
        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when it is not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Returns true only for "session-" channels whose remaining id begins with the environment
     * name, which is the game-show test. publishHello uses this to skip such channels.
     */
    public static boolean isSessionChannelDisabled(String channelId) {
        if (channelId.startsWith(PREFIX_SESSION_CHANNEL)) {
            return isGameShowChannel(channelId.substring(PREFIX_SESSION_CHANNEL.length()));
        }
        return false;
    }

    public static boolean isSessionChannel(String channelName) {
        return channelName.startsWith(PREFIX_SESSION_CHANNEL);
    }

    /**
     * Takes the part before the first "-". For example, "42-x" gives "42", "42" gives "42" and
     * null gives null. A uuid with a leading "-" gives "".
     */
    public static String extractUserId(String uuid) {
        if (uuid == null) {
            return null;
        }
        if (uuid.contains("-")) {
            String userId = uuid.split("-")[0];
            return userId;
        } else {
            return uuid;
        }
    }

    @Override
    public void addFriends(Set<String> set, boolean force) {
        Logger.log(Log.INFO, TAG, "[PNC] [addFriends] with" + set.size() + "friends");
        String message = "[PNC] [addFriends] with" + set.size() + "friends";

        // Until a real add has succeeded, an unforced call fires onAddFriendsSuccess right away.
        // That marks friends as added, notifies the listener and starts a fetch before the server
        // calls finish.
        if (!friendsAddSucceeded && !force) {
            onAddFriendsSuccess();
        }
        // An empty unforced set stops here. A forced empty set still reaches addFriendsToGroup,
        // whose first call deletes the group.
        if (!force && set.size() == 0) return;
        addFriendsToGroup(set);
    }

    @Override
    public void clearSessionListener() {
        sessionListener = null;
    }

    @Override
    public void connectToChatMessageChannel() {
        // The chat channel name comes from getChatChannelName. onResume resubscribes to it
        // whenever it is missing from the subscribed list.
        String channelName = getChatChannelName();
        pubnub.subscribe().channels(Arrays.asList(channelName)).execute();
    }

    @Override
    public void connectToTopic(Topic topic) {
        String channelName = topic.getId();
        pubnub.subscribe().channels(Arrays.asList(channelName)).execute();
    }

    @Override
    public void createGlobalChatGroup() {
        Logger.log(Log.INFO, TAG, "[createGlobalChatGroup]");
        List<String> sessionIds = new LinkedList<>();
        for (PartyRoomModel room : PartyRoomManager.getInstance().getEligiblePartyRooms()) {
            if (room.getSessionList() != null && room.getSessionList().size() > 0) {
                List<String> sessions = room.getSessionList();
                if (sessions != null) {
                    sessionIds.addAll(sessions);
                }
            }
        }
        // The snapshot is taken before game-show ids are appended, so game-show sessions never
        // count as part of the global chat group in presence().
        globalChatGroupSessions.clear();
        globalChatGroupSessions.addAll(sessionIds);
        // Game-show session channels join the group only when presence-based counts are enabled.
        if (AppParamModel.getInstance().isShowCountFromPresenceOnPubnub()) {
            for (GameShowInfo gameShowInfo : GameShowManager.getInstance().gameShows) {
                sessionIds.add(gameShowInfo.getSessionId());
            }
        }
        List<String> channels = new LinkedList<>();
        for (String sessionId : sessionIds) {
            channels.add(getSessionChannelName(sessionId));
        }
        String groupName = getGlobalChatGroupName(this.userId);
        if (isGlobalChatGroupEnabled()) {
            pubnub.listChannelsForChannelGroup().channelGroup(groupName).async(new FriendsSyncCallback(0, channels));
            // Without a pending refresh, or with no sessions, readiness fires at once. Otherwise
            // it waits for AddSessionsCallback. When the group feature is off, readiness also
            // fires at once below.
            if (!globalChatGroupReady && (!AppUtils.shouldRefresh || sessionIds.size() == 0)) {
                onGlobalChatGroupReady();
            }
            return;
        }
        onGlobalChatGroupReady();
    }

    @Override
    public void disconnectFromChatMessageChannel() {
        String channelName = getChatChannelName();
        pubnub.unsubscribe().channels(Arrays.asList(channelName)).execute();
    }

    @Override
    public void disconnectToTopic(Topic topic) {
        String channelName = topic.getId();
        pubnub.unsubscribe().channels(Arrays.asList(channelName)).execute();
    }

    /**
     * Sets the app clock from the PubNub server time, corrected by half the round trip. Timetokens
     * count 100-nanosecond units, so dividing by 10000 gives milliseconds.
     */
    public void syncServerTime() {
        pubnub.time().async(new PNCallback() {
            public long requestStartTime = SystemClock.elapsedRealtime();

            @Override
            public void onResponse(Object response, PNStatus status) {
                PNTimeResult pnTimeResult = (PNTimeResult) response;
                if (!status.isError()) {
                    long elapsedMillis = SystemClock.elapsedRealtime() - requestStartTime;
                    long timeInMillis = pnTimeResult.getTimetoken() / 10000;
                    // Example: a timetoken of 17000000000000000 gives 1700000000000 ms, and with a
                    // 300 ms round trip the clock is forced to 1700000000150.
                    ElapsedTimeClock.getInstance().forceSyncServerTime(elapsedMillis / 2 + ((long) Math.floor(timeInMillis)));
                    Map<String, String> params = new HashMap<>();
                    params.put("eventName", "pubnub");
                    params.put("action", "set_server_time");
                    params.put("status", ElapsedTimeClock.getInstance().getElapsedMillis() + "");
                    EventBus.getDefault().post(new DataNotification("NOTIFICATION_PUBNUB_EVENT", params));
                } else {
                    // Errors retry with no limit. The start time is reset so the next round trip
                    // is measured from the retry.
                    requestStartTime = SystemClock.elapsedRealtime();
                    status.retry();
                }
            }
        });
    }

    @Override
    public Map<String, Long> getPresenceEventTimeStamps() {
        return this.presenceEventTimeStamps;
    }

    @Override
    public String getSessionChannelName(String sessionId) {
        return PREFIX_SESSION_CHANNEL + sessionId;
    }

    /**
     * The explicit presence channel is unsubscribed along with the data channel in leaveSession.
     */
    @Override
    public String getSessionPresenceChannelName(String sessionId) {
        return PREFIX_SESSION_CHANNEL + sessionId + "-pnpres";
    }

    @Override
    public void getState(String uuid, IResponseListener listener) {
        String userId = buildUuid(uuid);
        pubnub.getPresenceState().channels(Arrays.asList(getUserChannelName(uuid))).uuid(userId).async(new GetStateCallback(uuid, 0, listener));
    }

    @Override
    public String getUserChannelGroupName(String userId) {
        return "cg-" + buildUuid(userId) + "-friends";
    }

    @Override
    public String getUserChannelName(String userId) {
        return "c-" + buildUuid(userId) + "-present";
    }

    @Override
    public String getUserPresenceChannelGroupName(String userId) {
        return "cg-" + buildUuid(userId) + "-friends-pnpres";
    }

    @Override
    public String getUuid() {
        return pubnub.getConfiguration().getUuid();
    }

    @Override
    public void globalChatGroupHereNow() {
        if (isGlobalChatGroupEnabled()) {
            Logger.log(Log.INFO, TAG, "[globalChatGroupHereNow] for uuid:" + getUuid());
            this.stateTimeStamps.clear();
            Map<String, String> e = new HashMap<>();
            e.put("eventName", "pubnub");
            e.put("action", "global_here_now_initiate_tag");
            e.put("status", "1");
            EventBus.getDefault().post(new DataNotification("NOTIFICATION_PUBNUB_EVENT", e));
            String groupName = getGlobalChatGroupName(this.userId);
            pubnub.hereNow().channelGroups(Arrays.asList(groupName)).includeUUIDs(true).includeState(true).async(new GlobalChatGroupHereNowCallback(groupName, 0));
        } else if (this.presenceListener != null) {
            MainThreadExecutor mainThreadExecutor = ThreadManager.getInstance().mainExecutor;
            mainThreadExecutor.handler.post(new Runnable() {

                @Override
                public void run() {
                    PubNubClient.this.presenceListener.globalChatGroupHereNowCallback(null, 0);
                }
            });
        }
    }

    @Override
    public boolean hasJoined() {
        // "Joined" means the user's own presence channel is in the SDK's subscribed list.
        return pubnub.getSubscribedChannels().contains(userChannelName);
    }

    @Override
    public boolean hasJoinedGlobalChannel() {
        return pubnub.getSubscribedChannels().contains(getGlobalChannelName());
    }

    @Override
    public boolean hasJoinedGlobalChatGroup() {
        // Returns true when the feature is off, so the "not joined" branches in onPause, onResume
        // and onGlobalChatGroupReady do nothing.
        if (isGlobalChatGroupEnabled()) {
            Logger.log(Log.INFO, TAG, "[globalhasJoined]check " + getGlobalChatGroupPresenceChannel(this.userId) + " in " + AppUtils.toJson(pubnub.getSubscribedChannels()) + " or " + AppUtils.toJson(pubnub.getSubscribedChannelGroups()));
            return pubnub.getSubscribedChannelGroups().contains(getGlobalChatGroupPresenceChannel(this.userId));
        }
        return true;
    }

    @Override
    public boolean hasJoinedUserGroup() {
        Logger.log(Log.INFO, TAG, "hasJoinedUserGroup");
        // The group name is looked for in both the subscribed groups and the subscribed channels.
        return pubnub.getSubscribedChannelGroups().contains(userPresenceChannelGroupName)
                || pubnub.getSubscribedChannels().contains(userPresenceChannelGroupName);
    }

    @Override
    public void hereNow(String source) {
        Logger.log(Log.INFO, TAG, TAG_HERENOW_TRACE + " calling ChannelGroupHereNowCallBack for source:" + source);
        this.presenceEventTimeStamps.clear();
        Map<String, String> e = new HashMap<>();
        e.put("eventName", "pubnub");
        e.put("action", "here_now_initiate_tag");
        e.put("status", "1");
        EventBus.getDefault().post(new DataNotification("NOTIFICATION_PUBNUB_EVENT", e));
        // Before the first success the callback retries without limit. Once hereNowFetched is
        // true, later calls stop after three retries.
        pubnub.hereNow().includeUUIDs(true).includeState(true).channelGroups(Arrays.asList(this.userChannelGroupName)).async(new ChannelGroupHereNowCallback(source, 0, !hereNowFetched));
    }

    @Override
    public void hereNowSession(final String sessionId) {
        Logger.log(Log.INFO, TAG, "[hereNowSession] for uuid:" + getUuid());
        pubnub.hereNow().
                channels(Arrays.asList(getSessionChannelName(sessionId))).
                includeState(true).
                includeUUIDs(true).async(new PNCallback() {

            @Override
            public void onResponse(Object response, PNStatus status) {
                PNHereNowResult result = (PNHereNowResult) response;
                if (!status.isError()) {
                    Logger.log(Log.INFO, TAG, "[hereNowSessionCallback]" + result.toString());
                    if (result.getChannels() != null) {
                        if (presenceListener != null) {
                            presenceListener.hereNowCallbackForSession(sessionId, result.getChannels(), result.getTotalOccupancy());
                        }
                        if (sessionListener != null) {
                            sessionListener.hereNowCallbackForSession(sessionId, result.getChannels(), result.getTotalOccupancy());
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean isSessionPartOfGlobalChatGroup(String sessionId) {
        return this.globalChatGroupSessions != null && this.globalChatGroupSessions.contains(sessionId);
    }

    @Override
    public void join() {
        joinWithState(null);
    }

    @Override
    public void joinBroadcasterChannel(String galtavikSessionId) {
        Map<String, Object> state = new HashMap<>();
        state.put("event", "participantJoined");
        // setStateOnSession replaces this string value with the numeric server time, so the string
        // never reaches the server.
        state.put("timeStamp", String.valueOf(AppUtils.getServerTimeMillis()));
        Map<String, String> e = new HashMap<>();
        e.put("eventName", "pubnub");
        e.put("action", "session_join");
        String channelName = getSessionChannelName(galtavikSessionId);
        if (GameShowManager.getInstance().hasChatShards()) {
            String chatSessionId = buildSessionChannel(galtavikSessionId, GameShowManager.getInstance().getUserShard());
            String chatChannelName = getSessionChannelName(chatSessionId);
            pubnub.subscribe().channels(Arrays.asList(channelName, chatChannelName)).execute();
            // The analytics channelName holds both ids joined by a comma. Example: "s1,s1-chat-3".
            e.put("channelName", galtavikSessionId + "," + chatSessionId);
        } else {
            pubnub.subscribe().channels(Arrays.asList(channelName)).execute();
            e.put("channelName", galtavikSessionId);
        }
        setStateOnSession(galtavikSessionId, state);
        e.put("galtavikSessionId", galtavikSessionId);
        DataNotification dataNotification = new DataNotification("NOTIFICATION_PUBNUB_EVENT", e);
        EventBus.getDefault().post(dataNotification);
    }

    @Override
    public void joinGlobalChannel() {
        String channelName = getGlobalChannelName();
        pubnub.subscribe().channels(Arrays.asList(channelName)).execute();
    }

    @Override
    public void joinGlobalChatGroup() {
        if (isGlobalChatGroupEnabled()) {
            Logger.log(Log.INFO, TAG, "[PNC][globalChatGroupJoin]");
            pubnub.subscribe().channelGroups(Arrays.asList(getGlobalChatGroupPresenceChannel(this.userId))).withPresence().execute();
        }
    }

    @Override
    public void joinSession(String sessionId) {
        if (isGameShowChannel(sessionId)) {
            Logger.log(Log.INFO, TAG, "[joinSession][notjoining] because social disabled and this channel already joined elsewhere. sessionId:" + sessionId);
        } else {
            User user = UserHelper.getInstance().getCurrentUser();
            Map<String, Object> state = new HashMap<>();
            state.put("userData", user.getNoPiiUserModelText());
            state.put("userInfo", user.getUserInfoText(true));
            state.put("event", "participantJoined");
            joinSession(sessionId, state);
        }
    }

    @Override
    public void joinUserGroup() {
        if (hasJoinedUserGroup()) {
            return;
        }
        Logger.log(Log.INFO, TAG, "joinUserGroup");
        pubnub.subscribe().channelGroups(Arrays.asList(userPresenceChannelGroupName)).withPresence().execute();
        this.hasLeft = false;
    }

    @Override
    public void joinWithState(Map state) {
        joinWithStateInternal(state, false);
    }

    @Override
    public void leave() {
        Logger.log(Log.INFO, TAG, "[leave] for uuid: " + getUuid());
        if (pubnub != null && (pubnub.getSubscribedChannels().size() > 0 || pubnub.getSubscribedChannelGroups().size() > 0)) {
            pubnub.unsubscribeAll();
        }
        this.hasLeft = true;
        Map<String, String> e = new HashMap<>();
        e.put("eventName", "pubnub");
        e.put("action", "leave");
        DataNotification dataNotification = new DataNotification("NOTIFICATION_PUBNUB_EVENT", e);
        EventBus.getDefault().post(dataNotification);
    }

    @Override
    public void leaveBroadcasterChannel(String galtavikSessionId) {
        Map<String, String> e = new HashMap<>();
        e.put("eventName", "pubnub");
        e.put("action", "session_leave");
        String channelName = getSessionChannelName(galtavikSessionId);
        if (GameShowManager.getInstance().hasChatShards()) {
            String chatSessionId = buildSessionChannel(galtavikSessionId, GameShowManager.getInstance().getUserShard());
            String chatChannelName = getSessionChannelName(chatSessionId);
            pubnub.unsubscribe().channels(Arrays.asList(channelName, chatChannelName)).execute();
            e.put("galtavikSessionId", galtavikSessionId + "," + chatSessionId);
        } else {
            pubnub.unsubscribe().channels(Arrays.asList(channelName)).execute();
            e.put("galtavikSessionId", galtavikSessionId);
        }
        DataNotification dataNotification = new DataNotification("NOTIFICATION_PUBNUB_EVENT", e);
        EventBus.getDefault().post(dataNotification);
    }

    @Override
    public void leaveGlobalChannel() {
        String channelName = getGlobalChannelName();
        pubnub.unsubscribe().channels(Arrays.asList(channelName)).execute();
    }

    @Override
    public void leaveGlobalChatGroup() {
        if (isGlobalChatGroupEnabled()) {
            Logger.log(Log.INFO, TAG, "[globalChatGroupLeave] for uuid:" + getUuid());
            pubnub.unsubscribe().channelGroups(Arrays.asList(getGlobalChatGroupPresenceChannel(this.userId))).execute();
            leaveGlobalChannel();
        }
    }

    @Override
    public void leavePresence() {
        Logger.log(Log.INFO, TAG, "[leavePresence] for uuid: " + getUuid());
        pubnub.unsubscribe().channels(Arrays.asList(userChannelName)).execute();
    }

    @Override
    public void leaveSession(String sessionId) {
        User user = UserHelper.getInstance().getCurrentUser();
        Map<String, Object> state = new HashMap<>();
        state.put("userData", user.getNoPiiUserModelText());
        state.put("userInfo", user.getUserInfoText(false));
        state.put("event", "participantLeft");
        leaveSession(sessionId, state);
    }

    @Override
    public void leaveUserGroup() {
        pubnub.unsubscribe().channelGroups(Arrays.asList(userPresenceChannelGroupName)).execute();
    }

    @Override
    public void message(PubNub pubnub, PNMessageResult message) {
        // The channel differs from the subscription when the message arrived through a channel
        // group.
        if (!message.getChannel().equalsIgnoreCase(message.getSubscription())) {

            Logger.log(Log.INFO, TAG, "[didReceiveMessage][ChannelGroup] " + message.getChannel());
        } else {

            Logger.log(Log.INFO, TAG, "[didReceiveMessage][Channel] " + message.getChannel());
        }
        Logger.log(Log.INFO, TAG, "[didReceiveMessage] Received message:" + AppUtils.toJson(message.getMessage()) + " on Channel:" + message.getChannel() + " at:" + message.getTimetoken());
        // Session and global messages need a non-null map. The last branch forwards content even
        // when it is null.
        Map<String, Object> content = AppUtils.toMap(message.getMessage());
        if (isSessionChannel(message.getChannel())) {
            String sessionChannelName = message.getChannel();
            Long timetoken = message.getTimetoken();
            String sessionId = extractSessionId(sessionChannelName);
            if (content != null) {
                // Game-show session messages are always delivered, whatever the leave or
                // current-session state.
                if (isGameShowChannel(sessionId)) {
                    messageListener.onMessageReceivedOnSessionChannel(content, sessionChannelName, timetoken);
                } else {
                    // After leave, only party-room sessions still deliver. Messages for any
                    // session other than the current one are dropped.
                    if (hasLeft && !AppManager.getInstance().getCurrentSession().isPartyRoom()) {
                        Logger.log(Log.INFO, TAG, "[PNC][ignoringMessages] I have already left");
                    } else if (!sessionId.equals(AppManager.getInstance().getCurrentSession().getSessionId())) {
                        Logger.log(Log.INFO, TAG, "[PNC][ignoringMessages] I am not on this session anymore");
                    } else {
                        messageListener.onMessageReceivedOnSessionChannel(content, sessionChannelName, timetoken);
                    }
                }
            }
        } else if (message.getChannel().startsWith(PREFIX_GLOBAL_CHANNEL)) {
            String channelName = message.getChannel();
            Long timetoken = message.getTimetoken();
            // The global branch requires presenceListener to be set, even though it delivers to
            // messageListener.
            if (presenceListener != null && content != null) {
                messageListener.onMessageReceivedOnGlobalChannel(content, channelName, timetoken);
            }
        } else {
            String channelName = message.getChannel();
            if (getChatChannelName().equalsIgnoreCase(channelName)) {

                long timetoken = message.getTimetoken();
                handlePersonalChatMessage(message);
            } else if (message.getChannel().startsWith("topic_")) {
                IChatPubsubMessagesListener listener = this.chatListener;
                if (listener != null) {
                    listener.onTopicMessageReceived(message.getMessage());
                }
            } else {
                String ch = message.getChannel();
                Long timetoken = message.getTimetoken();
                // This catches all other channels, in practice user channels, and drops them while
                // hasLeft is true.
                if (hasLeft) {
                    Logger.log(Log.INFO, TAG, "[PNC][ignoringMessages] I have already left");
                } else {
                    messageListener.onMessageReceived(content, ch, timetoken);
                }
            }
        }
    }

    @Override
    public void onCleanUp() {
        Logger.log(Log.INFO, TAG, "[onCleanUp]");
        leaveUserGroup();
        if (isGlobalChatGroupEnabled()) {
            leaveGlobalChatGroup();
        }
        SessionStateModel sessionStateModel = AppManager.getInstance().getCurrentSession();
        if (sessionStateModel != null) {
            if (!TextUtils.isEmpty(AppManager.getInstance().getCurrentSession().getSessionId())) {
                leaveSession(AppManager.getInstance().getCurrentSession().getSessionId());
            }
            if (!TextUtils.isEmpty(sessionStateModel.getRoomId())) {
                leaveBroadcasterChannel(sessionStateModel.getRoomId());
            }
        }
        leavePresence();
        leaveGlobalChannel();
        leave();
        publishedHelloChannels.clear();
        if (pubnub != null) {
            pubnub.destroy();
        }
    }

    @Subscribe
    public void onEvent(Notification.AppSessionChanged notification) {
        friendsCallCount = 0;
    }

    @Override
    public void onPause() {
        if (friendsAdded && hasJoinedUserGroup()) {
            leaveUserGroup();
        }
        if (isGlobalChatGroupEnabled() && globalChatGroupCreated && hasJoinedGlobalChatGroup()) {
            leaveGlobalChatGroup();
        }
        SessionStateModel sessionStateModel = AppManager.getInstance().getCurrentSession();
        if (!GameShowManager.getInstance().isPresenceReady() && hasJoined() && (sessionStateModel == null || sessionStateModel.isAlone())) {
            Logger.log(4, TAG, "[onPause]");
            if (sessionStateModel != null && !TextUtils.isEmpty(sessionStateModel.getSessionId())) {
                leaveSession(sessionStateModel.getSessionId());
            }
            leavePresence();
            leaveGlobalChannel();
            leave();
        }
        // Clearing the hello cache makes the next connect greet every channel again.
        publishedHelloChannels.clear();
    }

    @Override
    public void onResume(String source) {
        ConnectivityManager connectivityManager = (ConnectivityManager) JoyrideApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        Logger.log(4, TAG, "[PNC][onResume] for source:" + source + ", isConnected: " + isConnected + ", friendsAdded: " + friendsAdded + ", hasJoinedUserGroup: " + hasJoinedUserGroup());
        // The friends group is rejoined only after friends have been added, followed by a fresh
        // here-now.
        if (isConnected && friendsAdded && !hasJoinedUserGroup()) {
            Logger.log(4, "PubNubClient", "[onResume] handle friends");
            joinUserGroup();
            hereNow(source);
        }
        Logger.log(4, TAG, "[PNC][onResume] for source:" + source + ", isConnected: " + isConnected + ", globalChatGroupCreated: " + globalChatGroupCreated + ", hasJoinedGlobalChatGroup(): " + hasJoinedGlobalChatGroup());
        if (isGlobalChatGroupEnabled() && isConnected && globalChatGroupCreated) {
            if (!hasJoinedGlobalChatGroup()) {
                Logger.log(4, "PubNubClient", "[onResume] handle global channels");
                joinGlobalChatGroup();
                globalChatGroupHereNow();
            }
        }
        Logger.log(4, TAG, "[PNC][onResume] for source:" + source + ", isConnected: " + isConnected + ", hasJoined: " + hasJoined());
        if (isConnected && !hasJoined()) {
            Logger.log(4, "PubNubClient", "onResume handle self presence");
            // With a session, the session dictionary is published on the user channel and reported
            // locally as a state change for the session channel, then the session is joined.
            // Without one, the user joins bare and the controller is asked to send its
            // hidden-online signal.
            if (AppManager.getInstance().getCurrentSession() != null && AppManager.getInstance().getCurrentSession().getSessionId() != null) {
                joinWithStateInternal(AppManager.getInstance().getCurrentSession().convertToDictionary(), true);
                joinSession(AppManager.getInstance().getCurrentSession().getSessionId());
            } else {
                joinWithState(null);
                controller.trySendHiddenOnline();
            }
        }
        if (isConnected && !hasJoinedGlobalChannel()) {
            Logger.log(4, "PubNubClient", "onResume handle global presence");
            joinGlobalChannel();
        }
        // Resubscribes to the chat channel when the SDK no longer lists it.
        if (isConnected && !pubnub.getSubscribedChannels().contains(getChatChannelName())) {
            Logger.log(4, "PubNubClient", "onResume handle chat channel");
            connectToChatMessageChannel();
        }
    }

    @Override
    public void presence(PubNub pubnub, PNPresenceEventResult presence) {
        if (!presence.getChannel().equalsIgnoreCase(presence.getSubscription())) {
            Logger.log(Log.INFO, TAG, "Presence for ChannelGroup");
        } else {
            Logger.log(Log.INFO, TAG, "Presence for Channel");
        }
        String userId;
        // Interval events carry no single uuid, so userId is "" here. Later code calls
        // extractUserId on the null uuid instead.
        if ("interval".equalsIgnoreCase(presence.getEvent())) {
            userId = "";
        } else {
            if (TextUtils.isEmpty(presence.getUuid())) {
                return;
            }
            userId = extractUserId(presence.getUuid());
            // Events whose uuid has an empty id part, or whose id is "0", are dropped.
            if (TextUtils.isEmpty(userId) || userId.equals("0")) {
                Logger.log(Log.INFO, TAG, "[ignoringPresentEvent] uuid:" + userId + " event:" + presence.getEvent() + " on:" + presence.getChannel() + " at:" + presence.getTimetoken() + " with occupancy:" + presence.getOccupancy());
                return;
            }
        }

        JsonElement rawState = presence.getState();
        // Joins without state are dropped for other users and for session channels. Only the
        // user's own join on a non-session channel is kept, and it uses the local session
        // dictionary as its state.
        if (presence.getEvent().equalsIgnoreCase("join") && rawState == null) {
            if (!userId.equals(AppUtils.getCurrentUserId()) || isSessionChannel(presence.getChannel())) {
                Logger.log(Log.INFO, TAG, "ignoringPresentEvent for userId: " + userId + " as join event with state null");
                return;
            } else {
                Map<String, String> selfState = AppManager.getInstance().getCurrentSession().convertToDictionary();
                String json = GsonParser.getSharedInstance().gson.toJson(selfState);
                Object sessionId = selfState.get("sessionId");
                // The own join is still dropped when the local session has no session id.
                if (sessionId == null || TextUtils.isEmpty(sessionId.toString())) {
                    Logger.log(Log.INFO, TAG, "ignoringPresentEvent for userId: " + userId + " as self join event with session id null");
                    return;
                } else {
                    rawState = GsonParser.getSharedInstance().gson.fromJson(json, JsonElement.class);
                }
            }
        } else if (rawState != null && !(rawState instanceof JsonNull)) {
            // Events from others with state are decrypted if they carry "encoded_state".
            // Unencrypted state passes through unchanged.
            rawState = decodeState(rawState);
        }
        ISessionPresenceClientEventListener sessionPresenceClientEventListener = sessionListener;
        // With a session listener set, or on a non-session channel, the event goes only to
        // reportPresenceEvent and the rest of this method is skipped.
        if (sessionPresenceClientEventListener != null || !isSessionChannel(presence.getChannel())) {

            Map<String, Object> state = AppUtils.toMap(rawState);
            String uuid = presence.getUuid();
            String event = presence.getEvent();
            Long timetoken = presence.getTimetoken();
            String channelName = presence.getChannel();
            Integer occupancy = presence.getOccupancy();
            reportPresenceEvent(uuid, state, event, timetoken, channelName);

            return;
        }
        String uuid = presence.getUuid();
        String event = presence.getEvent();
        Long timetoken = presence.getTimetoken();
        String channelName = presence.getChannel();
        Integer occupancy = presence.getOccupancy();
        String sessionId = extractSessionId(channelName);
        String userId2 = extractUserId(uuid);
        if (isGameShowChannel(sessionId)) {
            Map<String, Object> state = AppUtils.toMap(rawState);
            // Non-interval game-show events are not forwarded once occupancy is above 20. Example:
            // a join at occupancy 21 is dropped, while an interval event at 500 is forwarded.
            if (!event.equalsIgnoreCase("interval") && occupancy > 20) {
                String str3 = "gameShowGroupEventReceived occupancy:" + occupancy + " event:" + event + " on:" + sessionId + " for:" + userId2;
            } else if (presenceListener != null) {
                presenceListener.onPresenceEventReceivedOnGameShow(event, userId2, sessionId, timetoken, occupancy, state);
            }
        } else {
            if (sessionId.equals(AppManager.getInstance().getCurrentSession().getSessionId())) {
                // A stale state for the current session returns here, which also skips the
                // global-group delivery below.
                if (!isNewerSessionState(uuid, sessionId, rawState, event)) {
                    return;
                }
                Map<String, Object> state = AppUtils.toMap(rawState);
                if (!event.equalsIgnoreCase("state-change")) {
                    Logger.log(4, TAG, "[didReceivePresenceEvent] state unchanged uuid:" + userId2 + " event:" + event + " on:" + sessionId + " at:" + timetoken + " with occupancy:" + occupancy);
                } else {
                    Logger.log(4, TAG, "[didReceivePresenceEvent] state change uuid:" + userId2 + " event:" + event + " on:" + sessionId + " at:" + timetoken + " with occupancy:" + occupancy);
                }
                // Only other users' events are turned into connect and disconnect notifications,
                // and only while game-show presence is not ready.
                if (!this.userId.equals(userId2) && !GameShowManager.getInstance().isPresenceReady()) {
                    Logger.log(4, TAG, "[handlingSessionEvent]");
                    if (event.equalsIgnoreCase("join")) {
                        // A join here needs a state map that holds a string "event" entry. Joins
                        // whose state event is neither participantJoined nor
                        // participantInfoModified are ignored.
                        String eventJoin = (String) state.get("event");
                        if (eventJoin.equalsIgnoreCase("participantJoined") || eventJoin.equalsIgnoreCase("participantInfoModified")) {
                            notifyParticipantConnected(sessionId, state, userId2);
                        }
                    } else if (event.equalsIgnoreCase("leave") || event.equalsIgnoreCase("timeout")) {
                        // A leave is reported without an error popup, while a timeout carries the
                        // VideoChat error type and a "session_timeout" analytics type.
                        if (event.equalsIgnoreCase("leave")) {
                            notifyParticipantDisconnected(sessionId, userId2, ErrorType.None, "session_leave", state);
                        } else if (event.equalsIgnoreCase("timeout")) {
                            notifyParticipantDisconnected(sessionId, userId2, ErrorType.VideoChat, "session_timeout", state);
                        }
                    } else if (event.equalsIgnoreCase("state-change")) {
                        String eventState = (String) state.get("event");
                        if (eventState.equalsIgnoreCase("participantLeft")) {
                            notifyParticipantDisconnected(sessionId, userId2, ErrorType.None, "session_leave", state);
                        } else if (eventState.equalsIgnoreCase("participantJoined")) {
                            notifyParticipantConnected(sessionId, state, userId2);
                        } else if (eventState.equalsIgnoreCase("participantInfoModified")) {
                            Logger.log(4, TAG, "[NOTIFICATION_PARTICIPANT_USER_INFO_UPDATED] " + userId2);
                            addAnalyticsRole(state, userId2);
                            EventBus.getDefault().post(new OverloadedNotification("NOTIFICATION_PARTICIPANT_USER_INFO_UPDATED", state));
                        }
                    }
                }
            }
            // Sessions in the global chat group also go to the group listener, after a separate
            // freshness check in stateTimeStamps.
            if (!isSessionPartOfGlobalChatGroup(sessionId) || !isNewerGlobalState(uuid, sessionId, rawState, event)) {
                return;
            }
            Map<String, Object> state = AppUtils.toMap(rawState);
            if (!event.equalsIgnoreCase("state-change")) {
                Logger.log(4, TAG, "[globalChatGroupEventReceived] state unchanged uuid:" + userId2 + " event:" + event + " on:" + presence.getChannel() + " at:" + timetoken + " with occupancy:" + occupancy);
            } else {
                Logger.log(4, TAG, "[globalChatGroupEventReceived] state change uuid:" + userId2 + " event:" + event + " on:" + presence.getChannel() + " at:" + timetoken + " with occupancy:" + occupancy);
            }
            if (presenceListener != null) {
                presenceListener.onPresenceEventReceivedOnGlobalChatGroup(event, userId2, presence.getChannel(), timetoken, occupancy, state);
            }
        }
    }

    @Override
    public void publish(Object message) {
        Logger.log(4, TAG, "[publish] message:" + AppUtils.toJson(message));
        pubnub.publish().message(message).channel(userChannelName).async(new PublishCallback(0, message));

    }

    @Override
    public void publishToChannel(Map eventMap, String channel) {
        pubnub.publish().message(eventMap).channel(channel).async(new PublishCallback(0, eventMap) {
            @Override
            public void onResponse(PNPublishResult result, PNStatus status) {
                if (status.isError()) {
                    String errorMessage = "Error sending msg - : " + status.getStatusCode();
                } else {
                    String sentMessage = "sent - " + eventMap.toString();
                }
            }
        });
    }

    @Override
    public void publishToGlobalChannel(Object message) {
        String publishMessage = "[PNC][globalChannelPublish] message: " + AppUtils.toJson(message);
        pubnub.publish().message(message).channel(getGlobalChannelName()).async(new PublishCallback(0, message));
    }

    @Override
    public void publishToSession(Object message, String sessionId) {
        String channelName = getSessionChannelName(sessionId);
        Logger.log(Log.INFO, TAG, "[publish] message:" + AppUtils.toJson(message) + " session:" + sessionId);
        pubnub.publish().message(message).channel(channelName).async(new PublishCallback(0, message));
    }

    @Override
    public void registerMessageListener(IChatPubsubMessagesListener chatListener) {
        this.chatListener = chatListener;
    }

    @Override
    public void removeFriend(String friendId) {
        String channelName = getUserChannelName(friendId);
        pubnub.removeChannelsFromChannelGroup().channelGroup(userChannelGroupName).channels(Arrays.asList(channelName)).async(new RemoveChannelCallback(channelName, 0));
    }

    @Override
    public void sendMessageToTopic(final String topicId, ChatMessage message) {
        pubnub.publish().message(message).channel(topicId).async(new PNCallback() {
            @Override
            public void onResponse(Object response, PNStatus status) {
                PNPublishResult result = (PNPublishResult) response;
                Logger.log(4, TAG, "[PNC][SendMessageTopic] topic:" + topicId + " statusCode: " + status.getStatusCode());
            }
        });
    }

    @Override
    public void sendPrivateMessage(long otherUserId, final ChatMessage message) {
        String channelName = buildPrivateChannel(otherUserId);
        pubnub.publish().message(message).channel(channelName).async(new PNCallback() {
            @Override
            public void onResponse(Object response, PNStatus status) {
                PNPublishResult result = (PNPublishResult) response;
                if (chatListener != null) {
                    chatListener.onMessageSent(message, !status.isError());
                }
            }
        });
    }

    @Override
    public void setState(Map state) {
        setStateInternal(state, false);
    }

    @Override
    public void setStateOnSession(String sessionId, Map state) {
        Logger.log(4, TAG, "[setState] for uuid:" + getUuid() + " session:" + sessionId + " state:" + AppUtils.toJson(state));
        String channelName = getSessionChannelName(sessionId);
        state.put("timeStamp", AppUtils.getServerTimeMillis());
        pubnub.setPresenceState().uuid(getUuid()).channels(Arrays.asList(channelName)).state(encodeState(state)).async(new SetStateCallback(0));
    }

    @Override
    public void setUpMessageListener(IPMessageListener messageListener) {
        this.messageListener = messageListener;
    }

    @Override
    public void setupListener(IPresenceClientEventListener presenceListener) {
        this.presenceListener = presenceListener;
    }

    @Override
    public void setupSessionListener(ISessionPresenceClientEventListener sessionListener) {
        this.sessionListener = sessionListener;
    }

    @Override
    public boolean shouldUpdatePresenceEventOnPresenceChannel(String uuid, final SessionStateModel state, final String event, Long timestamp) {
        List<String> updateRequiredList = null;
        if (hasLeft) {
            Logger.log(4, TAG, "[PNC][presenceEvent][IGNORE] I have already left");
            return false;
        }
        final String userId = extractUserId(uuid);
        if (userId == null) {
            return false;
        }
        // The id part of the uuid has to be numeric, because it is parsed as a Long before the
        // friend check.
        Long id = Long.valueOf(userId);
        if (!UserHelper.getInstance().isFriend2(id) && !userId.equals(AppUtils.getCurrentUserIdString())) {
            Logger.log(4, TAG, "[PNC][presenceEvent][IGNORE] " + uuid + " is not your friend");
            return false;
        }
        // Events with no state, or with a state that has no timestamp, are accepted without
        // touching the timestamp map.
        if (state == null) {
            Logger.log(4, TAG, "[PNC][presenceEvent][sessionStateModelNull] " + uuid + "\"" + event + "\"'ed\" (" + AppUtils.toJson((Object) null) + ")");
        } else if (state.getTimeStamp() == null) {
            updateRequiredList = state.getAllUserIdsList();
            Logger.log(4, TAG, "[PNC][presenceEvent][timeStampNull] " + uuid + "\"" + event + "\"'ed\" (" + AppUtils.toJson(updateRequiredList) + ")");
        } else {
            updateRequiredList = state.getAllUserIdsList();
            Long eventTimeStamp = state.getTimeStamp();
            // Every listed user is checked before any is recorded, so a rejection leaves the map
            // unchanged. Example: stored 1000 and event 900 is rejected, while event 1000 is
            // accepted because only a strictly greater stored value rejects.
            for (String extractedId : updateRequiredList) {
                String id2 = extractedId + "#presence";
                Long prevEventTimeStamp = presenceEventTimeStamps.get(id2);
                Logger.log(4, TAG, "[PNC][presenceEvent][" + extractedId + "] LastUpdatedTimeStamp:" + prevEventTimeStamp + "%@ newEventTimeStamp:" + eventTimeStamp);
                if (prevEventTimeStamp != null && prevEventTimeStamp > eventTimeStamp) {
                    Logger.log(4, TAG, "[PNC][presenceEvent][IGNORE] " + uuid + "\"" + event + "\"'ed\" (" + AppUtils.toJson(updateRequiredList) + ")");
                    return false;
                }
            }
            for (String extractedId : updateRequiredList) {
                presenceEventTimeStamps.put(extractedId + "#presence", eventTimeStamp);
            }
        }
        Logger.log(4, TAG, "[PNC][presenceEvent] " + uuid + "\"" + event + "\"'ed\" (" + AppUtils.toJson(updateRequiredList) + ")");
        return true;
    }

    @Override
    public void status(PubNub pubnub, final PNStatus status) {
        if (status.isError()) {
            String errorMessage = "[Error][didReceiveStatus] Category: " + status.getCategory() + "Operation Type: " + status.getOperation().name();
            status.getErrorData().getThrowable();
        }
        PNOperationType operation = status.getOperation();
        PNStatusCategory category = status.getCategory();
        if (operation == PNOperationType.PNSubscribeOperation) {
            if (category != PNStatusCategory.PNConnectedCategory && category != PNStatusCategory.PNReconnectedCategory) {
                // An unexpected disconnect always reconnects. Among the other failure categories,
                // only timeouts and network issues reconnect, and the rest are just reported.
                if (category == PNStatusCategory.PNUnexpectedDisconnectCategory) {
                    logAndNotifyEventFailure("PNSubscriptionOperation", 0, status, null);
                    pubnub.reconnect();
                } else {
                    logAndNotifyEventFailure("PNSubscriptionOperation", 0, status, null);
                    if (category != PNStatusCategory.PNAccessDeniedCategory && (category == PNStatusCategory.PNTimeoutCategory
                            || category == PNStatusCategory.PNNetworkIssuesCategory)) {
                        pubnub.reconnect();
                    }
                }
            } else {
                // Only a first connect, not a reconnect, schedules processSubscriptionStatus. Both
                // are reported as successes.
                if (category == PNStatusCategory.PNConnectedCategory) {
                    if (subscribeTask == null) {
                        subscribeTask = new PendingStatusTask(Priority.LOW) {
                            @Override
                            public void run() {
                                processSubscriptionStatus(status);
                            }
                        };
                    }
                    subscribeTask.setStatus(status);
                    ThreadManager.getInstance().workerPool.submit(subscribeTask);
                }
                reportSuccess("PNSubscriptionOperation", status, "", null);
            }
        } else if (operation == PNOperationType.PNUnsubscribeOperation) {
            if (category == PNStatusCategory.PNDisconnectedCategory) {
                if (unsubscribeTask == null) {
                    unsubscribeTask = new PendingStatusTask(Priority.LOW) {
                        @Override
                        public void run() {
                            processSubscriptionStatus(status);
                        }
                    };
                }
                unsubscribeTask.setStatus(status);
                ThreadManager.getInstance().workerPool.submit(unsubscribeTask);
                reportSuccess("PNUnsubscriptionOperation", status, "", null);
            } else {
                logAndNotifyEventFailure("PNUnsubscriptionOperation", 0, status, null);
            }
        } else if (operation == PNOperationType.PNHeartbeatOperation) {
            // Heartbeat statuses go through the failure path whatever isError says.
            logAndNotifyEventFailure("PNHeartbeatOperation", 0, status, null);
        } else if (operation != null) {
            if (status.isError()) {
                logAndNotifyEventFailure(operation.name(), 0, status, null);
            } else {
                reportSuccess(operation.name(), status, "", null);
            }
        }
    }

    @Override
    public void updatedRemovableFriends(Set<String> toBeRemoved, Set<String> toBeAdded, boolean force) {
        boolean updateRequired;
        // A friends refresh after removal is requested only for unforced updates with nothing to
        // add, because addFriends then returns early without adding anything.
        if (!force && toBeAdded.size() == 0) {
            updateRequired = true;
        } else {
            updateRequired = false;
        }
        String summary = "[ADD REMOVE friends] toBeRemoved: " + toBeRemoved.size() + " tobeAdded: " + toBeAdded.size();
        Runnable addFriendsTask = () -> addFriends(toBeAdded, force);
        if (toBeRemoved.size() == 0) {
            addFriendsTask.run();
        } else {
            List<String> channels = new ArrayList<>();
            for (String friendId : toBeRemoved) {
                channels.add(getUserChannelName(friendId));
            }
            String sizeText = "[PNC][removeFriends] friend Size" + toBeRemoved.size();
            // Example: 450 channels gives 2 full batches and a remainder of 50, so 3 batches
            // covering 0-200, 200-400 and 400-450. With 400 channels the remainder is 0, so it is
            // set to 200 and there are 2 batches.
            int totalBatches = channels.size() / 200;
            int remainderSize = channels.size() % 200;
            if (remainderSize == 0) {
                remainderSize = 200;
            } else {
                totalBatches++;
            }
            BatchCounter completionTracker = new BatchCounter(totalBatches);
            for (int indx = 0; indx < totalBatches; indx++) {
                if (indx == totalBatches - 1) {
                    String.format("[PNC][removeFriends][Batch][No : %d][size: %d]", indx, remainderSize);
                    int from = indx * 200;
                    removeFriendsBatch(channels.subList(from, from + remainderSize), updateRequired, completionTracker, addFriendsTask);
                } else {
                    String.format("[PNC][removeFriends][Batch][No : %d][size: %d]", indx, 200);
                    removeFriendsBatch(channels.subList(indx * 200, (indx + 1) * 200), updateRequired, completionTracker, addFriendsTask);
                }
            }
        }
    }

    @Override
    public void publish(Object message, String uuid) {
        Logger.log(4, TAG, "[publish] forUUID:" + uuid + " message:" + AppUtils.toJson(message));
        pubnub.publish().message(message).channel(getUserChannelName(uuid)).async(new PublishCallback(0, message));
    }

    @Override
    public void joinSession(String sessionId, Map state) {
        String channelName = getSessionChannelName(sessionId);

        Logger.log(4, TAG, "[joinSession] sessionId:" + sessionId + " state:" + AppUtils.toJson(state));
        pubnub.subscribe().channels(Arrays.asList(channelName)).withPresence().execute();
        setStateOnSession(sessionId, state);
        Map<String, String> params = new HashMap<>();
        params.put("eventName", "pubnub");
        params.put("action", "session_join");
        params.put("galtavikSessionId", sessionId);
        DataNotification dataNotification = new DataNotification("NOTIFICATION_PUBNUB_EVENT", params);
        EventBus.getDefault().post(dataNotification);
    }

    @Override
    public void leaveSession(String sessionId, Map state) {
        String channelName = getSessionChannelName(sessionId);
        String presenceChannelName = getSessionPresenceChannelName(sessionId);
        state.put("timeStamp", AppUtils.getServerTimeMillis());
        Logger.log(4, TAG, "[setStateBeforeLeaving] for uuid:" + getUuid() + " state:" + AppUtils.toJson(state));
        Logger.log(4, TAG, "[leaveSession] sessionId:" + sessionId);
        setStateOnSession(sessionId, state);
        pubnub.unsubscribe().channels(Arrays.asList(channelName, presenceChannelName)).execute();
        Map<String, String> params = new HashMap<>();
        params.put("eventName", "pubnub");
        params.put("action", "session_leave");
        params.put("galtavikSessionId", sessionId);
        DataNotification dataNotification = new DataNotification("NOTIFICATION_PUBNUB_EVENT", params);
        EventBus.getDefault().post(dataNotification);
    }

    public void initChannelNames(long userId) {
        // Stores the id as a string and derives the three per-user names from it. The constructor
        // needs this before it builds the uuid.
        this.userId = "" + userId;
        userChannelName = getUserChannelName(this.userId);
        userChannelGroupName = getUserChannelGroupName(this.userId);
        userPresenceChannelGroupName = getUserPresenceChannelGroupName(this.userId);
    }

    /**
     * Reads "userInfo" as a JSON string and posts its "filterId" with the user id. Both "userInfo"
     * and a parseable JSON value are required.
     */
    public final void addAnalyticsRole(Map<String, Object> params, String userId) {
        String info = (String) params.get("userInfo");
        Map<String, Object> userInfo = AppUtils.jsonStringToMap(info);
        String filterId = (String) userInfo.get("filterId");
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("filterId", filterId);
        DataNotification dataNotification = new DataNotification("NOTIFICATION_PUBNUB_SESSION_FILTER_UPDATE", map);
        EventBus.getDefault().post(dataNotification);
    }

    /**
     * Every batch callback has updateRequested set, so each success or final failure advances the
     * shared tracker.
     */
    public final void addFriendsBatch(List<String> batch, BatchCounter tracker) {
        pubnub.addChannelsToChannelGroup().channelGroup(userChannelGroupName).channels(batch).async(new AddFriendsChannelCallback(batch, 0, true, tracker));
    }

    /**
     * Converts friend ids to presence channel names, then either deletes and rebuilds the friends
     * group or adds to it in batches.
     */
    public final void addFriendsToGroup(Set<String> friendsIds) {
        List<String> channels = new LinkedList<String>();
        boolean addSelfChannelToFriendsGroup = AppParamModel.getInstance().shouldAddSelfChannelToFriendsChGr();
        for (String friendId : friendsIds) {
            // When the flag is on, the user's own channel is added to each friend's group one
            // request at a time. Only errors are reported, and there is no retry or completion
            // tracking.
            if (addSelfChannelToFriendsGroup) {
                String userChGrName = getUserChannelGroupName(friendId);
                String addSelfMessage = "[addSelfChannelToFriendsGroup] " + userChGrName;
                pubnub.addChannelsToChannelGroup().
                        channels(Arrays.asList(userChannelName)).
                        channelGroup(userChGrName).
                        async(new PNCallback() {

                            @Override
                            public void onResponse(Object response, PNStatus status) {
                                PNChannelGroupsAddChannelResult result = (PNChannelGroupsAddChannelResult) response;
                                if (status.isError()) {
                                    String errorMessage = "[addSelfChannelToFriendsGroup][Error] " + status.getErrorData().getInformation();
                                    Map<String, String> params = new HashMap<>();
                                    params.put("channelName", userChannelName);
                                    params.put("channelGroupName", userChannelGroupName);
                                    logAndNotifyEventFailure("addChannelToGroup", 0, status, params);
                                }
                            }
                        });
            }
            channels.add(getUserChannelName(friendId));
        }

        // Only the first call after construction deletes the group. DeleteGroupCallback re-adds
        // the channels even if the delete finally fails.
        if (shouldRemoveFriends) {
            Logger.log(Log.INFO, TAG, "[PNC] [addFriendsWithUserIds] callRemoveFriends: " + shouldRemoveFriends);
            String removeMessage = "[PNC] [addFriendsWithUserIds] callRemoveFriends: " + shouldRemoveFriends;
            pubnub.deleteChannelGroup().channelGroup(userChannelGroupName).async(new DeleteGroupCallback(0, channels));
            shouldRemoveFriends = false;
        } else {
            addNewFriendsInBatches(channels);
        }
    }

    /**
     * Reports a failure with an explicit error text. It exists so the here-now callbacks can pass
     * their own info string.
     */
    public void reportFailureRelay(String action, int retryCount, PNStatus status, String errorInfo, Map<String, String> params) {
        dispatchStatusEvent(action, retryCount, status, "failure", errorInfo, params);
    }

    /**
     * Splits channels into batches of 200 that share a tracker, so onAddFriendsSuccess fires once.
     * An empty list makes zero batches and sends nothing, so success is never reached along this
     * path.
     */
    public final void addNewFriendsInBatches(List<String> allChannels) {
        String sizeText = "[PNC][addFriendsWithSize]: " + allChannels.size();
        int totalSize = allChannels.size();
        int fullBatches = totalSize / 200;
        int remainderSize = totalSize % 200;
        int totalBatches = fullBatches;
        if (remainderSize == 0) {
            remainderSize = 200;
        } else {
            totalBatches++;
        }
        BatchCounter completionTracker = new BatchCounter(totalBatches);
        for (int indx = 0; indx < totalBatches; indx++) {
            if (indx == totalBatches - 1) {
                String.format("[PNC][addNewFriends][Batch][No : %d][size: %d]", indx, remainderSize);
                int from = indx * 200;
                int to = from + remainderSize;
                addFriendsBatch(allChannels.subList(from, to), completionTracker);
            } else {
                String.format("[PNC][addNewFriends][Batch][No : %d][size: %d]", indx, 200);
                addFriendsBatch(allChannels.subList(indx * 200, (indx + 1) * 200), completionTracker);
            }
        }
    }

    /**
     * With no sessions it can only signal readiness. Otherwise it adds every session channel in a
     * single request, and AddSessionsCallback signals readiness on success or on final failure.
     */
    public final void addGlobalSessions(List<String> sessions, boolean updateRequired) {
        Logger.log(Log.INFO, TAG, "globalChatGroupAddNewSessions");
        if (sessions == null || sessions.size() <= 0) {
            if (updateRequired) {
                onGlobalChatGroupReady();
            }
            return;
        }
        String groupName = getGlobalChatGroupName(this.userId);
        pubnub.addChannelsToChannelGroup().channelGroup(groupName).channels(sessions).async(new AddSessionsCallback(sessions, 0, true));
    }

    /**
     * Runs on the worker pool. After a connect it greets every subscribed channel, and after a
     * disconnect it removes unsubscribed channels from the hello cache.
     */
    public final void processSubscriptionStatus(PNStatus status) {
        if (status.getOperation() == PNOperationType.PNSubscribeOperation) {
            if (status.getCategory() == PNStatusCategory.PNConnectedCategory) {
                Logger.log(4, TAG, "[AfterConnect] channels list:" + AppUtils.toJson(pubnub.getSubscribedChannels()));
                Logger.log(4, TAG, "[AfterConnect] subscribed channels list:" + AppUtils.toJson(status.getAffectedChannels()));
                Logger.log(4, TAG, "[AfterConnect] subscribed channelGroups list:" + AppUtils.toJson(status.getAffectedChannelGroups()));
                List<String> channels = pubnub.getSubscribedChannels();
                if (channels != null) {
                    for (String channel : channels) {
                        if (!TextUtils.isEmpty(channel)) {
                            Logger.log(4, TAG, "[publishHello] on channel:" + channel);
                            // publishHello strips the "self-" prefix again, so the greeting goes
                            // to the channel itself.
                            publishHello("self-" + channel);
                        }
                    }
                }
            }
        } else if (status.getOperation() == PNOperationType.PNUnsubscribeOperation) {
            if (status.getCategory() == PNStatusCategory.PNDisconnectedCategory) {
                List<String> channels = pubnub.getSubscribedChannels();
                List<String> removed = new LinkedList<>();
                // Iterating a synchronized list needs its own lock. Without it, a hello callback
                // adding a channel could break the iteration.
                synchronized (publishedHelloChannels) {
                    for (String helloChannel : publishedHelloChannels) {
                        if (!channels.contains(helloChannel)) {
                            removed.add(helloChannel);
                            String removedMessage = "removed for channel: " + helloChannel;
                        }
                    }
                    publishedHelloChannels.removeAll(removed);
                }
            }
        }
    }

    /**
     * The format is the P2P topic prefix, the environment name, "_" and the id. sendPrivateMessage
     * and handlePersonalChatMessage both use it.
     */
    public final String buildPrivateChannel(long otherUserId) {
        return TopicType.P2P.getTopicPrefix() + AppEnvironment.instance.envType.getName() + "_" + otherUserId;
    }

    /**
     * Retries a failed setPresenceState up to three times. Failures are reported with the user
     * channel name even when the state was for a session channel.
     */
    public class SetStateCallback extends PNCallback {

        public int retryCount;

        public SetStateCallback(int retryCount) {
            this.retryCount = retryCount;
        }

        @Override
        public void onResponse(Object response, PNStatus status) {
            PNSetStateResult result = (PNSetStateResult) response;
            if (!status.isError()) {
                Logger.log(Log.DEBUG, TAG, "success");
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("channelName", userChannelName);
                // The count is incremented before the check, so there are up to three retries.
                // Reports 1, 2 and 3 carry retryCount, and the final report passes 0, which leaves
                // the key out.
                retryCount++;
                if (retryCount <= 3) {
                    logAndNotifyEventFailure("setState", retryCount, status, params);
                    status.retry();
                } else {
                    logAndNotifyEventFailure("setState", 0, status, params);
                }
            }
        }
    }

    /**
     * Shared retrying callback for publishes. The failure report carries the message as JSON and
     * the user channel name, whichever channel the publish targeted.
     */
    public class PublishCallback extends PNCallback<PNPublishResult> {

        public final Object message;
        public int retryCount;

        public PublishCallback(int retry, Object message) {
            this.retryCount = retry;
            this.message = message;
        }

        @Override
        public void onResponse(PNPublishResult result, PNStatus status) {
            if (!status.isError()) {
                Logger.log(Log.DEBUG, TAG, "publish success");
            } else {
                Logger.log(Log.DEBUG, TAG, "publish error");
                Map<String, String> params = new HashMap<>();
                params.put("message", AppUtils.toJson(message));
                params.put("channelName", userChannelName);
                retryCount++;
                if (retryCount <= 3) {
                    logAndNotifyEventFailure("publish", retryCount, status, params);
                    status.retry();
                } else {
                    logAndNotifyEventFailure("publish", 0, status, params);
                }
            }
        }
    }

    /**
     * Delivers the per-uuid state map to the listener on success. A failure after three retries is
     * reported and the listener is never called.
     */
    public class GetStateCallback extends PNCallback {

        public String uuid;
        public int retryCount;
        public IResponseListener<Map<String, JsonElement>> listener;

        public GetStateCallback(String uuid, int retryCount, IResponseListener<Map<String, JsonElement>> listener) {
            this.uuid = uuid;
            this.retryCount = retryCount;
            this.listener = listener;
        }

        @Override
        public void onResponse(Object response, PNStatus status) {
            PNGetStateResult result = (PNGetStateResult) response;
            if (!status.isError()) {
                Logger.log(Log.DEBUG, TAG, "success");
                Logger.log(Log.INFO, TAG, "State: " + AppUtils.toJson(result.getStateByUUID()));
                if (listener != null) {
                    listener.success(result.getStateByUUID());
                }
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("uuid", uuid);
                params.put("channelGroupName", getUserChannelGroupName(uuid));
                retryCount++;
                if (retryCount <= 3) {
                    logAndNotifyEventFailure("getState", retryCount, status, params);
                    status.retry();
                } else {
                    logAndNotifyEventFailure("getState", 0, status, params);
                }
            }
        }
    }

    /**
     * Handles friends-group here-now results. A success hands channels and occupancy to the
     * listener, and errors retry either without limit or up to three times.
     */
    public class ChannelGroupHereNowCallback extends PNCallback {
        public int retryCount;
        // when set, failed requests are retried without limit
        public boolean failAfterRetries;
        public String source;

        public ChannelGroupHereNowCallback(String source, int retryCount, boolean failAfterRetries) {
            this.source = source;
            this.retryCount = retryCount;
            this.failAfterRetries = failAfterRetries;
        }

        @Override
        public void onResponse(Object response, PNStatus status) {
            PNHereNowResult result = (PNHereNowResult) response;
            if (!status.isError()) {
                if (result.getChannels() != null) {
                    onHereNowSuccess(result);
                } else {
                    // A response without channels is reported as "CHANNEL_EMPTY" and is neither
                    // retried nor delivered.
                    reportFailure(retryCount, null, "CHANNEL_EMPTY");
                }
            } else {
                retryCount++;
                if (failAfterRetries || retryCount <= 3) {
                    reportFailure(retryCount, status, status.getErrorData().getInformation());
                    status.retry();
                } else {
                    reportFailure(0, status, status.getErrorData().getInformation());
                }
            }
        }

        public void reportFailure(int retryCount, PNStatus status, String errorInfo) {
            Map<String, String> params = new HashMap<>();
            params.put("source", source);
            params.put("channelGroupName", userChannelGroupName);
            reportFailureRelay("getHereNowForGroup", retryCount, status, errorInfo, params);
        }

        /**
         * Marks the first success so later hereNow calls use bounded retries. The listener runs on
         * the worker pool at medium priority, off the SDK callback thread.
         */
        public void onHereNowSuccess(final PNHereNowResult result) {
            Logger.log(4, TAG, TAG_HERENOW_TRACE + " ChannelGroupHereNowCallBack: onSuccess source: " + source + ", presenceClientEventListener: " + presenceListener);
            hereNowFetched = true;
            if (presenceListener != null) {
                ThreadManager.getInstance().workerPool.execute(new PriorityTask(Priority.MEDIUM) {

                    @Override
                    public void run() {
                        presenceListener.hereNowCallback(result.getChannels(), result.getTotalOccupancy());
                    }
                });
            }
        }
    }

    /**
     * Passes no tracker, so it has to replace onBatchDone. Once the session channels are added, or
     * the add finally fails, the global group is marked ready.
     */
    public class AddSessionsCallback extends AddFriendsChannelCallback {

        public AddSessionsCallback(List channels, int retryCount, boolean updateRequested) {
            super(channels, retryCount, updateRequested, null);
        }

        @Override
        public void onBatchDone() {
            onGlobalChatGroupReady();
        }
    }

    /**
     * Handles adding one batch of channels. Successful channels are greeted, and the shared
     * tracker advances on success or final failure when updateRequested is set.
     */
    public class AddFriendsChannelCallback extends PNCallback {
        public BatchCounter batchTracker;
        public List<String> channels;
        public int retryCount;
        public boolean updateRequested;

        public AddFriendsChannelCallback(List channels, int retryCount, boolean updateRequested, BatchCounter tracker) {
            this.retryCount = retryCount;
            this.updateRequested = updateRequested;
            this.channels = channels;
            this.batchTracker = tracker;
        }

        public void onBatchDone() {
            // Only the call that completes the tracker fires onAddFriendsSuccess.
            if (batchTracker.advance()) {
                onAddFriendsSuccess();
            }
        }

        @Override
        public void onResponse(Object response, PNStatus status) {
            PNChannelGroupsAddChannelResult result = (PNChannelGroupsAddChannelResult) response;
            if (status.isError()) {
                retryCount++;
                Logger.log(Log.INFO, "[PubNubClient]", TAG_HERENOW_TRACE + " AddChannelCallback error retryCount: " + retryCount);
                Map<String, String> params = new HashMap<>();
                params.put("channelName", userChannelName);
                params.put("channelGroupName", userChannelGroupName);
                if (retryCount <= 3) {
                    logAndNotifyEventFailure("addChannelToGroup", retryCount, status, params);
                    status.retry();
                } else {
                    logAndNotifyEventFailure("addChannelToGroup", 0, status, params);
                    if (updateRequested) {
                        onBatchDone();
                    }
                }
            } else {
                Logger.log(Log.INFO, "[PubNubClient]", "[PNC][AddFriendsChannel] success with channel size : " + channels.size());
                String sizeText = "[PNC][AddFriendsChannel] success with channel size : " + channels.size();
                // Each channel that was just added is greeted, and publishHello skips channels
                // already in the hello cache.
                if (channels != null) {
                    for (String channel : channels) {
                        publishHello(channel);
                    }
                }
                if (updateRequested) {
                    onBatchDone();
                }
            }
        }
    }

    /**
     * Lists a channel group's channels. onChannels and onChannelsComplete are hooks that
     * FriendsSyncCallback overrides for the global group.
     */
    public class ChannelGroupChannelsCallback extends PNCallback {
        public int retryCount;
        public boolean updateRequested;

        public ChannelGroupChannelsCallback(int retryCount, boolean updateRequested) {
            this.retryCount = retryCount;
            this.updateRequested = updateRequested;
        }

        public void onChannelsComplete(PNChannelGroupsAllChannelsResult result) {

        }

        public void onChannels(PNChannelGroupsAllChannelsResult result) {
            updateCurrentFriends(result.getChannels());
        }

        @Override
        public void onResponse(Object response, PNStatus status) {
            PNChannelGroupsAllChannelsResult result = (PNChannelGroupsAllChannelsResult) response;
            if (!status.isError()) {
                String channelsText = "[PNC][getCurrentFriendsInFriendGroup]" + AppUtils.toJson(result.getChannels());
                // With updateRequested false, as in onGlobalChatGroupReady, a successful listing
                // is only turned into an unused string.
                if (updateRequested) {
                    onChannels(result);
                }
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("channelGroupName", userChannelGroupName);
                retryCount++;
                if (retryCount <= 3) {
                    logAndNotifyEventFailure("getChannelsFromGroup", retryCount, status, params);
                    status.retry();
                } else {
                    // The final failure is reported with retryCount 4 rather than 0.
                    // onChannelsComplete does nothing in this base class.
                    logAndNotifyEventFailure("getChannelsFromGroup", retryCount, status, params);
                    onChannelsComplete(result);
                }
            }
        }
    }

    /**
     * Lists the global group and reconciles it with the wanted session channels. If listing
     * finally fails, it adds all the wanted channels anyway.
     */
    public class FriendsSyncCallback extends ChannelGroupChannelsCallback {
        public List<String> channelsToAdd;

        public FriendsSyncCallback(int retryCount, List channelNamesToAdd) {
            super(retryCount, true);
            this.channelsToAdd = channelNamesToAdd;
        }

        @Override
        public void onChannelsComplete(PNChannelGroupsAllChannelsResult result) {
            addGlobalSessions(channelsToAdd, true);
        }

        @Override
        public void onChannels(PNChannelGroupsAllChannelsResult result) {
            if (channelsToAdd != null) {
                syncChannelGroup(channelsToAdd, result.getChannels());
            }
        }
    }

    /**
     * Passes false for unlimited retries, so global-group here-now stops after three retries.
     * Results go to the global-group listener method instead.
     */
    public class GlobalChatGroupHereNowCallback extends ChannelGroupHereNowCallback {
        public String groupName;

        public GlobalChatGroupHereNowCallback(String groupName, int retryCount) {
            super(null, retryCount, false);
            this.groupName = groupName;
        }

        @Override
        public void onHereNowSuccess(final PNHereNowResult result) {
            if (presenceListener != null) {
                ThreadManager.getInstance().workerPool.execute(new PriorityTask(Priority.MEDIUM) {

                    @Override
                    public void run() {
                        presenceListener.globalChatGroupHereNowCallback(result.getChannels(), result.getTotalOccupancy());
                    }
                });
            }
        }

        @Override
        public void reportFailure(int retryCount, PNStatus status, String errorInfo) {
            Map<String, String> params = new HashMap<>();
            params.put("channelGroupName", groupName);
            reportFailureRelay("getHereNowForGroup", retryCount, status, errorInfo, params);
        }
    }

    /**
     * Handles a single friend removal. A success refreshes the friends list and drops the channel
     * from the hello cache.
     */
    public class RemoveChannelCallback extends PNCallback {

        public String channelName;
        public int retryCount;

        public RemoveChannelCallback(String channelName, int retryCount) {
            this.channelName = channelName;
            this.retryCount = retryCount;
        }

        @Override
        public void onResponse(Object response, PNStatus status) {
            PNChannelGroupsRemoveChannelResult result = (PNChannelGroupsRemoveChannelResult) response;
            if (!status.isError()) {
                Logger.log(Log.INFO, TAG, TAG_HERENOW_TRACE + " RemoveChannelCallback success");
                fetchCurrentFriends();
                publishedHelloChannels.remove(channelName);
            } else {
                Logger.log(Log.INFO, TAG, TAG_HERENOW_TRACE + " RemoveChannelCallback error");
                Map<String, String> params = new HashMap<>();
                params.put("channelName", channelName);
                params.put("channelGroupName", userChannelGroupName);
                retryCount++;
                if (retryCount <= 3) {
                    logAndNotifyEventFailure("removeChannelFromGroup", retryCount, status, params);
                    status.retry();
                } else {
                    logAndNotifyEventFailure("removeChannelFromGroup", 0, status, params);
                }
            }
        }
    }

    /**
     * Handles removing stale global-group channels. It goes on to add the missing session channels
     * whether the removal succeeds or finally fails.
     */
    public class RemoveChannelsFromGroupCallback extends PNCallback {
        public List channels;
        public int retryCount;

        public RemoveChannelsFromGroupCallback(int retryCount, List channelsToAdd) {
            this.retryCount = retryCount;
            this.channels = channelsToAdd;
        }

        @Override
        public void onResponse(Object response, PNStatus status) {
            PNChannelGroupsRemoveChannelResult result = (PNChannelGroupsRemoveChannelResult) response;
            if (!status.isError()) {
                addGlobalSessions(channels, true);
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("channelGroupName", userChannelGroupName);
                retryCount++;
                if (retryCount <= 3) {
                    logAndNotifyEventFailure("removeChannelFromGroup", retryCount, status, params);
                    status.retry();
                } else {
                    logAndNotifyEventFailure("removeChannelFromGroup", 0, status, params);
                    addGlobalSessions(channels, true);
                }
            }
        }
    }

    /**
     * Handles one removal batch. Success drops its channels from the hello cache, and every batch
     * advances the shared tracker on success or final failure.
     */
    public class RemoveFriendsChannelCallback extends PNCallback {
        public BatchCounter batchTracker;
        public List<String> channels;
        public Runnable onComplete;
        public int retryCount;
        public boolean updateRequested;

        public RemoveFriendsChannelCallback(List<String> channels, int retryCount, boolean updateRequested, BatchCounter tracker, Runnable onComplete) {
            this.retryCount = retryCount;
            this.updateRequested = updateRequested;
            this.channels = channels;
            this.batchTracker = tracker;
            this.onComplete = onComplete;
        }

        /**
         * When the last batch completes, the follow-up add runs, and then the friends list is
         * refreshed if this update asked for it.
         */
        public void onBatchDone() {
            if (batchTracker.advance()) {
                onComplete.run();
                if (updateRequested) {
                    Logger.log(Log.INFO, TAG, "[PNC] [RemoveFriendsChannelCallback] calling removeFriendsSuccess");
                    fetchCurrentFriends();
                }
            }
        }

        @Override
        public void onResponse(Object response, PNStatus status) {
            PNChannelGroupsRemoveChannelResult result = (PNChannelGroupsRemoveChannelResult) response;
            if (status.isError()) {
                retryCount++;
                Logger.log(Log.INFO, "[PubNubClient]", "[PNC][RemoveFriend] RemoveFriendsChannelCallback error retryCount: " + retryCount);
                Map<String, String> params = new HashMap<>();
                params.put("channelName", userChannelName);
                params.put("channelGroupName", userChannelGroupName);
                if (retryCount <= 3) {
                    // Removal failures are reported under the "addChannelToGroup" action name.
                    logAndNotifyEventFailure("addChannelToGroup", retryCount, status, params);
                    status.retry();
                } else {
                    logAndNotifyEventFailure("addChannelToGroup", 0, status, params);
                    onBatchDone();
                }
            } else {
                Logger.log(Log.INFO, "[PubNubClient]", "[PNC][RemoveFriendsChannel] success with channel size : " + channels.size());
                if (channels != null) {
                    for (String channel : channels) {
                        publishedHelloChannels.remove(channel);
                    }
                }
                onBatchDone();
            }
        }
    }

    /**
     * Rebuilds the friends group after a delete. The channels are added in batches whether the
     * delete succeeded or finally failed.
     */
    public class DeleteGroupCallback extends PNCallback {
        public List channels;
        public int retryCount;

        public DeleteGroupCallback(int retryCount, List allChannels) {
            this.retryCount = retryCount;
            this.channels = allChannels;
        }

        @Override
        public void onResponse(Object response, PNStatus status) {
            PNChannelGroupsDeleteGroupResult result = (PNChannelGroupsDeleteGroupResult) response;
            if (!status.isError()) {
                addNewFriendsInBatches(channels);
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("channelGroupName", userChannelGroupName);
                retryCount++;
                if (retryCount <= 3) {
                    logAndNotifyEventFailure("removeChannelFromGroup", retryCount, status, params);
                    status.retry();
                } else {
                    logAndNotifyEventFailure("removeChannelFromGroup", 0, status, params);
                    addNewFriendsInBatches(channels);
                }
            }
        }
    }

    /**
     * Read from AppParamModel on every call, so the feature can switch between calls.
     */
    public final boolean isGlobalChatGroupEnabled() {
        return AppParamModel.getInstance().isGlobalChatGroupEnabled();
    }

    public final String getGlobalChatGroupName(String uuid) {
        // Example: user 42 gives "globalChatGroup-42-<env>". The presence variant below appends
        // "-pnpres".
        String globalGroupName = "globalChatGroup-" + buildUuid(uuid);
        return globalGroupName;
    }

    public final String getGlobalChatGroupPresenceChannel(String uuid) {
        String presenceChannel = "globalChatGroup-" + buildUuid(uuid) + "-pnpres";
        return presenceChannel;
    }

    /**
     * Accepts a global-group state unless its timestamp is older than the stored one for this uuid
     * and session. Timeouts and states without a timestamp are always accepted and never recorded.
     * Example: stored 1000 and new 999 is rejected.
     */
    public final boolean isNewerGlobalState(String uuid, String sessionId, JsonElement stateJson, String event) {
        String stateKey = uuid + "#" + sessionId;
        Long lastTimestamp = stateTimeStamps.get(stateKey);
        Long thisTimestamp = null;
        if (!event.equals("timeout") && stateJson != null) {
            JsonElement json = stateJson.getAsJsonObject().get("timeStamp");
            if (json != null && !(json instanceof JsonNull)) {
                thisTimestamp = json.getAsLong();
            }
        }
        if (lastTimestamp == null || thisTimestamp == null || lastTimestamp <= thisTimestamp) {
            if (thisTimestamp != null) {
                stateTimeStamps.put(stateKey, thisTimestamp);
            }
            return true;
        }
        return false;
    }

    /**
     * Builds the channelName and channelGroupName analytics entries as JSON. Successful subscribe
     * and unsubscribe statuses use the channels they affected, and every other case uses the SDK's
     * current subscriptions. A null operation gives an empty map.
     */
    public final Map<String, String> buildStatusParams(PNStatus status) {

        PNOperationType lastOperation = status.getOperation();
        PNStatusCategory lastCategory = status.getCategory();
        Map<String, String> params = new HashMap<>();
        if (lastOperation == PNOperationType.PNSubscribeOperation) {

            if (lastCategory == PNStatusCategory.PNConnectedCategory || lastCategory == PNStatusCategory.PNReconnectedCategory) {
                params.put("channelName", AppUtils.toJson(status.getAffectedChannels()));
                params.put("channelGroupName", AppUtils.toJson(status.getAffectedChannelGroups()));

            } else if (lastCategory == PNStatusCategory.PNUnexpectedDisconnectCategory) {
                Logger.log(Log.INFO, TAG, "[PNUnexpectedDisconnectCategory] " + status.getErrorData().getInformation());
                params.put("channelName", AppUtils.toJson(pubnub.getSubscribedChannels()));
                params.put("channelGroupName", AppUtils.toJson(pubnub.getSubscribedChannelGroups()));

            } else {
                Logger.log(Log.INFO, TAG, "[PNUnexpectedDisconnectCategory] " + status.getErrorData().getInformation());
                params.put("channelName", AppUtils.toJson(pubnub.getSubscribedChannels()));
                params.put("channelGroupName", AppUtils.toJson(pubnub.getSubscribedChannelGroups()));
            }

        } else if (lastOperation == PNOperationType.PNUnsubscribeOperation) {

            if (lastCategory == PNStatusCategory.PNDisconnectedCategory) {
                params.put("channelName", AppUtils.toJson(status.getAffectedChannels()));
                params.put("channelGroupName", AppUtils.toJson(status.getAffectedChannelGroups()));

            } else {
                Logger.log(Log.INFO, TAG, "[ErrorOnUnsubscribe] " + status);
                params.put("channelName", AppUtils.toJson(pubnub.getSubscribedChannels()));
                params.put("channelGroupName", AppUtils.toJson(pubnub.getSubscribedChannelGroups()));
            }

        } else if (lastOperation == PNOperationType.PNHeartbeatOperation) {
            Logger.log(Log.INFO, TAG, "PNHeartbeatOperation errodata: " + status.getErrorData());
            params.put("channelName", AppUtils.toJson(pubnub.getSubscribedChannels()));
            params.put("channelGroupName", AppUtils.toJson(pubnub.getSubscribedChannelGroups()));

        } else if (lastOperation != null) {

            params.put("channelName", AppUtils.toJson(pubnub.getSubscribedChannels()));
            params.put("channelGroupName", AppUtils.toJson(pubnub.getSubscribedChannelGroups()));
        }

        return params;
    }

    public final void reportSuccess(String actionName, PNStatus status, String errorInfo, Map<String, String> params) {
        dispatchStatusEvent(actionName, 0, status, "success", errorInfo, params);
    }

    /**
     * Posts a "session_receive" analytics event for a remote participant's join, leave or timeout.
     */
    public final void reportSessionReceive(String event, String sessionId, String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("eventName", "pubnub");
        params.put("action", "session_receive");
        params.put("eventType", event);
        params.put("galtavikSessionId", sessionId);
        params.put("uuid", userId);
        DataNotification dataNotification = new DataNotification("NOTIFICATION_PUBNUB_EVENT", params);
        EventBus.getDefault().post(dataNotification);
    }

    /**
     * Leaves and timeouts are reported only when there is no state or
     * OpenTokEventManager.shouldSubscribeStream accepts the user. Only "session_leave" posts the
     * disconnect notification, and timeouts only reach analytics.
     */
    public final void notifyParticipantDisconnected(String sessionId, String userId, ErrorType errorType, String eventType, Map<String, Object> participantState) {
        if (participantState == null || OpenTokEventManager.shouldSubscribeStream(userId, participantState)) {
            Logger.log(4, TAG, "[NOTIFICATION_PARTICIPANT_VIDEO_CHAT_DISCONNECTED] " + userId);
            Map<String, Object> params = new HashMap<>();
            params.put("userId", userId);
            if (errorType != ErrorType.None) {
                params.put("ERROR_POPUP_TYPE", errorType);
            }
            if (eventType.equals("session_leave")) {
                OverloadedNotification notification = new OverloadedNotification("NOTIFICATION_PARTICIPANT_VIDEO_CHAT_DISCONNECTED", params);
                EventBus.getDefault().post(notification);
            }
            reportSessionReceive(eventType, sessionId, userId);
        }
    }

    /**
     * Needs a state holding a "userInfo" JSON string with a Boolean "isActive". The connect
     * notification is skipped only in a party room with others present when the user is active.
     */
    public final void notifyParticipantConnected(String sessionId, Map<String, Object> participantState, String userId) {
        Logger.log(4, TAG, "[NOTIFICATION_PARTICIPANT_VIDEO_CHAT_CONNECTED]" + userId);
        addAnalyticsRole(participantState, userId);
        String info = (String) participantState.get("userInfo");
        Map<String, Object> userInfo = AppUtils.jsonStringToMap(info);
        SessionStateModel sessionStateModel = AppManager.getInstance().getCurrentSession();
        boolean partyRoom = sessionStateModel.isPartyRoom();
        boolean alone = sessionStateModel.isAlone();
        boolean active = ((Boolean) userInfo.get("isActive")).booleanValue();
        // Example: in a party room, not alone, with isActive true, no connect notification is
        // posted, but the start-time notification and analytics still are.
        if (!partyRoom || alone || !active) {
            OverloadedNotification notification = new OverloadedNotification("NOTIFICATION_PARTICIPANT_VIDEO_CHAT_CONNECTED", participantState);
            EventBus.getDefault().post(notification);
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        DataNotification dataNotification = new DataNotification("NOTIFICATION_SEND_PARTICIPANT_VIDEO_START_TIME", params);
        EventBus.getDefault().post(dataNotification);
        reportSessionReceive("session_join", sessionId, userId);
    }

    /**
     * Same ordering rule as isNewerGlobalState, but kept in sessionTimeStamps. It also refuses
     * every event after leave unless the current session is a party room.
     */
    public final boolean isNewerSessionState(String uuid, String sessionId, JsonElement stateJson, String event) {

        if (hasLeft && !AppManager.getInstance().getCurrentSession().isPartyRoom()) {
            Logger.log(4, TAG, "[PNC][sessionEvent][IGNORE] I have already left");
            return false;
        }

        String stateKey = uuid + "#" + sessionId;
        Long lastTimestamp = sessionTimeStamps.get(stateKey);
        Long thisTimestamp = null;
        if (!event.equals("timeout") && stateJson != null) {
            JsonElement json = stateJson.getAsJsonObject().get("timeStamp");
            if (json != null && !(json instanceof JsonNull)) {
                thisTimestamp = json.getAsLong();
            }
        }
        if (lastTimestamp == null || thisTimestamp == null || lastTimestamp <= thisTimestamp) {

            if (thisTimestamp != null) {
                sessionTimeStamps.put(stateKey, thisTimestamp);
            }

            return true;
        }
        return false;
    }

    /**
     * Built with buildPrivateChannel from AppUtils.getCurrentMillis(). message() compares incoming
     * channels against this name without regard to case.
     */
    public final String getChatChannelName() {
        return buildPrivateChannel(AppUtils.getCurrentMillis());
    }

    /**
     * Analytics params may need the SDK's subscription lists and are posted through EventBus. On
     * the main thread that work is moved to the worker pool, and on any other thread it runs
     * inline.
     */
    public final void dispatchStatusEvent(String actionName, int retryCount, PNStatus status, String result, String errorInfo, Map<String, String> params) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            globalChatGroupTask = new PriorityTask(Priority.LOW) {

                @Override
                public void run() {
                    Map<String, String> mapedParams = params;
                    if (mapedParams == null) {
                        logAndNotifyEvent(actionName, retryCount, status, result, errorInfo, buildStatusParams(status));
                    } else {
                        logAndNotifyEvent(actionName, retryCount, status, result, errorInfo, mapedParams);
                    }
                }
            };
            ThreadManager.getInstance().workerPool.submit(globalChatGroupTask);
        } else if (params == null) {
            logAndNotifyEvent(actionName, retryCount, status, result, errorInfo, buildStatusParams(status));
        } else {
            logAndNotifyEvent(actionName, retryCount, status, result, errorInfo, params);
        }
    }

    /**
     * Parses the payload with Gson into a ChatMessage. Nothing happens when no chat listener is
     * registered.
     */
    public final void handlePersonalChatMessage(PNMessageResult message) {
        if (chatListener == null) {
            return;
        }
        ChatMessage chatMessage = GsonParser.getSharedInstance().gson.fromJson(message.getMessage(), ChatMessage.class);
        // the sender's topic is named for this user; this user's conversation with him is named for the sender
        chatMessage.setTopicId(buildPrivateChannel(chatMessage.getFromUserId()));
        chatListener.onPersonalChatMessageReceived(chatMessage);
    }

    /**
     * Appends "-" and the environment name. Example: "42" gives "42-<env>", which extractUserId
     * turns back into "42".
     */
    public static String buildUuid(String uuidPrefix) {
        return uuidPrefix + "-" + AppEnvironment.instance.envType.getName();
    }

    public final String getGlobalChannelName() {
        return PREFIX_GLOBAL_CHANNEL + AppEnvironment.instance.envType.getName();
    }

    /**
     * The tracker and onComplete are shared by every batch of one update, so the follow-up runs
     * once, after the last batch.
     */
    public final void removeFriendsBatch(List<String> channelNames, boolean update, BatchCounter tracker, Runnable onComplete) {
        pubnub.removeChannelsFromChannelGroup().channelGroup(userChannelGroupName).channels(channelNames).async(new RemoveFriendsChannelCallback(channelNames, 0, update, tracker, onComplete));
    }

    /**
     * Marks the group ready and joins the group, the global channel and own presence wherever they
     * are missing. It then fetches global here-now and triggers the controller's hidden-online
     * send.
     */
    public final void onGlobalChatGroupReady() {
        globalChatGroupCreated = true;
        globalChatGroupReady = true;
        if (!hasJoinedGlobalChatGroup()) {
            joinGlobalChatGroup();
        }
        if (!hasJoinedGlobalChannel()) {
            joinGlobalChannel();
        }
        if (!hasJoined()) {
            joinWithState(null);
        }
        globalChatGroupHereNow();
        controller.trySendHiddenOnline();
        if (isGlobalChatGroupEnabled()) {
            Logger.log(4, TAG, "createGlobalChatGroupSuccess");
            if (isGlobalChatGroupEnabled()) {
                String groupName = getGlobalChatGroupName(this.userId);
                Logger.log(4, TAG, TAG_HERENOW_TRACE + " getSessionsInGlobalChatGroup groupName: " + groupName);
                // The listing callback has updateRequested false, so this request only yields a
                // log line.
                pubnub.listChannelsForChannelGroup().channelGroup(groupName).async(new ChannelGroupChannelsCallback(0, false));
            }
        }
    }

    /**
     * Notifies the listener, then fetches the group's current channels while the count before
     * incrementing is below the cap. Example: with a cap of 3, calls 1 to 3 fetch and call 4 does
     * not.
     */
    public final void onAddFriendsSuccess() {
        Logger.log(Log.INFO, TAG, "[PNC][addNewFriendsSuccess] called");
        friendsAdded = true;
        friendsAddSucceeded = true;
        if (presenceListener != null) {
            presenceListener.addFriendsCallback();
        }
        int i = friendsCallCount;
        friendsCallCount = i + 1;
        if (i < AppParamModel.getInstance().maxCurrentFriendsPNCallPerSession()) {
            fetchCurrentFriends();
        }
    }

    /**
     * Stamps the map in place and sets it, encrypted when enabled, on the user's own channel. With
     * forSession it also reports a local state-change on the session channel named by the map's
     * "sessionId".
     */
    public final void setStateInternal(Map map, boolean forSession) {
        Logger.log(Log.INFO, TAG, "[setState] for uuid:" + getUuid() + " state:" + AppUtils.toJson(map));
        map.put("timeStamp", AppUtils.getServerTimeMillis());
        pubnub.setPresenceState().uuid(getUuid()).channels(Arrays.asList(userChannelName)).state(encodeState(map)).async(new SetStateCallback(0));
        if (forSession) {
            reportPresenceEvent(getUuid(), map, "state-change", AppUtils.getServerTimeMillis(), getSessionChannelName((String) map.get("sessionId")));
        }
    }

    /**
     * Sends a presence event to the session listener if it concerns that listener's session
     * channel. It sends it to the presence listener only after the friend and ordering checks
     * pass.
     */
    public final void reportPresenceEvent(String uuid, Map map, String event, Long timestamp, String channel) {
        String userId = extractUserId(uuid);
        SessionStateModel model;
        if (map != null) {
            model = new SessionStateModel(map);
        } else {
            model = null;
        }
        ISessionPresenceClientEventListener listener = this.sessionListener;
        // the session listener hears its own session's channel only
        if (listener != null && channel.equals(getSessionChannelName(((PresenceSessionHandler) listener).sessionId))) {
            listener.onPresenceEventReceived(event, userId, model);
        }
        if (presenceListener != null) {
            if (!shouldUpdatePresenceEventOnPresenceChannel(uuid, model, event, timestamp)) {
                return;
            }
            presenceListener.onPresenceEventReceived(event, userId, model);
        }
    }

    /**
     * With encryption on, the whole state becomes JSON, is encrypted and is wrapped as a single
     * "encoded_state" entry that decodeState recognises. With it off, the map is returned as is.
     */
    public final Map encodeState(Map state) {
        if (!AppParamModel.getInstance().getIsPubnubEncryptionEnabled()) {
            return state;
        }
        if (state == null) {
            return null;
        }
        Map<String, String> encryptedState = new HashMap<>();
        encryptedState.put("encoded_state", CryptoUtils.encrypt(GsonParser.getSharedInstance().gson.toJson(state), SUBSCRIBE_KEY));
        return encryptedState;
    }

    /**
     * Decrypts whenever "encoded_state" is present, whatever the current flag says. Other states
     * come back unchanged.
     */
    public static JsonElement decodeState(JsonElement state) {
        if (state == null) {
            return null;
        }
        Map map = AppUtils.toMap(state);
        if (map.containsKey("encoded_state")) {
            String decoded = CryptoUtils.decrypt("" + map.get("encoded_state"), SUBSCRIBE_KEY);
            StringReader reader = new StringReader(decoded);
            return new JsonParser().parse(reader);
        }
        return state;
    }

    /**
     * Subscribes to the own channel and clears hasLeft, setting state first when there is any. The
     * join analytics event gets the state's session id, or "" without state.
     */
    public final void joinWithStateInternal(Map state, boolean forSession) {
        String sessionId;
        if (state == null) {
            pubnub.subscribe().channels(Arrays.asList(userChannelName)).execute();
            hasLeft = false;
            sessionId = "";
        } else {
            sessionId = (String) state.get("sessionId");
            Logger.log(Log.INFO, "PubNubClient", "joinWithState sessionID: " + sessionId);

            state.put("timeStamp", AppUtils.getServerTimeMillis());
            pubnub.subscribe().channels(Arrays.asList(userChannelName)).execute();
            setStateInternal(state, forSession);
            hasLeft = false;
        }

        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("eventName", "pubnub");
        eventParams.put("action", "join");
        eventParams.put("galtavikSessionId", sessionId);
        DataNotification dataNotification = new DataNotification("NOTIFICATION_PUBNUB_EVENT", eventParams);
        EventBus.getDefault().post(dataNotification);
    }

    /**
     * Lists the friends group with updateRequested, which leads to updateCurrentFriends and
     * possibly another add round.
     */
    public final void fetchCurrentFriends() {
        Logger.log(Log.INFO, TAG, "[PNC][getCurrentFriendsChannel] in currentUserChannelGroup: " + userChannelGroupName);
        pubnub.listChannelsForChannelGroup().channelGroup(userChannelGroupName).async(new ChannelGroupChannelsCallback(0, true));
    }

    /**
     * Changes the passed current list in place. Example: wanted [a,b] and current [b,c] give add
     * [a] and remove [c]. With no stale channels it adds directly and asks for readiness only if
     * the group is not ready yet.
     */
    public final void syncChannelGroup(List<String> allChannels, List<String> currentChannels) {
        List<String> channelsToAdd = new LinkedList<String>();
        if (allChannels != null) {
            channelsToAdd.addAll(allChannels);
        }
        channelsToAdd.removeAll(currentChannels);
        currentChannels.removeAll(allChannels);
        String groupName = getGlobalChatGroupName(this.userId);
        if (currentChannels.size() > 0) {
            pubnub.removeChannelsFromChannelGroup().channelGroup(groupName).channels(currentChannels).async(new RemoveChannelsFromGroupCallback(0, channelsToAdd));
        } else {
            addGlobalSessions(channelsToAdd, !globalChatGroupReady);
        }
    }

    /**
     * Takes the second "-" part of each channel as the user id. Example: "c-42-<env>-present"
     * gives "42". Friends still missing are added again, and when none are missing the fetch
     * budget is reset.
     */
    public final void updateCurrentFriends(List<String> currentChannels) {
        Set<String> currentIds = new HashSet<>();
        for (String channelName : currentChannels) {
            currentIds.add(channelName.split("-")[1]);
        }
        FriendManager.getInstance().setCurrentFriendIds(currentIds);
        Set<String> notAddedFriends = new HashSet<>();
        for (String userId : FriendManager.getInstance().getFilteredFriendIds()) {
            if (!currentChannels.contains(getUserChannelName(userId))) {
                notAddedFriends.add(userId);
            }
        }
        Logger.log(4, TAG, TAG_HERENOW_TRACE + " updateCurrentFriendsOnGetFriendsCallback notAddedFriends.size()" + notAddedFriends.size());
        String notAddedText = "[PNC][updateCurrentFriendsOnGetFriendsCallback] not added friends " + notAddedFriends.size();
        if (notAddedFriends.size() > 0) {
            addFriendsToGroup(notAddedFriends);
        } else {
            friendsCallCount = 0;
        }
    }

    /**
     * Uses the status error information as the error text when there is any, and "" otherwise.
     */
    public final void logAndNotifyEventFailure(String actionName, int retryCount, PNStatus status, Map<String, String> params) {
        if (status.getErrorData() != null) {
            dispatchStatusEvent(actionName, retryCount, status, "failure", status.getErrorData().getInformation(), params);
        } else {
            dispatchStatusEvent(actionName, retryCount, status, "failure", "", params);
        }
    }

    /**
     * Copies the caller's params, then adds fixed keys that override same-named params. retryCount
     * is included only when positive, and errorDescription only when not empty.
     */
    public final void logAndNotifyEvent(String action, int retryCount, PNStatus status, String result, String info, Map<String, String> params) {
        String category;
        if (status.getCategory() != null) {
            category = status.getCategory().name();
        } else {
            category = "unknown";
        }
        Logger.log(4, "[PubNubClient][Error]", "Retry count no " + retryCount + " , Category: " + category + ", " + info + " with info" + params);
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            map.putAll(params);
        }
        map.put("eventName", "pubnub");
        map.put("action", action);
        map.put("result", result);
        if (retryCount > 0) {
            map.put("retryCount", retryCount + "");
        }
        map.put("errorCategory", category);
        if (!TextUtils.isEmpty(info)) {
            map.put("errorDescription", info);
        }
        DataNotification dataNotification = new DataNotification("NOTIFICATION_PUBNUB_EVENT", map);
        EventBus.getDefault().post(dataNotification);
    }

    /**
     * Example with session "s1", shard 3 and language "eng": "s1-eng-chat-3". It becomes
     * "s1-chat-3" when language sharding is off, or when old game-show shards are enabled and the
     * language is "eng".
     */
    public static String buildSessionChannel(String galtaVikSessionId, int shard) {
        if (AppParamModel.getInstance().languageBasedShardingDisabled()
                || (AppParamModel.getInstance().oldGameShowShardsForPubnubEnabled() && "eng".equals(AppUtils.getSupportedLanguage()))) {
            return galtaVikSessionId + "-chat-" + shard;
        }
        return galtaVikSessionId + "-" + AppUtils.getSupportedLanguage() + "-chat-" + shard;
    }

    /**
     * A session id counts as a game show when it starts with the environment name.
     */
    public static boolean isGameShowChannel(String sessionId) {
        return sessionId.startsWith(AppEnvironment.instance.envType.getName());
    }

    /**
     * The channel has to start with the session prefix, because the prefix's length is cut off
     * without checking. Example: "session-abc" gives "abc".
     */
    public static String extractSessionId(String channelName) {
        String sessionId = channelName.substring(PREFIX_SESSION_CHANNEL.length());
        return sessionId;
    }

    /**
     * Publishes "Hello" once per channel while the flag is on, skipping global and game-show
     * session channels. A channel enters the cache only after a successful publish, so failed
     * greetings are tried again on a later call.
     */
    public final void publishHello(String channel) {
        if (!AppParamModel.getInstance().isPubnubSendHelloEnabled()) {
            return;
        }
        if (channel != null && channel.startsWith("self-")) {
            channel = channel.substring("self-".length());
        }
        if (!publishedHelloChannels.contains(channel) && !channel.startsWith(PREFIX_GLOBAL_CHANNEL) && !isSessionChannelDisabled(channel)) {
            Logger.log(4, TAG, "[publishedHello] on channel:" + channel);
            final String finalChannel = channel;
            pubnub.publish().message("Hello").channel(channel).
                    async(new PNCallback() {
                        @Override
                        public void onResponse(Object response, PNStatus status) {
                            PNPublishResult result = (PNPublishResult) response;
                            if (!status.isError()) {
                                Logger.log(Log.DEBUG, TAG, "[PNC][Hellosent] on channel:" + finalChannel);
                                publishedHelloChannels.add(finalChannel);
                            } else {
                                Map<String, String> params = new HashMap<>();
                                params.put("message", "Hello");
                                params.put("channelName", userChannelName);
                                logAndNotifyEventFailure("publish", 0, status, params);
                            }
                        }
                    });
        }
    }

    /**
     * A worker-pool task whose setStatus hook does nothing here. status() calls it before each
     * resubmission.
     */
    public abstract class PendingStatusTask extends PriorityTask {

        public PendingStatusTask(Priority priority) {
            super(priority);
        }

        public void setStatus(PNStatus status) {

        }
    }

}
