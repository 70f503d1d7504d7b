/*
 * Turns app, call, game, notification and screen activity into analytics events. Each log method
 * builds an ordered collection of EventParam key/value pairs, usually starting from
 * createBaseEvent, and passes it to the shared BiEventQueue through trackEvents. The EventBus
 * subscriber methods map posted notifications onto those same log methods. createBaseEvent puts
 * the common user, time and call-mode fields first, then a random event id and the caller's
 * params, and can append the current room's details through addSessionDetails. The single instance
 * holds timing state, such as pause, resume, session, call and game start times, that later events
 * subtract to get durations, so a timestamp must be set before the event that reads it.
 * logSessionChange compares two session snapshots and emits the matching call-start, call-end,
 * join-game and end-game events.
 */
package app.analytics2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.activities.BaseFullScreenActivity;
import com.draviria.joyride.bi.IBiData;
import com.draviria.joyride.contacts.model.ContactModel;
import com.draviria.joyride.invite.InviteCategory;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.PushNotificationDetail;
import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.user.UserGroup;
import com.draviria.joyride.models.user.UserModel;

import org.greenrobot.eventbus.Subscribe;

import java.net.NetworkInterface;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.adjust.request.BlankNotification;
import app.adjust.request.DataNotification;
import app.adjust.request.EventRequest;
import app.adjust.request.Notification;
import app.adjust.request.OverloadedNotification;
import app.adjust.request.ParamsNotification;
import app.adjust.request.StringNotification;
import app.adjust.request.TaggedMapNotification;
import app.analytics.AnalyticsEventLogger;
import app.cache.entity.BiEventEntity;
import app.call.state.CallState;
import app.common.log.DebugLog;
import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;
import app.device.AppEnvironment;
import app.device.model.DeviceResourceData;
import app.domain.GameType;
import app.game.base.GameManager;
import app.launchpad.LaunchPadModel;
import app.metrics.StartupTimer;
import app.notification.NotificationHandler;
import app.permission.PermissionType;
import app.permission.prompt.PermissionManager;
import app.quest.UserManager;
import app.session.SessionEndReason;
import app.session2.SessionStateHandler;
import app.alerts.UserHelper;
import app.support.AppUtils;
import app.support.DeviceInfo;
import app.support.ElapsedTimeClock;
import app.support.GameShowManager;
import app.support.Logger;
import app.support.PartyRoomManager;
import app.support.PreferenceStore;
import app.opentok.OpenTokManager;
import app.opentok.OpenTokParticipant;
import app.util.Utils;

import com.google.gson.Gson;

/**
 * Reached through getInstance, which builds one shared object. Its public fields are mutable
 * timing and session state that the log methods read and write directly. abTestGroups is the one
 * exception: it is only touched while holding lock.
 */
public class BiEventManager {
    /**
     * Set once by getInstance while holding the class lock. It is volatile so that a thread
     * passing the unlocked null check sees a fully constructed object.
     */
    public static volatile BiEventManager instance = null;
    /**
     * Maps an A/B test name to its group name. The constructor loads it from the "ab_test_group"
     * preference, and every change writes the whole map back. It is null when nothing was stored,
     * and it is only read or written while holding lock.
     */
    public Map<String, String> abTestGroups;
    /**
     * Set by setCurrentActivity and cleared by onAppResumed. onAppPaused reads it to name the
     * screen in the session_length event.
     */
    public Activity currentActivity;
    /**
     * Maps a user id string to the wall-clock millisecond, also stored as a string, at which a
     * video chat with that user was requested. The participant-video-started handler reads it back
     * to compute video_chat_load_time. Entries are overwritten but never removed.
     */
    public Map<String, String> userLastCallTimes;
    /**
     * Non-null from the moment logAppLoadComplete schedules user_engaged until that delayed task
     * runs, because sendUserEngagedEvent clears it first.
     */
    public Handler userEngagedHandler;
    /**
     * Works like userEngagedHandler but for new_engaged, which is only scheduled for new users.
     */
    public Handler newEngagedHandler;
    /**
     * Push notification id attached to later events. logNotificationClicked sets it, and
     * getCommonParamsMap and logSessionLength replace a null value with "-1" and keep that value.
     */
    public String notificationId = null;
    /**
     * Wall-clock seconds recorded by markAppStartTime. logAppLoadComplete subtracts it to get
     * load_time.
     */
    public long appStartTime = 0;
    public long appLoadCompleteTime = 0;
    /**
     * Wall-clock seconds of the last onAppPaused. It is compared with resumeTime to decide whether
     * a new session began, and logSessionLength subtracts resumeTime from it.
     */
    public long lastPauseTime = 0;
    /**
     * Wall-clock seconds of the current resume. onAppPaused resets it to 0 so that onAppResumed
     * can tell the first resume after a pause from a repeated one.
     */
    public long resumeTime = 0;
    /**
     * Elapsed-clock seconds at which the last session_start fired. Many events also send it as
     * sessionId, so it stays 0 until startSession fires a session_start.
     */
    public long sessionStartTime = 0;
    /**
     * App load duration in seconds. While it is 0, logAppLoadComplete treats the load as not yet
     * logged.
     */
    public long appLoadTime = 0;
    /**
     * Last value computed by logSessionLength: lastPauseTime minus resumeTime.
     */
    public long sessionLength = 0;
    /**
     * Elapsed-clock seconds set by logVideoCallStarted. Call-end durations, subscriber status
     * events and addCallDetails all read it.
     */
    public long videoCallStartTime = 0;
    /**
     * Elapsed-clock seconds set by logJoinGame. end_game measures its duration from it, and the
     * turn and round handlers send it as game_start_time.
     */
    public long gameStartTime = 0;
    /**
     * Elapsed-clock seconds that logLaunchpadDisplay uses to space out automatic launchpad_display
     * events.
     */
    public long launchpadDisplayTime = 0;
    /**
     * View string of the last launchpad_display sent, so that an automatic display of the same
     * view is not logged twice in a row.
     */
    public String lastLaunchpadView = "";
    /**
     * Device, app and session settings. init fills them and applyDefaults adjusts them;
     * getGenericDataList sends them, and the session timeout and engagement delay are read from
     * here.
     */
    public BiSessionParams sessionParams = new BiSessionParams();
    /**
     * Becomes true on the first PreAskDismissed notification. Until then, automatic launchpad
     * displays are dropped.
     */
    public boolean initComplete = false;
    /**
     * Guards every read and write of abTestGroups.
     */
    public final Object lock = new Object();
    public BiEventQueue eventQueue = new BiEventQueue();    // Queue of BI events waiting to be flushed.

    /**
     * The steps run in a fixed order: the clock singleton is touched first, the stored A/B groups
     * are read under lock, the object registers with EventBus, and init fills sessionParams last.
     */
    public BiEventManager(final Context context) {
        // Touching the clock singleton here makes sure it exists before any timestamp is taken.
        ElapsedTimeClock.getInstance();
        userLastCallTimes = new HashMap<>();
        synchronized (lock) {
            // The preference comes back as a HashMap, or null when the key is absent; the A/B
            // methods handle the null case.
            this.abTestGroups = PreferenceStore.getObject("ab_test_group", null, HashMap.class);
        }
        // The check stops a second construction from registering twice, which EventBus rejects by
        // throwing.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        // Registration happens before this call, so a sticky StringNotification that was already
        // posted can reach its handler while sessionParams is still empty.
        init(AppEnvironment.instance.envType.getName(), context);
    }

    /**
     * Uses the application context, so it can be called where no Context is at hand. The first
     * call in the process creates the instance.
     */
    public static BiEventManager getDefaultInstance() {
        return getInstance(JoyrideApplication.appContext);
    }

    /**
     * Forwards the notification's params unchanged through logBiEvent, without room details.
     */
    public void logTaplyticsData(Notification model) {
        logBiEvent("taplytics_data", model.params, false);
    }

    /**
     * Any failure here, including a null list from createBaseEvent, is only logged and never
     * rethrown, unlike the methods that go through handleException.
     */
    public void logAppReturned(String deepLinkUrl) {
        try {
            Collection<EventParam> eventList = createBaseEvent("app_returned", null, false);
            eventList.add(new EventParam("deepLinkUrl", deepLinkUrl));
            eventQueue.trackEvents(eventList, false);
        } catch (Exception ex) {
            Logger.log(4, "BiEventManager", Utils.newBuilderString("EVENT-MANAGER : Failed to log app returned event due to ").append(ex.getMessage()).toString());
        }
    }

    /**
     * Used for logging time when video chat request is created for a user which used to calculate video_chat_load_time
     */
    public final void recordUserLastCallTime(Notification model) {
        // Wall-clock milliseconds, the same clock the participant-video-started handler reads, so
        // the two values can be subtracted.
        long currentTime = ElapsedTimeClock.getInstance().getWallClockMillis();
        Map<String, Object> params = model.params;
        // Without a userId param, the request covers the whole room: every active user in the
        // payload's session state gets the same timestamp. A payload of any other type fails the
        // cast.
        if (params.get("userId") == null) {
            SessionStateModel ssm = (SessionStateModel) model.payload;
            if (ssm != null) {
                Iterator activeUserIds = ssm.getActiveUserIdsList().iterator();

                while (activeUserIds.hasNext()) {
                    String userId = (String) activeUserIds.next();
                    userLastCallTimes.put(userId, Long.toString(currentTime));
                }
            }
        } else {
            // Parsing through Long normalizes the key, so "0042" is stored as "42" and matches the
            // later Long.toString lookup. A non-numeric id throws NumberFormatException to the
            // caller.
            Long parsedUserId = Long.valueOf((String) params.get("userId"));
            userLastCallTimes.put(parsedUserId.toString(), Long.toString(currentTime));
        }
    }

    public final void sendNewEngagedEvent() {
        try {
            // Clearing the handler first marks the delayed task as consumed before the event is
            // built.
            newEngagedHandler = null;
            Collection<EventParam> events = createBaseEvent("new_engaged", null, false);
            // fromEvent is always the literal "(null)" for the engagement events.
            events.add(new EventParam("fromEvent", "(null)"));
            eventQueue.trackEvents(events, false);
        } catch (Exception ex) {
            this.handleException(ex, "new_engaged");
        }

    }

    public final void sendUserEngagedEvent() {
        try {
            userEngagedHandler = null;
            Collection<EventParam> events = createBaseEvent("user_engaged", null, false);
            events.add(new EventParam("fromEvent", "(null)"));
            // sessionId is sessionStartTime, which is still 0 if no session_start has fired yet.
            events.add(new EventParam("sessionId", Long.toString(this.sessionStartTime)));
            this.eventQueue.trackEvents(events, false);
        } catch (Exception ex) {
            this.handleException(ex, "user_engaged");
        }

    }

    /**
     * Sends the queued events now, without waiting for the batch size or the flush interval.
     */
    public void flush() {
        eventQueue.sendFlushMessage(true);
    }

    /**
     * Starts an emergency flush through the queue with no new event of its own.
     */
    public void flushPendingRequests() {
        Logger.log(4, "BiEventManager", "(((((((((((((((((((((((((((( flushing pending requests");
        // A null collection hands no new event to the emergency flush; logAppException passes its
        // app_exception list here instead.
        eventQueue.flushOnEmergency((Collection<EventParam>) null);
    }

    /**
     * Returns "" for a missing or empty map. The whole join runs under lock, so a concurrent set
     * or remove cannot change the map midway.
     */
    public final String getAbTestGroupString() {
        synchronized (lock) {
            if (abTestGroups == null || abTestGroups.size() == 0) {
                return "";
            }
            List<String> groups = new LinkedList<>();
            // Each entry becomes "test-group" and the entries are joined by commas. For example,
            // {"onboard": "B", "feed": "A"} gives "onboard-B,feed-A" or the reverse, because
            // HashMap order is not fixed.
            for (String key : abTestGroups.keySet()) {
                groups.add(key + "-" + abTestGroups.get(key));
            }
            return TextUtils.join(",", groups);
        }
    }

    public String getAppIdentifier() {
        return sessionParams.appIdentifier;
    }

    /**
     * Builds the common fields plus the generic device list as a flat string map rather than an
     * event list.
     */
    public Map<String, String> getCommonParamsMap() {
        Collection<EventParam> eventList = new LinkedList<>();

        // A null notificationId is replaced by "-1", and the field keeps that value for later
        // events too.
        if (notificationId == null)
            notificationId = "-1";
        // true makes addCommonFields append getGenericDataList; notificationId is added after it.
        addCommonFields(eventList, true);
        eventList.add(new EventParam("notificationId", notificationId));
        Map<String, String> commonParams = new HashMap<>();
        // Copying into a map keeps the last value for any repeated key, so entries added later
        // win.
        for (EventParam param : eventList) {
            commonParams.put(param.key, param.value);
        }
        return commonParams;
    }

    /**
     * Reads back the id that startSession stores when it fires session_start.
     */
    public long getLastFiredSessionId() {
        long id = -1;
        try {
            // A stored value that is not a number is logged and then treated like a missing one.
            id = Long.valueOf(PreferenceStore.getString("SESSION_ID_FOR_LAST_FIRED_SESSION_START", "-1"));
        } catch (NumberFormatException ex) {
            Logger.logException(ex);
        }
        // Only positive ids count, so "0", "-5" and the "-1" default all return -1.
        if (id > 0) {
            return id;
        } else {
            return -1;
        }
    }

    public int getSessionsSinceInstall() {
        // Counter that incrementSessionsSinceInstall raises whenever onAppResumed detects a new
        // session; it is 0 before the first one.
        return PreferenceStore.getInt("SESSIONS_SINCE_INSTALL", 0);
    }

    /**
     * @return current session id
     */
    public final String getCurrentSessionId() {

        // Takes the session id from the deep-link helper's session state. It falls back to
        // "default" when there is no helper, no state, or an empty id.
        SessionStateModel sessionStateModel = null;
        SessionStateHandler sessionStateHandler = AppManager.getInstance().getDeepLinkHelper();
        if (sessionStateHandler != null) {
            sessionStateModel = sessionStateHandler.getSessionState();
        }

        if (sessionStateModel != null && !TextUtils.isEmpty(sessionStateModel.getSessionId())) {
            return sessionStateModel.getSessionId();
        }
        return "default";
    }

    public String getUserStateString() {
        // A missing session state counts as 0 active users.
        SessionStateModel currentSessionState = Utils.currentSessionState();
        int userCount = currentSessionState == null ? 0 : currentSessionState.getActiveUsersCount();
        // Codes: "2" in the global chat group with more than one active user, "1" in that group
        // otherwise, "-1" with no session state or when alone, and "0" for any other room. For
        // example, outside the group, a non-alone session with three users gives "0".
        return PartyRoomManager.isInGlobalChatGroup() && userCount > 1 ? "2"
                : PartyRoomManager.isInGlobalChatGroup() ? "1"
                : currentSessionState == null || currentSessionState.isAlone() ? "-1" : "0";
    }

    public void incrementSessionsSinceInstall() {
        int sessionsSinceInstall = this.getSessionsSinceInstall();
        PreferenceStore.putInt("SESSIONS_SINCE_INSTALL", sessionsSinceInstall + 1);
    }

    public void onAppPaused() {
        // The pause time is taken before logSessionLength, which subtracts resumeTime from it. For
        // example, a resume at 1000 s and a pause at 1300 s logs a 300 s session.
        this.lastPauseTime = ElapsedTimeClock.getInstance().getWallClockSeconds();
        Activity activity = this.currentActivity;
        String activityName = "";
        // Full-screen activities and an unknown activity report an empty source; any other
        // activity's simple class name is sent in snake case.
        if (activity != null && !(activity instanceof BaseFullScreenActivity)) {
            activityName = AppUtils.toSnakeCase(activity.getClass().getSimpleName());

        }
        this.logSessionLength(activityName, "", SessionEndReason.PAUSE);
        // Zeroing resumeTime lets onAppResumed recognize the next resume as the first one after
        // this pause.
        this.resumeTime = 0;
        // The flush is posted to the queue's serial handler. onAppResumed removes it, so a resume
        // that arrives before it runs cancels it.
        this.eventQueue.serialHandler.post(this.eventQueue.flushRunnable);

    }

    @Subscribe
    public void onEvent(final EventRequest eventReq) {
        Map<String, Object> dataMap;
        // Each known notification name is relabeled as a BI event name. Passing true to logBiEvent
        // adds the current room's details, which needs a current session state; unknown names are
        // ignored.
        switch (eventReq.eventName) {
            case "NOTIFICATION_VIDEO_STATS_FPS":
                dataMap = eventReq.params;
                // game_name is written into the caller's params map in place, taken from the
                // current game. This step runs outside any try block in this handler, so a missing
                // current game propagates out of it.
                dataMap.put("game_name", GameManager.getInstance().currentGame.gameType.getGameName());
                this.logBiEvent("video_stat_fps", dataMap, true);
                break;
            case "NOTIFICATION_NETWORK_STATS":
                this.logBiEvent("network_stats", eventReq.params, true);
                break;
            case "NOTIFICATION_SERVER_RETRY_FAILUE":
                this.logBiEvent("server_failure", eventReq.params, false);
                break;
            case "NOTIFICATION_GENERIC_POP_SHOWN":
                this.logBiEvent("generic_popup_shown", eventReq.params, false);
                break;
            case "NOTIFICATION_GENERIC_CLICK":
                // generic_click is built directly with createBaseEvent so that sessionId can be
                // added before the event is queued.
                Collection eventList = this.createBaseEvent("generic_click", eventReq.params, false);
                try {
                    eventList.add(new EventParam("sessionId", Long.toString(this.sessionStartTime)));
                    this.eventQueue.trackEvents(eventList, false);
                } catch (Exception ex) {
                    this.handleException(ex, "generic_click");
                }
                break;
            case "NOTIFICATION_TRIGGER_LOCK_ROOM_BI_EVENT":
                this.logBiEvent("lock_room", eventReq.params, true);
                break;
            case "NOTIFICATION_NOTIFICATION_RECEIVED":
                this.logNotificationReceived(eventReq.params);
                break;
            case "NOTIFICATION_PARTICIPANT_CALL_RECORDS":
                this.logPartnerCalls(eventReq.params);
                break;
            case "NOTIFICATION_CUSTOMER_INFO":
                this.logBiEvent("customer_info", eventReq.params, false);
                break;
            case "NOTIFICATION_LOCAL_NOTIFICATION_SETUP":
                this.logBiEvent("local_notifation_setup", eventReq.params, false);
                break;
            case "NOTIFICATION_USER_CHAT":
                this.logBiEvent("user_chat", eventReq.params, false);
                break;
            case "NOTIFICATION_SCORE_UPDATES":
                this.logBiEvent("score_updates", eventReq.params, false);
                break;
            case "NOTIFICATION_ENGAGEMENT_TASK_UPDATE":
                this.logBiEvent("engagement_task_update", eventReq.params, false);
                break;
            case "NOTIFICATION_VIDEO_CALL_STARTED":
                this.logBiEvent("video_call_start", eventReq.params, false);
                break;
            case "NOTIFICATION_VIDEO_CALL_ENDED":
                this.logBiEvent("video_call_end", eventReq.params, false);
                break;
            default:
                break;
        }

    }

    public boolean onAppResumed() {
        // Cancels the flush queued by onAppPaused if it has not run yet.
        eventQueue.serialHandler.removeCallbacks(eventQueue.flushRunnable);
        long localResumeTime = this.resumeTime;
        this.resumeTime = ElapsedTimeClock.getInstance().getWallClockSeconds();
        // Clearing the activity means a later pause names only what setCurrentActivity records
        // after this resume.
        this.currentActivity = null;
        // A new session is reported only on the first resume after a pause, when resumeTime was 0,
        // and only if more than sessionTimeout seconds passed. With the default 120, a pause at
        // 1000 and a resume at 1121 returns true, while a resume at 1100 returns false.
        if (localResumeTime == 0 && (this.resumeTime - this.lastPauseTime) > this.sessionParams.sessionTimeout) {
            this.incrementSessionsSinceInstall();
            return true;
        }
        return false;
    }

    public void markAppStartTime() {
        // Starts the app_load_complete measurement, in wall-clock seconds.
        appStartTime = ElapsedTimeClock.getInstance().getWallClockSeconds();
    }

    /**
     * Sends optInFlag 1 with isCheck "0".
     */
    public final void sendPermissionGranted() {
        logSetting(1, "0");
    }

    /**
     * Sends optInFlag 0 with isCheck "0".
     */
    public final void sendPermissionNotGranted() {
        logSetting(0, "0");

    }

    /**
     * Wraps the action name as the single "action" param of track_user_action.
     */
    public void trackUserAction(String actionName) {
        Map<String, String> params = new HashMap<>();
        params.put("action", actionName);
        this.logBiEvent("track_user_action", params, false);
    }

    /**
     * Double-checked locking: the unlocked check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads that both saw null from building two
     * instances. The context passed by later callers is ignored.
     */
    public static BiEventManager getInstance(Context context) {

        if (instance == null) {
            synchronized (BiEventManager.class) {

                if (instance == null) {
                    instance = new BiEventManager(context);
                }
            }
        }

        return instance;
    }

    public void removeAbTestGroup(String key) {
        synchronized (lock) {
            // Even without a map, the current value is written back to the preference, so a null
            // map is stored as it is.
            if (this.abTestGroups != null)
                this.abTestGroups.remove(key);
            PreferenceStore.putObject("ab_test_group", this.abTestGroups);
        }
    }

    public void updateUserNewFlag(UserModel currentUser) {
        // Passes the user's new-user flag to applyDefaults; what that changes is defined in
        // BiSessionParams.
        this.sessionParams.applyDefaults(currentUser.isNew());
    }

    /**
     * partner_calls is logged with the current room's details.
     */
    public void logPartnerCalls(Map params) {
        this.logBiEvent("partner_calls", params, true);
    }

    public void logAppLoadComplete() {
        try {
            // appLoadTime serves as a once guard, so later calls do nothing after a nonzero load
            // time has been logged. For example, a start at 100 and completion at 103 gives
            // load_time 3.
            if (appLoadTime == 0) {

                appLoadCompleteTime = ElapsedTimeClock.getInstance().getWallClockSeconds();
                appLoadTime = appLoadCompleteTime - appStartTime;
                Collection<EventParam> eventList = createBaseEvent("app_load_complete", null, false);
                eventList.add(new EventParam("load_time", Long.toString(appLoadTime)));
                // field_2 carries the report built by the startup timer.
                eventList.add(new EventParam("field_2", StartupTimer.getInstance().buildReport()));

                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one. The delay is delaySeconds times 1000 ms, which is 10000 ms with
                // init's value of 10.
                userEngagedHandler = new Handler();
                userEngagedHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        sendUserEngagedEvent();
                    }
                }, sessionParams.delaySeconds * 1000);
                // The engagement timer is armed before app_load_complete is queued; because the
                // post is delayed, user_engaged still follows it.
                this.eventQueue.trackEvents(eventList, false);

                // Only new users also get new_engaged after the same delay. getUserModel must
                // return a user here, or the exception goes to handleException.
                if (UserManager.getInstance().getUserModel().isNew()) {

                    newEngagedHandler = new Handler();
                    newEngagedHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            sendNewEngagedEvent();
                        }
                    }, sessionParams.delaySeconds * 1000);
                }
            }
        } catch (Exception ex) {
            this.handleException(ex, "app_load_complete");
        }
    }

    public void logScreenshotShare(String medium, final Map params) {
        try {
            // The event name comes from the params' own "eventName" entry. Every params entry,
            // eventName included, is also copied as a field, and medium is added after them.
            Collection<EventParam> eventList = createBaseEvent((String) params.get("eventName"), params, false);
            eventList.add(new EventParam("medium", medium));
            this.eventQueue.trackEvents(eventList, false);
        } catch (Exception ex) {
            this.handleException(ex, "screenshot_share");
        }
    }

    /**
     * Loads the stored pending events, appends one client_log entry describing this flush, and
     * saves the list back; it sends nothing itself.
     */
    public void flushBiFromWorkManager(String identifier) {

        Logger.log(4, "[work]BiEventManager", "flushBiFromWorkManager()");

        List<BiEventEntity> biEventEntityList = this.eventQueue.getEvents();

        Map<String, String> logMsg = Utils.newHashMapTwo("type", "workmanager_bi_flush");
        // The count is taken before the client_log entry is appended: seven stored events are
        // reported as "7", and eight are saved.
        logMsg.put("pending_bi_count", Utils.newBuilderString("").append(biEventEntityList.size()).toString());
        logMsg.put("indetifier", identifier);
        logMsg.put("is_user_online", "" + AppUtils.isAppStarted());

        Logger.log(4, "[work]BiEventManager", "flushBiFromWorkManager(): msg - " + logMsg);
        String json = new Gson().toJson(logMsg);
        Collection<EventParam> eventList = new LinkedList();
        this.addCommonFields(eventList, false);
        Collection<EventParam> msgEvent = new LinkedList();
        msgEvent.add(new EventParam("eventName", "client_log"));
        msgEvent.add(new EventParam("message", json));

        eventList.addAll(msgEvent);
        // The new entry gets id -1 while stored entries keep their own. Its params are the common
        // fields followed by eventName client_log and the JSON message.
        biEventEntityList.add(new BiEventEntity(Long.valueOf(-1L), this.eventQueue.buildParams(eventList)));
        this.eventQueue.saveEvents(biEventEntityList);
    }

    public void logNotificationReceived(Map params) {
        this.logNotificationEvent("notification_received", params);
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    public void logNotificationSent(Map params) {
        this.logNotificationEvent("notification_sent", params);
    }

    public void startSession(UserModel user) {
        // The queue's app params are refreshed and applyDefaults runs before the timeout test, so
        // the test uses current values. A null user counts as not new.
        this.eventQueue.refreshAppParams();
        if (user != null) {
            this.sessionParams.applyDefaults(user.isNew());
        } else {
            this.sessionParams.applyDefaults(false);
        }
        // The gap is measured in wall-clock pause and resume seconds. A session starts only when
        // the gap exceeds sessionTimeout and sessionParams.initialized is true.
        long timeFromLastPause = this.resumeTime - this.lastPauseTime;
        if (timeFromLastPause > this.sessionParams.sessionTimeout && this.sessionParams.initialized) {
            // The session id comes from the elapsed clock, not the wall clock, and is later sent
            // as sessionId.
            sessionStartTime = ElapsedTimeClock.getInstance().getElapsedSeconds();
            Activity activity = AppUtils.getCurrentActivity();

            // On the launchpad, a sticky SessionStarted notification is posted. Elsewhere, when a
            // user is logged in, the launchpad model's logged-in users are cleared, or a FlushTask
            // is posted to the main thread if that model does not exist yet.
            if (activity instanceof LaunchPadActivity) {
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(new Notification.SessionStarted());
            } else {
                UserModel rUser = UserManager.getInstance().getUserModel();
                if (rUser != null) {
                    if (LaunchPadModel.instance != null) {
                        LaunchPadModel.getInstance().clearLoggedInUsers();
                    } else {
                        MainThreadExecutor mainExecutor = ThreadManager.getInstance().mainExecutor;
                        mainExecutor.handler.post(new FlushTask(this));
                    }
                }
            }
            try {
                Collection<EventParam> eventList = createBaseEvent("session_start", null, false);
                // session_start carries the full generic device list and the new sessionId.
                eventList.addAll(this.getGenericDataList());
                eventList.add(new EventParam("sessionId", Long.toString(sessionStartTime)));
                // Stored so that getLastFiredSessionId can read the last fired id back.
                PreferenceStore.putStringWithExpiry("SESSION_ID_FOR_LAST_FIRED_SESSION_START", Long.toString(sessionStartTime), -1L);
                this.eventQueue.trackEvents(eventList, false);
            } catch (Exception ex) {
                this.handleException(ex, "session_start");
            }

        }
    }

    public void logAppException(String exceptionName, String stackTrace, String caughtStatus) {
        try {
            // Returns early, with a log line, while sessionParams.initialized is false.
            if (!this.sessionParams.initialized) {
                Logger.log(4, "BiEventManager", "Init not complete, not logging unhandled exception event");
                return;
            }

            Collection eventList = this.createBaseEvent("app_exception", null, false);
            eventList.addAll(this.getGenericDataList());
            eventList.add(new EventParam("exceptionName", exceptionName));
            eventList.add(new EventParam("stackTrace", stackTrace));
            eventList.add(new EventParam("handled", caughtStatus));
            // Lifts the StrictMode thread restrictions on this thread, so the calls below may do
            // disk or network work here without a policy violation.
            StrictMode.setThreadPolicy((new StrictMode.ThreadPolicy.Builder()).permitAll().build());
            // session_length with close mode CRASH is queued before the emergency flush, which
            // then receives the app_exception list.
            this.logSessionLength("", "", SessionEndReason.CRASH);
            this.eventQueue.flushOnEmergency(eventList);
        } catch (Exception ex) {
           Logger.log(4, "BiEventManager", Utils.newBuilderString("EVENT-MANAGER : Failed to log Exception event due to ").append(ex.getMessage()).toString());
        }
    }

    public void logNotificationClicked(Map params) {
        // The clicked notification's apnsCollapseId becomes the id for later events; without one,
        // the literal "unidentifiedNotification" is stored.
        if (params.get("apnsCollapseId") != null) {
            notificationId = (String) params.get("apnsCollapseId");
        } else {
            notificationId = "unidentifiedNotification";
        }
        // The caller's map is modified: a missing toUserId is filled with the current user's id,
        // or with "-1" when no user is loaded.
        if (params.get("toUserId") == null) {
            UserModel currentUser = UserManager.getInstance().getUserModel();
            if (currentUser != null) {
                params.put("toUserId", currentUser.getUserIdAsString());
            } else {
                params.put("toUserId", "-1");
            }
        }
        this.logNotificationEvent("notification_clicked", params);
    }

    public void postNotificationEvent(String notifType) {
        // Empty or null types are ignored; any other type is logged through logBiData as a
        // ClientLogData record.
        if (!TextUtils.isEmpty(notifType)) {
            logBiData(new ClientLogData(notifType));
        }
    }

    public final Map buildGameInfoMap(Map<String, String> gameInfo) {
        // Values from gameInfo win, and each missing one falls back to the current game, which
        // must exist. status defaults to "success" and is replaced only when gameInfo has one. For
        // example, {"game_id":"3"} keeps "3" and fills the role and name from the current game.
        String userRole, gameId, gameName, status = "success";
        if (gameInfo != null) {
            userRole = gameInfo.get("user_role");
            if (userRole == null) {
                userRole = Integer.toString(GameManager.getInstance().currentGame.getUserRole());
            }
            gameId = gameInfo.get("game_id");
            if (gameId == null) {
                gameId = GameManager.getInstance().currentGame.gameType.getGameIdInStr();
            }
            gameName = gameInfo.get("game_name");
            if (gameName == null) {
                gameName = GameManager.getInstance().currentGame.gameType.getGameName();
            }
            if (gameInfo.get("status") != null) {
                status = gameInfo.get("status");
            }
        } else {
            userRole = Integer.toString(GameManager.getInstance().currentGame.getUserRole());
            gameId = GameManager.getInstance().currentGame.gameType.getGameIdInStr();
            gameName = GameManager.getInstance().currentGame.gameType.getGameName();
        }

        // The input keys are snake case but the output keys are camel case. game_start_time is the
        // timestamp set by logJoinGame.
        Map gameBaseInfo = Utils.newHashMapFour("userRole", userRole, "gameId", gameId);
        gameBaseInfo.put("gameName", gameName);
        gameBaseInfo.put("status", status);
        gameBaseInfo.put("game_start_time", "" + this.gameStartTime);
        return gameBaseInfo;
    }

    public void logVideoCallEnded(String buttonClick) {
        // Duration in elapsed seconds since logVideoCallStarted: a start at 500 and now at 620
        // gives 120. If no call was started, videoCallStartTime is 0 and the duration equals the
        // clock value.
        long currentTime = ElapsedTimeClock.getInstance().getElapsedSeconds();
        long duration = currentTime - this.videoCallStartTime;
        Map<String, String> videoCallDuration = new HashMap<>();
        videoCallDuration.put("duration", Long.toString(duration));
        // The duration notification is posted before the event is built, so subscribers receive it
        // even if building the event fails.
        org.greenrobot.eventbus.EventBus.getDefault().post(new Notification.CallEndedWithDuration(videoCallDuration));
        try {
            // true adds the room details, and addCommonFields is then applied again to the same
            // list.
            Collection eventParams = this.createBaseEvent("video_call_engaged", null, true);
            this.addCommonFields(eventParams, false);
            eventParams.add(new EventParam("duration", Long.toString(duration)));
            eventParams.add(new EventParam("button_click", buttonClick));
            this.eventQueue.trackEvents(eventParams, false);
            // The same parameter list is also handed to AnalyticsEventLogger.
            AnalyticsEventLogger.getInstance().logEvents(eventParams);
        } catch (Exception ex) {
            Logger.log(4, "BiEventManager", Utils.newBuilderString("EVENT-MANAGER : Failed to log video call ended event due to ").append(ex.getMessage()).toString());
        }

    }

    /**
     * Returns "" for a null session and never returns null.
     */
    public final String getRoomTitle(SessionStateModel session, boolean isNew) {

        if (session == null) return "";

        String roomTitle = null;

        // For a game show, the show is looked up by the current session id when isNew is true, and
        // by the previous one otherwise. Its subtitle is used, or its title when the subtitle is
        // empty.
        if (session.isInGameShow()) {
            String sessionId = isNew ? session.getSessionId() : session.getPreviousSessionId();
            GameShowInfo showInfo = GameShowManager.getInstance().findShowBySession(sessionId);
            if (showInfo != null) {
                roomTitle = showInfo.getSubTitle();
                if (TextUtils.isEmpty(roomTitle)) {
                    roomTitle = showInfo.getTitle();
                }
            }
        }

        // When there is no show, or the show gives nothing, the session's own room title is used.
        if (TextUtils.isEmpty(roomTitle)) {
            roomTitle = session.getRoomTitle();
        }

        return roomTitle == null ? "" : roomTitle;
    }


    public void logFriending(Map params) {
        this.logBiEvent("friending", params, false);
    }

    public void logDiffSuccess(String error) {
        Collection eventList = this.createBaseEvent("diff_success", null, false);
        // The error is added only when it is non-empty.
        if (!TextUtils.isEmpty(error)) {
            eventList.add(new EventParam("error", error));
        }
        // trackEvents receives true here, as it does in logPartialDiffSuccess, logAppLoadInit and
        // logSessionLength; every other event passes false.
        this.eventQueue.trackEvents(eventList, true);
    }

    public void logNotificationFired(Map paramsMap) {
        this.logNotificationEvent("notification_fired", paramsMap);
    }

    public void logPubnubMessage(String eventName, final Map paramsMap) {
        Map pbMap = new HashMap<>();
        // message_type, fromUserId, toUserId and galtavikSessionId are always copied, and null
        // values are rendered as "null" by createBaseEvent. The message and status entries are
        // copied only when non-empty.
        String msgType = (String) paramsMap.get("message_type");
        String pbMsg = (String) paramsMap.get("pubnub_message");
        String status = (String) paramsMap.get("status");
        pbMap.put("message_type", msgType);
        if (!TextUtils.isEmpty(pbMsg)) {
            pbMap.put("pubnub_message", pbMsg);
        }
        pbMap.put("fromUserId", paramsMap.get("fromUserId"));
        pbMap.put("toUserId", paramsMap.get("toUserId"));
        pbMap.put("galtavikSessionId", paramsMap.get("galtavikSessionId"));
        if (!TextUtils.isEmpty(status)) {
            pbMap.put("status", status);
        }
        Collection<EventParam> eventList = this.createBaseEvent(eventName, pbMap, false);
        this.eventQueue.trackEvents(eventList, false);
    }

    public void logRoomStatusChange(String eventName, String prevStatus, String newStatus) {
        try {
            SessionStateHandler sessionStateHandler = AppManager.getInstance().getDeepLinkHelper();
            // Needs a deep-link helper and a session state; if either is missing, the exception
            // goes to handleException under this event name. userCount is the active-user count
            // and roomUserIds lists the active ids joined by commas.
            SessionStateModel sessionStateModel = sessionStateHandler.getSessionState();
            List<String> activeIds = sessionStateModel.getActiveUserIdsList();
            String userIds = TextUtils.join(",", activeIds);
            Collection events = this.createBaseEvent(eventName, null, false);
            events.add(new EventParam("roomId", sessionStateModel.getSessionId()));
            events.add(new EventParam("prevStatus", prevStatus));
            events.add(new EventParam("newStatus", newStatus));
            events.add(new EventParam("userCount", Long.toString(sessionStateModel.getActiveUsersCount())));
            events.add(new EventParam("roomUserIds", userIds));
            this.eventQueue.trackEvents(events, false);
        } catch (Exception ex) {
            handleException(ex, eventName);
        }

    }

    /**
     * Fills sessionParams with fixed app values and device facts. sessionTimeout of 120 seconds
     * and delaySeconds of 10 are the starting values, which applyDefaults may later adjust.
     */
    public void init(String buildType, Context context) {
        this.sessionParams.payerFlag = "0";
        this.sessionParams.kiwiDeviceId = DeviceInfo.getDeviceIdString();
        this.sessionParams.appId = "com.draviria.joyride";
        this.sessionParams.appVersion = "4.1.6";
        this.sessionParams.platformCode = "Android";
        this.sessionParams.localeCode = "en";
        this.sessionParams.osId = Long.toString((long) Build.VERSION.SDK_INT);
        this.sessionParams.connDetails = DeviceInfo.getNetworkType();
        this.sessionParams.manufacturer = Build.MANUFACTURER;
        this.sessionParams.deviceModel = DeviceInfo.getDeviceName();
        this.sessionParams.carrierName = DeviceInfo.getCarrierName();
        // ifv and deviceId are both read from the same android_id setting.
        String ifv = Settings.Secure.getString(context.getContentResolver(), "android_id");

        this.sessionParams.ifv = ifv;
        // The advertising id is left empty and marked as disabled.
        this.sessionParams.adId = "";
        this.sessionParams.adIdEnabled = false;
        DebugLog.d("ifv", sessionParams.ifv);

        String deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");

        this.sessionParams.deviceId = deviceId;
        this.sessionParams.sessionTimeout = 120;
        this.sessionParams.delaySeconds = 10;
        String macId = "";
        try {
            List<String> macAIdList = new LinkedList<>();
            // Lists every network interface that has a hardware address as "name-HEX". For
            // example, an interface "wlan0" with bytes 0x0A and 0x1B gives "wlan0-0A:1B", and the
            // entries are joined by commas.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] macBytes = nif.getHardwareAddress();
                // Interfaces without a hardware address are skipped.
                if (macBytes == null) {
                    continue;
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:", b));
                }
                // Drops the trailing colon left by the loop; an empty address leaves nothing to
                // drop.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                macAIdList.add(nif.getName() + "-" + res1.toString());
            }
            macId = TextUtils.join(",", macAIdList);
        } catch (Exception ex) {
        }
        // A failure while listing interfaces is ignored and leaves macAddresses as "".
        this.sessionParams.macAddresses = macId;
    }

    public final void logNotificationEvent(String eventName, final Map paramsMap) {
        try {
            Collection<EventParam> eventList = createBaseEvent(eventName, paramsMap, false);
            // The notification id is the map's apnsCollapseId when it is non-empty, otherwise the
            // notificationId field, which may still be null.
            String notifId = (String) paramsMap.get("apnsCollapseId");
            if (TextUtils.isEmpty(notifId)) {
                notifId = notificationId;
            }
            eventList.add(new EventParam("notificationId", notifId));
            // type and subType are added as notificationType and notificationSubtype only when
            // non-empty, after the map entries that createBaseEvent already copied.
            String notifType = (String) paramsMap.get("type");
            if (!TextUtils.isEmpty(notifType)) {
                eventList.add(new EventParam("notificationType", notifType));
            }
            String notifSubType = (String) paramsMap.get("subType");
            if (!TextUtils.isEmpty(notifSubType)) {
                eventList.add(new EventParam("notificationSubtype", notifSubType));
            }
            String eventLog = "Sending bi for notification event:" + eventName + ", id:" + notifId;
            eventQueue.trackEvents(eventList, false);
        } catch (Exception ex) {
            this.handleException(ex, eventName);
        }

    }

    @Subscribe
    public void onEvent(final TaggedMapNotification mapReq) {
        // Only NOTIFICATION_FUE_COMPLETE is handled, and it is logged without room details.
        switch (mapReq.eventName) {
            case "NOTIFICATION_FUE_COMPLETE":
                logBiEvent("fue_complete", mapReq.params, false);
        }
    }

    @Subscribe
    public void onEvent(final ParamsNotification paramsReq) {
        // Each game notification gets game_start_time, the elapsed second set by logJoinGame,
        // written into the caller's params. It is then logged with room details.
        switch (paramsReq.eventName) {
            case "NOTIFICATION_NEW_TURN":
                Map<String, Object> paramMap = paramsReq.params;
                paramMap.put("game_start_time", "" + gameStartTime);
                this.logBiEvent("start_turn", paramMap, true);
                break;
            case "NOTIFICATION_GAME_END_TURN":
                paramMap = paramsReq.params;
                paramMap.put("game_start_time", "" + gameStartTime);
                this.logBiEvent("end_turn", paramMap, true);
                break;
            case "NOTIFICATION_GAME_END_ROUND":
                paramMap = paramsReq.params;
                paramMap.put("game_start_time", "" + gameStartTime);
                this.logBiEvent("end_round", paramMap, true);
                break;
            case "NOTIFICATION_GAME_FINISH_GAME":
                paramMap = paramsReq.params;
                paramMap.put("game_start_time", "" + gameStartTime);
                this.logBiEvent("finish_game", paramMap, true);
                break;
        }

    }

    /**
     * Every event is built in the same order: common fields, eventName, the common_field_4 id,
     * each params entry, and finally the room details when sessionDetailsFlag is true.
     */
    public final Collection<EventParam> createBaseEvent(String eventName, Map<String, Object> params,
                                                        boolean sessionDetailsFlag) {
        try {
            Collection<EventParam> eventList = new LinkedList<>();
            addCommonFields(eventList, false);
            eventList.add(new EventParam("eventName", eventName));
            // The id is a random prefix from 0 to 999 followed by the epoch milliseconds as text:
            // prefix 42 with 1234567 ms gives "421234567".
            String idPrefix = "" + (new Random()).nextInt(1000);
            long epochTime = System.currentTimeMillis();
            String id = idPrefix + epochTime;
            eventList.add(new EventParam("common_field_4", id));
            // A null params map is treated as an empty one.
            if (params == null) {
                params = new HashMap<String, Object>();
            }
            for (String key : params.keySet()) {
                // Values are stringified by concatenation, so a null value becomes "null" and a
                // number becomes its decimal text.
                eventList.add(new EventParam(key, "" + params.get(key)));
            }
            if (sessionDetailsFlag) {
                addSessionDetails(eventList);
            }
            return eventList;
        } catch (Exception ex) {
            handleException(ex, eventName);
        }
        return null;
    }

    @Subscribe
    public void onEvent(BlankNotification notification) {
        throw null;
    }

    @Subscribe(priority = 1, sticky = true)
    public void onEvent(StringNotification strReq) {
        // Sticky with priority 1: a permission result posted before registration is still
        // delivered, ahead of default-priority subscribers on the same thread.
        switch (strReq.eventName) {
            case "NOTIFICATION_NOTIFICATION_PERMISSION_GRANTED":
                sendPermissionGranted();
                break;
            case "NOTIFICATION_NOTIFICATION_PERMISSION_NOT_GRANTED":
                sendPermissionNotGranted();
                break;
        }
    }

    public final void logJoinGame(String activeUsers, String passiveUsers, String friendUsers, String userCount,
                                  String sessionId, String source, Map gameInfo, String partyType,
                                  String hostFlag, String liveStream, String roomId, String roomTitle) {
        try {
            // gameStartTime is set first, so end_game and the turn and round events measure from
            // this join.
            gameStartTime = ElapsedTimeClock.getInstance().getElapsedSeconds();
            // The game info map supplies userRole, gameId, gameName and status as fields.
            Collection<EventParam> joinGameList = createBaseEvent("join_game",
                    buildGameInfoMap(gameInfo), false);
            // mode and isAlone are passed as null, so addCallDetails leaves those keys out.
            // host_flag receives whatever the caller passes in the hostFlag slot.
            addCallDetails(joinGameList, activeUsers, passiveUsers, friendUsers, userCount,
                    null, sessionId, null, partyType, hostFlag, liveStream, roomId, roomTitle);
            addCommonFields(joinGameList, false);
            String userRoleInt, gameIdInt, gameName, status;
            if (gameInfo != null) {
                userRoleInt = (String) gameInfo.get("user_role");
                if (userRoleInt == null) {
                    userRoleInt = Integer.toString(GameManager.getInstance().getCurrentGame().getUserRole());
                }
                gameIdInt = (String) gameInfo.get("game_id");
                if (gameIdInt == null) {
                    gameIdInt = Integer.toString(GameManager.getInstance().getCurrentGame().gameType.ordinal());
                }
                gameName = (String) gameInfo.get("game_name");
                if (gameName == null) {
                    gameName = GameManager.getInstance().getCurrentGame().gameType.getGameName();
                }
                status = (String) gameInfo.get("status");
            } else {
                userRoleInt = Integer.toString(GameManager.getInstance().getCurrentGame().getUserRole());
                gameIdInt = Integer.toString(GameManager.getInstance().getCurrentGame().gameType.ordinal());
                gameName = GameManager.getInstance().getCurrentGame().gameType.getGameName();
            }

            joinGameList.add(new EventParam("eventName", "join_game"));
            // callInitiated carries the source passed in by the caller.
            joinGameList.add(new EventParam("callInitiated", source));
            this.eventQueue.trackEvents(joinGameList, false);
        } catch (Exception ex) {
            Logger.log(4, "BiEventManager", Utils.newBuilderString("EVENT-MANAGER : Failed to log game started event due to ").append(ex.getMessage()).toString());
        }

    }

    @Subscribe
    public void onEvent(final DataNotification dataNotification) {
        switch (dataNotification.eventName) {
            case "NOTIFICATION_PUBNUB_EVENT":
                this.logBiEvent("pubnub", dataNotification.params, true);
                break;
            case "NOTIFICATION_SEND_PARTICIPANT_VIDEO_START_TIME":
                // Records the request timestamp for the participant so its video load time can be
                // measured later.
                recordUserLastCallTime(dataNotification);
                break;
        }

    }

    public final Collection<EventParam> addCommonFields(Collection<EventParam> eventParams,
                                                        boolean isVideoDetailGet) {
        try {
            UserModel rUser = UserManager.getInstance().getUserModel();
            // userId is -1 when no user model is loaded.
            long userID = (rUser != null) ? rUser.getUserId() : -1;
            eventParams.add(new EventParam("userId", Long.toString(userID)));
            // eventTime uses the server time in seconds, not the local clock.
            eventParams.add(new EventParam("eventTime", Long.toString(AppUtils.getServerTimeSeconds())));
            if (isVideoDetailGet) {
                eventParams.addAll(this.getGenericDataList());
            }

            // clickDetailsThree is added only when a deep-link helper exists: party_call in the
            // global chat group, direct_call when a session exists and the user is not alone, and
            // selfie_view otherwise.
            if (AppManager.getInstance().getDeepLinkHelper() != null) {
                SessionStateModel sessionStateModel = AppManager.getInstance().getDeepLinkHelper().getSessionState();
                if (PartyRoomManager.isInGlobalChatGroup()) {
                    eventParams.add(new EventParam("clickDetailsThree", "party_call"));
                } else if (sessionStateModel != null && !sessionStateModel.isAlone()) {
                    eventParams.add(new EventParam("clickDetailsThree", "direct_call"));
                } else {
                    eventParams.add(new EventParam("clickDetailsThree", "selfie_view"));
                }
            }
        } catch (Exception e) {
            // Failures go to handleException, and whatever was added before the failure stays in
            // the list.
            handleException(e, "genericData");
        }
        return eventParams;
    }

    @Subscribe
    public void onEvent(final OverloadedNotification note) {
        switch (note.eventName) {
            case "NOTIFICATION_VIDEO_FLOW":
                logBiEvent("video_flow", note.params, false);
                break;
            case "NOTIFICATION_SELF_VIDEO_CHAT_WILL_CONNECT":
                recordUserLastCallTime(note);
                break;
            case "NOTIFICATION_SUBSCRIBER_CALL_CONNECTED":
                logSubscriberCallStatus(note);
                break;
            case "NOTIFICATION_SUBSCRIBER_CALL_STARTED":
                logSubscriberCallStatus(note);
                break;
            case "NOTIFICATION_PARTICIPANT_VIDEO_STARTED":
                // Load time is now minus the request time saved by recordUserLastCallTime, in
                // wall-clock ms. For example, saved 10000 and now 12500 give 2500 ms, which the
                // float division truncates to 2 seconds.
                long currentMillis = ElapsedTimeClock.getInstance().getWallClockMillis();
                Map<String, Object> params = note.params;
                boolean isFailed = Boolean.valueOf((String) params.get("isFailed"));
                // userId must be a numeric string. Both parses here run before the try below, so a
                // bad value leaves the handler.
                Long userId = Long.valueOf((String) params.get("userId"));
                SessionStateModel sessionStateModel = Utils.currentSessionState();
                int count = sessionStateModel == null ? 0 : sessionStateModel.getActiveUsersCount();
                Long lastWallTimeOfCall;
                String lastTimeWhenVideoCallStarted = userLastCallTimes.get(userId.toString());
                if (lastTimeWhenVideoCallStarted == null) {
                    lastWallTimeOfCall = Long.valueOf(0);
                } else {
                    lastWallTimeOfCall = Long.valueOf(lastTimeWhenVideoCallStarted);
                }
                long timeDifferenceInMillis = currentMillis - lastWallTimeOfCall;
                long timeTaken = (long) (timeDifferenceInMillis / (float) 1000.0);
                // A missing record or a wait under one second both report 1: for example, 800 ms
                // becomes 0 and is raised to 1.
                if (timeTaken == 0 || lastWallTimeOfCall == 0) {
                    timeTaken = 1;
                }
                try {
                    Collection<EventParam> eventList = this.createBaseEvent("video_chat_load_time", params, false);
                    eventList.add(new EventParam("time_taken", Long.toString(timeTaken)));
                    eventList.add(new EventParam("room_count", Long.toString(count)));
                    eventList.add(new EventParam("target_user_id", Long.toString(userId)));
                    String failedFlag = isFailed ? "true" : "false";
                    eventList.add(new EventParam("is_failed", failedFlag));
                    eventList.add(new EventParam("sessionId", "" + sessionStartTime));
                    this.eventQueue.trackEvents(eventList, false);
                } catch (Exception ex) {
                    this.handleException(ex, "video_chat_load_time");
                }
                break;
            case "NOTIFICATION_GALTAVIK_TIMER_EXPIRY":
                try {
                    // The payload must be the participant object. Its user id, session id, call
                    // state and video state ordinal are sent.
                    OpenTokParticipant participant = (OpenTokParticipant) note.payload;
                    Collection<EventParam> eventList = this.createBaseEvent("galtavik_timer_expired", null,
                            false);
                    eventList.add(new EventParam("partnerUserId", Long.toString(participant.userId)));
                    eventList.add(new EventParam("galtavikSessionId", participant.session.getSessionId()));
                    eventList.add(new EventParam("sessionState", participant.currentCallState));
                    eventList.add(new EventParam("status", Integer.toString(participant.videoState.ordinal())));
                    this.eventQueue.trackEvents(eventList, false);
                } catch (Exception ex) {
                    Logger.log(4, "BiEventManager", Utils.newBuilderString("EVENT-MANAGER : Failed to log animations triggered event due to ").append(ex.getMessage()).toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Device and session attributes are appended in a fixed order; on failure, the fields added so
     * far are returned.
     */
    public Collection<EventParam> getGenericDataList() {
        Collection<EventParam> eventList = new LinkedList<>();
        try {
            eventList.add(new EventParam("kiwiDeviceId", this.sessionParams.kiwiDeviceId));
            // sessionId is the elapsed-clock start of the last session_start.
            eventList.add(new EventParam("sessionId", Long.toString(this.sessionStartTime)));
            eventList.add(new EventParam("payerFlag", this.sessionParams.payerFlag));
            eventList.add(new EventParam("appId", this.sessionParams.appId));
            eventList.add(new EventParam("appVersion", this.sessionParams.appVersion));
            eventList.add(new EventParam("platformCode", this.sessionParams.platformCode));
            eventList.add(new EventParam("localeCode", this.sessionParams.localeCode));
            eventList.add(new EventParam("osId", this.sessionParams.osId));
            eventList.add(new EventParam("connDetails", this.sessionParams.connDetails));
            eventList.add(new EventParam("manufacturer", this.sessionParams.manufacturer));
            eventList.add(new EventParam("deviceModel", this.sessionParams.deviceModel));
            eventList.add(new EventParam("carrierName", this.sessionParams.carrierName));
            eventList.add(new EventParam("ifv", this.sessionParams.ifv));
            eventList.add(new EventParam("adId", this.sessionParams.adId));
            eventList.add(new EventParam("deviceId", this.sessionParams.deviceId));
            eventList.add(new EventParam("adIdEnabled", String.valueOf(this.sessionParams.adIdEnabled)));
            // ab_test_group reads the map under lock through getAbTestGroupString.
            eventList.add(new EventParam("ab_test_group", getAbTestGroupString()));
            // common_field_2 is "0" when the app reports it has started and "2" otherwise.
            String isAppStart = AppUtils.isAppStarted() ? "0" : "2";
            eventList.add(new EventParam("common_field_2", isAppStart));
            eventList.add(new EventParam("field_44", AppManager.getInstance().getContextHelper().getLanguageGroup()));
            eventList.add(new EventParam("common_field_1", String.valueOf(JoyrideApplication.securityFlags)));
            eventList.add(new EventParam("common_field_3", this.sessionParams.macAddresses));
        } catch (Exception ex) {
            handleException(ex, "genericData");
        }
        return eventList;
    }

    public final void logSubscriberCallStatus(final Notification note) {
        try {
            long currentTimeInSecs = ElapsedTimeClock.getInstance().getElapsedSeconds();
            OpenTokParticipant model = (OpenTokParticipant) note.payload;
            // call_status is subscriber_call_started or subscriber_call_connected depending on the
            // notification name, and empty for any other name. The status time uses the elapsed
            // clock.
            String filterName = "";
            if ("NOTIFICATION_SUBSCRIBER_CALL_STARTED".equals(note.eventName)) {
                filterName = "subscriber_call_started";
            } else if ("NOTIFICATION_SUBSCRIBER_CALL_CONNECTED".equals(note.eventName)) {
                filterName = "subscriber_call_connected";
            }
            // true adds the room details, so a current session state is needed.
            Collection<EventParam> eventList = this.createBaseEvent("subscriber_call_status", null, true);
            eventList.add(new EventParam("partnerUserId", Long.toString(model.userId)));
            eventList.add(new EventParam("call_status", filterName));
            eventList.add(new EventParam("call_status_time", Long.toString(currentTimeInSecs)));
            // Sent next to call_status_time; both values come from the elapsed clock.
            eventList.add(new EventParam("video_call_start_time", Long.toString(videoCallStartTime)));
            this.eventQueue.trackEvents(eventList, false);
        } catch (Exception ex) {
            Logger.log(4, "BiEventManager", Utils.newBuilderString("EVENT-MANAGER : Failed to log SubscriberCallStatus Event due to %@").append(ex.getMessage()).toString());
        }
    }

    @Subscribe
    public void onEvent(final Notification.GardaLixRequestSent gardaLixFRequestSentModel) {
        throw null;
    }

    @Subscribe
    public void onEvent(final Notification.TaplyticsDataReceived pushNotificationModel) {
        this.logTaplyticsData(pushNotificationModel);
    }

    public void logSuggestionRemoved() {
        this.logBiEvent("suggestion_removed", null, false);
    }

    public void logGardaLixOpen(Map params) {
        this.logBiEvent("friend_center_open", params, false);
    }

    @Subscribe
    public void onEvent(final Notification.PreAskDismissed req) {
        // One-shot: only the first PreAskDismissed logs the first_open launchpad view. It also
        // enables automatic launchpad displays from then on.
        if (!this.initComplete) {
            this.initComplete = true;
            String topMenuViewName;
            boolean isTopMenuShown;
            // Menu details come from the launchpad activity when it is on top; otherwise the name
            // is empty and the flag is false.
            if (AppUtils.getCurrentActivity() instanceof LaunchPadActivity) {
                topMenuViewName = ((LaunchPadActivity) AppUtils.getCurrentActivity()).getTopMenuViewName();
                isTopMenuShown = ((LaunchPadActivity) AppUtils.getCurrentActivity()).topMenuVisible;
            } else {
                topMenuViewName = "";
                isTopMenuShown = false;
            }
            LaunchPadModel.getInstance().logLaunchpadView("first_open", "", topMenuViewName, isTopMenuShown);
        }
    }

    /**
     * Logs the DIFF success for the diff that was performed and the diff had been successfully applies
     *
     * @param partialDiffType the type of partial diff that was successfully applied
     * @param error           the error that caused the diff to fail
     */
    public void logPartialDiffSuccess(String partialDiffType, String error) {
        Collection eventList = this.createBaseEvent("partial_diff_success", null, false);

        // A null type is left out. The error, unlike the type, is also skipped when it is empty.
        if (partialDiffType != null) {
            eventList.add(new EventParam("partial_diff_type", partialDiffType));
        }

        if (!TextUtils.isEmpty(error)) {
            eventList.add(new EventParam("error", error));
        }
        this.eventQueue.trackEvents(eventList, true);
    }

    public void logAppLoadInit(String refNotificationId) {
        try {
            Collection<EventParam> eventList = this.createBaseEvent("app_load_init", null, false);
            eventList.add(new EventParam("notificationId", refNotificationId));
            // Each permission is sent as "1" or "0" from checkPermission, called with false as its
            // second argument.
            String cameraEnabled = PermissionManager.getInstance().checkPermission(PermissionType.Video, false) ? "1" : "0";
            eventList.add(new EventParam("camera_permission", cameraEnabled));
            String microphandEnabled = PermissionManager.getInstance().checkPermission(PermissionType.Audio, false) ? "1" : "0";
            eventList.add(new EventParam("mic_permission", microphandEnabled));
            String contactsEnabled = PermissionManager.getInstance().checkPermission(PermissionType.Contacts, false) ? "1" : "0";
            eventList.add(new EventParam("contact_permission", contactsEnabled));
            this.eventQueue.trackEvents(eventList, true);
        } catch (Exception ex) {
            this.handleException(ex, "app_load_init");
        }

    }

    public void logSessionLength(String source, String call_source_details, SessionEndReason close_mode) {
        try {
            // The length is lastPauseTime minus resumeTime in wall-clock seconds, which matches
            // the session only after onAppPaused has just set the pause time. Called on a crash,
            // it uses whatever those fields currently hold.
            this.sessionLength = this.lastPauseTime - this.resumeTime;
            Collection<EventParam> eventList = this.createBaseEvent("session_length", null, false);
            eventList.add(new EventParam("session_length", Long.toString(this.sessionLength)));
            eventList.add(new EventParam("close_mode", SessionEndReason.Description(close_mode)));
            eventList.add(new EventParam("sessionId", Long.toString(this.sessionStartTime)));

            // A null source or null details are left out, while an empty string is still sent.
            if (source != null) {
                eventList.add(new EventParam("source", source));
            }

            if (call_source_details != null) {
                eventList.add(new EventParam("source_details", call_source_details));
            }

            // Uses the same "-1" default as getCommonParamsMap, stored in the field.
            if (notificationId == null)
                notificationId = "-1";
            eventList.add(new EventParam("notificationId", notificationId));
            // sessionUsers is the size of the online user id collection held by UserHelper.
            int users = UserHelper.getInstance().onlineUserIds.size();
            eventList.add(new EventParam("sessionUsers", Integer.toString(users)));
            this.eventQueue.trackEvents(eventList, true);
        } catch (Exception ex) {
            this.handleException(ex, "session_length");
        }

    }

    public void setAbTestGroup(String key, String value) {
        // The map is created on first use and persisted whole after each put; putting an existing
        // key replaces its group.
        synchronized (lock) {
            if (this.abTestGroups == null) {
                this.abTestGroups = new HashMap();
            }
            this.abTestGroups.put(key, value);
            PreferenceStore.putObject("ab_test_group", this.abTestGroups);
        }
    }

    /**
     * Logs the call and game start/end BI events for a transition between two session states.
     *
     * @param oldSessionState     the previous session state
     * @param currentSessionState the new session state
     * @param source              source of the transition
     * @param otherParams         extra event parameters
     */
    public void logSessionChange(SessionStateModel oldSessionState, SessionStateModel currentSessionState,
                                 String source, Map otherParams) {
        // A missing or null search_term or blockeruserId becomes "", and a null otherParams gives
        // "" for both.
        String search_term;
        String blockerUserId;
        if (otherParams != null) {
            if (otherParams.get("search_term") != null) {
                search_term = (String) otherParams.get("search_term");
            } else {
                search_term = "";
            }
            if (otherParams.get("blockeruserId") != null) {
                blockerUserId = (String) otherParams.get("blockeruserId");
            } else {
                blockerUserId = "";
            }
        } else {
            blockerUserId = "";
            search_term = "";
        }
        // match_making_params defaults to "default" and match_making_flag to "-1" when the key is
        // absent. A key present with a null value yields null.
        String matchMakingParams = otherParams != null && otherParams.containsKey("match_making_params")
                ? (String) otherParams.get("match_making_params") : "default";
        String matchMakingFlag;
        if (otherParams != null && otherParams.containsKey("match_making_flag")) {
            matchMakingFlag = (String) otherParams.get("match_making_flag");
        } else {
            matchMakingFlag = "-1";
        }
        String oldPrevSessionId;
        // The transition checks below compare the old state's previous session id with the current
        // state's session id. Events tied to leaving or entering a room fire only when these ids
        // differ.
        if (oldSessionState != null) {
            oldPrevSessionId = oldSessionState.getPreviousSessionId();
        } else {
            oldPrevSessionId = "";
        }
        String oldActiveUsers;
        String oldPassiveUsers;
        String oldFriendUsers;
        if (oldSessionState != null) {
            oldActiveUsers = joinUserIds(oldSessionState.getActiveUserIdsList());
            oldPassiveUsers = joinUserIds(oldSessionState.getPassiveUserIdsList());
            oldFriendUsers = joinUserIds(oldSessionState.getFriendUserIdsList());
        } else {
            oldActiveUsers = "";
            oldPassiveUsers = "";
            oldFriendUsers = "";
        }
        String currentActiveUser;
        String currentPassiveUsers;
        String currentFriendUsers;
        if (currentSessionState != null) {
            currentActiveUser = joinUserIds(currentSessionState.getActiveUserIdsList());
            currentPassiveUsers = joinUserIds(currentSessionState.getPassiveUserIdsList());
            currentFriendUsers = joinUserIds(currentSessionState.getFriendUserIdsList());
        } else {
            currentActiveUser = "";
            currentPassiveUsers = "";
            currentFriendUsers = "";
        }
        String oldLiveStream;
        // Live codes: "1" when getYTLiveUser is set, otherwise "2" when getFBLiveUser is set,
        // otherwise "-1".
        if (oldSessionState != null && oldSessionState.getYTLiveUser() != null) {
            oldLiveStream = "1";
        } else if (oldSessionState != null && oldSessionState.getFBLiveUser() != null) {
            oldLiveStream = "2";
        } else {
            oldLiveStream = "-1";
        }
        String currentLiveStream;
        if (currentSessionState != null && currentSessionState.getYTLiveUser() != null) {
            currentLiveStream = "1";
        } else if (currentSessionState != null && currentSessionState.getFBLiveUser() != null) {
            currentLiveStream = "2";
        } else {
            currentLiveStream = "-1";
        }
        String currentHostFlag;
        // In a party room the flag is "passive" when the current user is not active, "proactive"
        // when the user is not trusted, and "active" otherwise; outside party rooms it is
        // "active". getCurrentUser must be non-null on this path.
        if (currentSessionState != null && currentSessionState.isPartyRoom()) {
            if (!UserHelper.getInstance().getCurrentUser().getIsActive()) {
                currentHostFlag = "passive";
            } else if (!PartyRoomManager.isCurrentUserTrusted() || !UserHelper.getInstance().getCurrentUser().getIsActive()) {
                currentHostFlag = "proactive";
            } else {
                currentHostFlag = "active";
            }
        } else {
            currentHostFlag = "active";
        }
        String oldRoomId = getRoomId(oldSessionState, false);
        String currentRoomId = getRoomId(currentSessionState, true);
        String oldRoomTitle = getRoomTitle(oldSessionState, false);
        String currentRoomTitle = getRoomTitle(currentSessionState, true);
        // Party type: "1" for a party room with a trusted user, "2" for a party room without one,
        // "3" for a game show, and "0" otherwise. Only the current state can also give "4", a game
        // show played in a group for social play.
        String oldPartyType;
        if (oldSessionState != null && oldSessionState.isPartyRoom()) {
            if (PartyRoomManager.hasTrustedUser(oldSessionState)) {
                oldPartyType = "1";
            } else {
                oldPartyType = "2";
            }
        } else if (oldSessionState != null && oldSessionState.isInGameShow()) {
            oldPartyType = "3";
        } else {
            oldPartyType = "0";
        }
        String currentPartyType;
        if (currentSessionState != null && currentSessionState.isPartyRoom()) {
            if (PartyRoomManager.hasTrustedUser(currentSessionState)) {
                currentPartyType = "1";
            } else {
                currentPartyType = "2";
            }
        } else if (currentSessionState != null && currentSessionState.isInGameShow()) {
            currentPartyType = currentSessionState.isInGroupForSocialGamePlay() ? "4" : "3";
        } else {
            currentPartyType = "0";
        }
        // Mode is "game" when the state is in a game and "call" otherwise, including a null state.
        String oldMode = oldSessionState != null && oldSessionState.isInGame() ? "game" : "call";
        String currentMode = currentSessionState != null && currentSessionState.isInGame() ? "game" : "call";
        String oldIsAlone = oldSessionState != null && oldSessionState.isAlone() ? "1" : "0";
        String currentIsAlone = currentSessionState != null && currentSessionState.isAlone() ? "1" : "0";
        String userIsTrusted = PartyRoomManager.isCurrentUserTrusted() ? "1" : "0";
        // "1" only while the call state is CallStateConnecting; it is sent as
        // disconnected_before_call_connects.
        String videoReconnectedFlag = OpenTokManager.getInstance().getCallState() == CallState.CallStateConnecting ? "1" : "0";
        String isCurrentUserPassive;
        // "passive" only when the old party room lists the current user as passive; it becomes the
        // status of call-end events.
        if (oldSessionState != null && oldSessionState.isPartyRoom() && oldSessionState.isPassiveUser(AppUtils.getCurrentUserIdString())) {
            isCurrentUserPassive = "passive";
        } else {
            isCurrentUserPassive = "active";
        }
        // When leaving a game, the old game's id (the enum ordinal) and name are written into the
        // caller's otherParams, for use by the game events below.
        if (oldSessionState != null && oldSessionState.isInGame() && otherParams != null) {
            otherParams.put("game_id", Integer.toString(oldSessionState.getGameType().ordinal()));
            otherParams.put("game_name", oldSessionState.getGameType().getGameName());
        }
        // These two checks run before and independently of the chain below. An old state alone in
        // a party room logs a call end, and a current state alone in a party room logs a call
        // start, each only when the other state is null or the ids differ.
        if (oldSessionState != null && oldSessionState.isAlone() && oldSessionState.isPartyRoom()
                && (currentSessionState == null || !TextUtils.equals(oldPrevSessionId, currentSessionState.getSessionId()))) {
            logVideoCallEndedDetails(oldActiveUsers, oldPassiveUsers, oldFriendUsers, Integer.toString(oldSessionState.getAllUsersCount()),
                    oldMode, oldPrevSessionId, source, oldIsAlone, blockerUserId, oldPartyType, userIsTrusted, oldLiveStream,
                    videoReconnectedFlag, oldRoomId, oldRoomTitle, isCurrentUserPassive);
        }
        if (currentSessionState != null && currentSessionState.isAlone() && currentSessionState.isPartyRoom()
                && (oldSessionState == null || !TextUtils.equals(oldPrevSessionId, currentSessionState.getSessionId()))) {
            // The first argument is currentHostFlag and the twelfth is userIsTrusted;
            // logVideoCallStarted sends the first as userList and the twelfth as host_flag.
            logVideoCallStarted(currentHostFlag, currentActiveUser, currentPassiveUsers, currentFriendUsers,
                    Integer.toString(currentSessionState.getAllUsersCount()), currentMode, currentSessionState.getSessionId(),
                    source, currentIsAlone, search_term, currentPartyType, userIsTrusted, currentLiveStream, currentRoomId,
                    currentRoomTitle, matchMakingFlag, matchMakingParams);
        }
        // Alone to group: a non-party room always logs a call start, while a party room logs one
        // only when the ids differ.
        if (oldSessionState != null && (oldSessionState.isAlone() || oldSessionState.isAloneForSocialGamePlay()) && currentSessionState != null
                && (currentSessionState.isInGroupAndNotInGame() || currentSessionState.isInGroupForSocialGamePlay())) {
            if (!currentSessionState.isPartyRoom()) {
                logVideoCallStarted(currentHostFlag, currentActiveUser, currentPassiveUsers, currentFriendUsers,
                        Integer.toString(currentSessionState.getAllUsersCount()), currentMode, currentSessionState.getSessionId(),
                        source, currentIsAlone, search_term, currentPartyType, userIsTrusted, currentLiveStream, currentRoomId,
                        currentRoomTitle, matchMakingFlag, matchMakingParams);
            }
            if (!TextUtils.equals(oldPrevSessionId, currentSessionState.getSessionId()) && currentSessionState.isPartyRoom()) {
                logVideoCallStarted(currentHostFlag, currentActiveUser, currentPassiveUsers, currentFriendUsers,
                        Integer.toString(currentSessionState.getAllUsersCount()), currentMode, currentSessionState.getSessionId(),
                        source, currentIsAlone, search_term, currentPartyType, userIsTrusted, currentLiveStream, currentRoomId,
                        currentRoomTitle, matchMakingFlag, matchMakingParams);
            }
        } else if (oldSessionState != null && (oldSessionState.isInGroupAndNotInGame() || oldSessionState.isInGroupForSocialGamePlay())
                && currentSessionState != null && (currentSessionState.isAlone() || currentSessionState.isAloneForSocialGamePlay())) {
            // Group to alone: a non-party room always logs a call end, while a party room logs one
            // only when the ids differ.
            if (!oldSessionState.isPartyRoom()) {
                logVideoCallEndedDetails(oldActiveUsers, oldPassiveUsers, oldFriendUsers, Integer.toString(oldSessionState.getAllUsersCount()),
                        oldMode, oldPrevSessionId, source, oldIsAlone, blockerUserId, oldPartyType, userIsTrusted, oldLiveStream,
                        videoReconnectedFlag, oldRoomId, oldRoomTitle, isCurrentUserPassive);
            }
            if (!TextUtils.equals(oldPrevSessionId, currentSessionState.getSessionId()) && oldSessionState.isPartyRoom()) {
                logVideoCallEndedDetails(oldActiveUsers, oldPassiveUsers, oldFriendUsers, Integer.toString(oldSessionState.getAllUsersCount()),
                        oldMode, oldPrevSessionId, source, oldIsAlone, blockerUserId, oldPartyType, userIsTrusted, oldLiveStream,
                        videoReconnectedFlag, oldRoomId, oldRoomTitle, isCurrentUserPassive);
            }
        } else if (oldSessionState != null && (oldSessionState.isInGroupAndNotInGame() || oldSessionState.isInGroupForSocialGamePlay())
                && currentSessionState != null && currentSessionState.isInGame()) {
            // Group to game: when the ids differ, the old call ends and a new one starts.
            // join_game then fires unless the new state is a game show, whether or not the ids
            // differ.
            if (!TextUtils.equals(oldPrevSessionId, currentSessionState.getSessionId())) {
                logVideoCallEndedDetails(oldActiveUsers, oldPassiveUsers, oldFriendUsers, Integer.toString(oldSessionState.getAllUsersCount()),
                        oldMode, oldPrevSessionId, source, oldIsAlone, blockerUserId, oldPartyType, userIsTrusted, oldLiveStream,
                        videoReconnectedFlag, oldRoomId, oldRoomTitle, isCurrentUserPassive);
                logVideoCallStarted(currentHostFlag, currentActiveUser, currentPassiveUsers, currentFriendUsers,
                        Integer.toString(currentSessionState.getAllUsersCount()), currentMode, currentSessionState.getSessionId(),
                        source, currentIsAlone, search_term, currentPartyType, userIsTrusted, currentLiveStream, currentRoomId,
                        currentRoomTitle, matchMakingFlag, matchMakingParams);
            }
            if (!currentSessionState.isInGameShow()) {
                logJoinGame(currentActiveUser, currentPassiveUsers, currentFriendUsers, Integer.toString(currentSessionState.getAllUsersCount()),
                        currentSessionState.getSessionId(), source, otherParams, currentPartyType, userIsTrusted, currentLiveStream,
                        currentRoomId, currentRoomTitle);
            }
        } else if (oldSessionState != null && oldSessionState.isInGame() && currentSessionState != null
                && (currentSessionState.isInGroupAndNotInGame() || currentSessionState.isInGroupForSocialGamePlay())) {
            // Game to group: end_game fires unless the old state was a game show, and then the
            // call ends and restarts when the ids differ.
            if (!oldSessionState.isInGameShow()) {
                logGameEnded(oldActiveUsers, oldPassiveUsers, oldFriendUsers, Long.toString(oldSessionState.getAllUsersCount()),
                        oldPrevSessionId, source, otherParams, oldPartyType, userIsTrusted, oldLiveStream, oldRoomId, oldRoomTitle);
            }
            if (!TextUtils.equals(oldPrevSessionId, currentSessionState.getSessionId())) {
                logVideoCallEndedDetails(oldActiveUsers, oldPassiveUsers, oldFriendUsers, Long.toString(oldSessionState.getAllUsersCount()),
                        oldMode, oldPrevSessionId, source, oldIsAlone, blockerUserId, oldPartyType, userIsTrusted, oldLiveStream,
                        videoReconnectedFlag, oldRoomId, oldRoomTitle, isCurrentUserPassive);
                logVideoCallStarted(currentHostFlag, currentActiveUser, currentPassiveUsers, currentFriendUsers,
                        Long.toString(currentSessionState.getAllUsersCount()), currentMode, currentSessionState.getSessionId(),
                        source, currentIsAlone, search_term, currentPartyType, userIsTrusted, currentLiveStream, currentRoomId,
                        currentRoomTitle, matchMakingFlag, matchMakingParams);
            }
        } else if (oldSessionState != null && oldSessionState.isInGame() && currentSessionState != null
                && (currentSessionState.isAlone() || currentSessionState.isAloneForSocialGamePlay())) {
            // Game to alone: without otherParams, the game info is built from the current game,
            // with the id as the enum ordinal. A call end is logged only when the ids differ.
            Map gameInfo;
            if (otherParams == null) {
                gameInfo = new HashMap<>();
                gameInfo.put("user_role", Integer.toString(GameManager.getInstance().currentGame.getUserRole()));
                GameType gameType = GameManager.getInstance().currentGame.gameType;
                gameInfo.put("game_id", Integer.toString(gameType.ordinal()));
                gameInfo.put("game_name", gameType.getGameName());
            } else {
                gameInfo = otherParams;
            }
            if (!oldSessionState.isInGameShow()) {
                logGameEnded(oldActiveUsers, oldPassiveUsers, oldFriendUsers, Long.toString(oldSessionState.getAllUsersCount()),
                        oldPrevSessionId, source, gameInfo, oldPartyType, userIsTrusted, oldLiveStream, oldRoomId, oldRoomTitle);
            }
            if (!TextUtils.equals(oldPrevSessionId, currentSessionState.getSessionId())) {
                logVideoCallEndedDetails(oldActiveUsers, oldPassiveUsers, oldFriendUsers, Long.toString(oldSessionState.getAllUsersCount()),
                        oldMode, oldPrevSessionId, source, oldIsAlone, blockerUserId, oldPartyType, userIsTrusted, oldLiveStream,
                        videoReconnectedFlag, oldRoomId, oldRoomTitle, isCurrentUserPassive);
            }
        } else if (oldSessionState != null && (oldSessionState.isAlone() || oldSessionState.isAloneForSocialGamePlay()) && currentSessionState != null
                && currentSessionState.isInGame()) {
            // Alone to game: a call start fires when the ids differ, and join_game fires unless
            // the new state is a game show, whether or not the ids differ.
            if (!TextUtils.equals(oldPrevSessionId, currentSessionState.getSessionId())) {
                logVideoCallStarted(currentHostFlag, currentActiveUser, currentPassiveUsers, currentFriendUsers,
                        Long.toString(currentSessionState.getAllUsersCount()), currentMode, currentSessionState.getSessionId(),
                        source, currentIsAlone, search_term, currentPartyType, userIsTrusted, currentLiveStream, currentRoomId,
                        currentRoomTitle, matchMakingFlag, matchMakingParams);
            }
            if (!currentSessionState.isInGameShow()) {
                logJoinGame(currentActiveUser, currentPassiveUsers, currentFriendUsers, Long.toString(currentSessionState.getAllUsersCount()),
                        currentSessionState.getSessionId(), source, otherParams, currentPartyType, userIsTrusted, currentLiveStream,
                        currentRoomId, currentRoomTitle);
            }
        } else if (oldSessionState != null && (oldSessionState.isInGroupAndNotInGame() || oldSessionState.isInGroupForSocialGamePlay())
                && currentSessionState != null && (currentSessionState.isInGroupAndNotInGame() || currentSessionState.isInGroupForSocialGamePlay())) {
            // Group to group: only differing ids produce events, ending the old call and starting
            // a new one.
            if (!TextUtils.equals(oldPrevSessionId, currentSessionState.getSessionId())) {
                logVideoCallEndedDetails(oldActiveUsers, oldPassiveUsers, oldFriendUsers, Long.toString(oldSessionState.getAllUsersCount()),
                        oldMode, oldPrevSessionId, source, oldIsAlone, blockerUserId, oldPartyType, userIsTrusted, oldLiveStream,
                        videoReconnectedFlag, oldRoomId, oldRoomTitle, isCurrentUserPassive);
                logVideoCallStarted(currentHostFlag, currentActiveUser, currentPassiveUsers, currentFriendUsers,
                        Long.toString(currentSessionState.getAllUsersCount()), currentMode, currentSessionState.getSessionId(),
                        source, currentIsAlone, search_term, currentPartyType, userIsTrusted, currentLiveStream, currentRoomId,
                        currentRoomTitle, matchMakingFlag, matchMakingParams);
            }
        } else if (oldSessionState != null && oldSessionState.isInGame() && currentSessionState != null && currentSessionState.isInGame()) {
            // Game to game: with differing ids, the sequence is end_game, call end, call start,
            // then join_game unless it is a game show; with equal ids nothing is logged.
            if (!TextUtils.equals(oldPrevSessionId, currentSessionState.getSessionId())) {
                logGameEnded(oldActiveUsers, oldPassiveUsers, oldFriendUsers, Long.toString(oldSessionState.getAllUsersCount()),
                        oldPrevSessionId, source, otherParams, oldPartyType, userIsTrusted, oldLiveStream, oldRoomId, oldRoomTitle);
                logVideoCallEndedDetails(oldActiveUsers, oldPassiveUsers, oldFriendUsers, Long.toString(oldSessionState.getAllUsersCount()),
                        oldMode, oldPrevSessionId, source, oldIsAlone, blockerUserId, oldPartyType, userIsTrusted, oldLiveStream,
                        videoReconnectedFlag, oldRoomId, oldRoomTitle, isCurrentUserPassive);
                logVideoCallStarted(currentHostFlag, currentActiveUser, currentPassiveUsers, currentFriendUsers,
                        Long.toString(currentSessionState.getAllUsersCount()), currentMode, currentSessionState.getSessionId(),
                        source, currentIsAlone, search_term, currentPartyType, userIsTrusted, currentLiveStream, currentRoomId,
                        currentRoomTitle, matchMakingFlag, matchMakingParams);
                if (!currentSessionState.isInGameShow()) {
                    logJoinGame(currentActiveUser, currentPassiveUsers, currentFriendUsers, Long.toString(currentSessionState.getAllUsersCount()),
                            currentSessionState.getSessionId(), source, otherParams, currentPartyType, userIsTrusted, currentLiveStream,
                            currentRoomId, currentRoomTitle);
                }
            }
        } else if (currentSessionState == null && oldSessionState != null && !oldSessionState.isAlone() && !oldSessionState.isAloneForSocialGamePlay()) {
            // Leaving to no current state from a non-alone state: end_game fires for a game that
            // is not a show, and the call end always fires.
            if (oldSessionState.isInGame() && !oldSessionState.isInGameShow()) {
                logGameEnded(oldActiveUsers, oldPassiveUsers, oldFriendUsers, Long.toString(oldSessionState.getAllUsersCount()),
                        oldPrevSessionId, source, otherParams, oldPartyType, userIsTrusted, oldLiveStream, oldRoomId, oldRoomTitle);
            }
            logVideoCallEndedDetails(oldActiveUsers, oldPassiveUsers, oldFriendUsers, Long.toString(oldSessionState.getAllUsersCount()),
                    oldMode, oldPrevSessionId, source, oldIsAlone, blockerUserId, oldPartyType, userIsTrusted, oldLiveStream,
                    videoReconnectedFlag, oldRoomId, oldRoomTitle, isCurrentUserPassive);
        }
    }

    /**
     * For example, ["3","9"] gives "3,9", and a null or empty list gives "".
     */
    public final String joinUserIds(List<String> ids) {
        if (ids == null || ids.size() == 0) {
            return "";
        }
        return TextUtils.join(",", ids);
    }

    public void logPokeOrJoin(String eventName, String notificationId, UserGroup userGroup,
                              String source, Map otherParams) {
        // Event names other than poke_friend, poke_room and join_room are ignored.
        if (eventName.equals("poke_friend")) {
            String newSessionId = userGroup.getSessionId();
            // targetUserId is the first user in the group; the notification id is sent under the
            // apnsCollapseId key.
            String targetUserId = userGroup.getFirstUserInGroup().getUser().getUserIdAsString();
            try {
                Collection<EventParam> eventList = this.createBaseEvent("poke_friend", otherParams, false);
                eventList.add(new EventParam("roomId", newSessionId));
                eventList.add(new EventParam("targetUserId", targetUserId));
                eventList.add(new EventParam("apnsCollapseId", notificationId));
                eventList.add(new EventParam("source", source));
                this.eventQueue.trackEvents(eventList, false);
            } catch (Exception ex) {
                this.handleException(ex, "poke_friend");
            }
        } else if (eventName.equals("poke_room")) {
            String newSessionId = userGroup.getSessionId();
            String gState = userGroup.getGroupStateText();
            int usersInGroup = userGroup.getUserCountInGroup();
            String roomUserIds = userGroup.getCommaSeperatedUserIdsString();
            try {
                Collection<EventParam> eventList = this.createBaseEvent("poke_room", otherParams, false);
                eventList.add(new EventParam("roomId", newSessionId));
                eventList.add(new EventParam("source", source));
                eventList.add(new EventParam("status", gState));
                eventList.add(new EventParam("notificationId", notificationId));
                eventList.add(new EventParam("userCount", Long.toString(usersInGroup)));
                eventList.add(new EventParam("roomUserIds", roomUserIds));
                this.eventQueue.trackEvents(eventList, false);
            } catch (Exception ex) {
                this.handleException(ex, "poke_room");
            }
        } else if (eventName.equals("join_room")) {
            String newSessionId = userGroup.getSessionId();
            int usersInGroup = userGroup.getUserCountInGroup();
            String roomUserIds = userGroup.getCommaSeperatedUserIdsString();
            try {
                Collection<EventParam> eventList = this.createBaseEvent("join_room", otherParams, false);
                eventList.add(new EventParam("roomId", newSessionId));
                // join_room always sends this fixed source and ignores the source argument.
                eventList.add(new EventParam("source", "launchpad_view_controller"));
                eventList.add(new EventParam("userCount", Long.toString(usersInGroup)));
                eventList.add(new EventParam("roomUserIds", roomUserIds));
                this.eventQueue.trackEvents(eventList, false);
            } catch (Exception ex) {
                this.handleException(ex, "join_room");
            }
        }
    }

    public final String getRoomId(SessionStateModel sessionState, boolean newSession) {

        if (sessionState == null) return "";

        String roomId = null;

        // For a game show, the show is looked up by the current or previous session id depending
        // on newSession, and its id is converted to text.
        if (sessionState.isInGameShow()) {
            String sessionId = newSession ? sessionState.getSessionId() : sessionState.getPreviousSessionId();
            GameShowInfo showInfo = GameShowManager.getInstance().findShowBySession(sessionId);
            if (showInfo != null) {
                roomId = "" + showInfo.getGameShowId();
            }
        }

        // Without a show id, the session's own room id is used; the result is never null.
        if (TextUtils.isEmpty(roomId)) {
            roomId = sessionState.getRoomId();
        }

        return roomId == null ? "" : roomId;
    }

    public void logInvite(ContactModel contact, String uuid, String isInvited, int inviteesCount, String medium,
                          String source, Map props) {
        String contactName;
        String catJson;
        // The category is the JSON form of an InviteCategory built from the contact. Without a
        // contact, the name and category are empty.
        if (contact != null) {
            contact.getUserABPhoneNo();
            contactName = contact.getFullName();
            InviteCategory cat = new InviteCategory(contact);
            catJson = GsonParser.getSharedInstance().gson.toJson(cat);
        } else {
            catJson = "";
            contactName = "";
        }
        try {
            Collection<EventParam> eventList = this.createBaseEvent("invite", props, false);
            eventList.add(new EventParam("is_invited", isInvited));
            eventList.add(new EventParam("invitees_count", "" + inviteesCount));
            eventList.add(new EventParam("source", source));
            eventList.add(new EventParam("medium", medium));
            // A null uuid is replaced by the device's Android id.
            String inviteUuid = uuid == null ? DeviceInfo.getAndroidId(JoyrideApplication.appContext) : uuid;
            eventList.add(new EventParam("invite_uuid", inviteUuid));
            eventList.add(new EventParam("invitee_name", contactName));
            eventList.add(new EventParam("category", catJson));
            eventList.add(new EventParam("user_state", getUserStateString()));
            this.eventQueue.trackEvents(eventList, false);
            // Only accepted invites, where isInvited is "1", are also passed to
            // AnalyticsEventLogger.
            if ("1".equals(isInvited)) {
                AnalyticsEventLogger.getInstance().logEvents(eventList);
            }
        } catch (Exception ex) {
            this.handleException(ex, "invite");
        }

    }

    public void logEventWithParams(String eventName, Map<String, String> eventParams) {
        this.logBiEvent(eventName, eventParams, false);
    }

    /**
     * Logs a generic click. Every detail dimension is sent under both its numeric and its
     * "_one", "_two", ... name.
     *
     * @param clickInfo         identifies the type of action that happened inside the generic view associated with the eventType
     * @param clickDetails      any further details count/r_id etc. for the click
     * @param clickDetailsOne   first additional detail dimension
     * @param clickDetailsTwo   second additional detail dimension
     * @param clickDetailsThree third additional detail dimension
     * @param clickDetailsFour  fourth additional detail dimension
     * @param viewName          type of the view where the event has happened
     */
    public void logGenericClick(String clickInfo, String clickDetails,
                                String clickDetailsOne, String clickDetailsTwo,
                                String clickDetailsThree, String clickDetailsFour,
                                String viewName) {
        // Empty or null arguments are left out entirely, and sessionId is always added last.
        try {
            Collection eventList = this.createBaseEvent("generic_click", null, false);

            if (!TextUtils.isEmpty(clickInfo)) {
                eventList.add(new EventParam("clickInfo", clickInfo));
            }
            if (!TextUtils.isEmpty(viewName)) {
                eventList.add(new EventParam("viewName", viewName));
            }
            if (!TextUtils.isEmpty(clickDetails)) {
                eventList.add(new EventParam("click_details", clickDetails));
            }
            if (!TextUtils.isEmpty(clickDetailsOne)) {
                eventList.add(new EventParam("click_details_1", clickDetailsOne));
                eventList.add(new EventParam("click_details_one", clickDetailsOne));

            }
            if (!TextUtils.isEmpty(clickDetailsTwo)) {
                eventList.add(new EventParam("click_details_2", clickDetailsTwo));
                eventList.add(new EventParam("click_details_two", clickDetailsTwo));

            }

            if (!TextUtils.isEmpty(clickDetailsThree)) {
                eventList.add(new EventParam("click_details_3", clickDetailsThree));
                eventList.add(new EventParam("click_details_three", clickDetailsThree));

            }
            if (!TextUtils.isEmpty(clickDetailsFour)) {
                eventList.add(new EventParam("click_details_4", clickDetailsFour));
                eventList.add(new EventParam("click_details_four", clickDetailsFour));

            }
            eventList.add(new EventParam("sessionId", Long.toString(this.sessionStartTime)));
            this.eventQueue.trackEvents(eventList, false);
        } catch (Exception ex) {
            this.handleException(ex, "generic_click");
        }
    }

    public void logCdnAssets(String filename, boolean actionType) {
        // Sent only when the app params enable CDN asset events.
        if (AppParamModel.getInstance().isCDNAssetsBIEnabled()) {
            try {
                Collection<EventParam> eventList = createBaseEvent("cdn_assets", null, false);
                String actionString = actionType ? "true" : "false";
                eventList.add(new EventParam("action_type", actionString));
                eventList.add(new EventParam("filename", filename));
                this.eventQueue.trackEvents(eventList, false);
            } catch (Exception ex) {
                this.handleException(ex, "cdn_assets");
            }
        }
    }

    public void logCdnAssetsDuration(String filename, String debug, long l, DeviceResourceData data, String message) {
        if (AppParamModel.getInstance().isCDNAssetsBIEnabled()) {
            try {
                // The duration variant adds room details and sends the debug argument as
                // action_type. Memory and disk figures are included only when resource data is
                // given.
                Collection<EventParam> eventList = createBaseEvent("cdn_assets", null, true);
                eventList.add(new EventParam("action_type", debug));
                eventList.add(new EventParam("filename", filename));
                eventList.add(new EventParam("action_duration", String.valueOf(l)));
                if (message != null) {
                    eventList.add(new EventParam("extra_info", message));
                }
                if (data != null) {
                    eventList.add(new EventParam("free_memory", String.valueOf(data.freeMemory)));
                    eventList.add(new EventParam("used_memory", String.valueOf(data.processUsedMemory)));
                    eventList.add(new EventParam("total_memory", String.valueOf(data.totalMemory)));
                    eventList.add(new EventParam("free_disk", String.valueOf(data.freeDisk)));
                    eventList.add(new EventParam("used_disk", String.valueOf(data.usedDisk)));
                    eventList.add(new EventParam("total_disk", String.valueOf(data.totalDisk)));
                }

                this.eventQueue.trackEvents(eventList, false);
            } catch (Exception ex) {
                this.handleException(ex, "cdn_assets");
            }
        }
    }

    /**
     * Logs when the view is opened.
     * @param viewName
     * @param detailsOne
     * @param detailsTwo
     */
    public void logViewOpen(String viewName, Map detailsOne, Map detailsTwo) {
        // No third details map is passed, so only duration-free view details are sent.
        this.logViewEvent("generic_view_open", viewName, detailsOne, detailsTwo, null);
    }

    /**
     * Logs when the view is closed.
     *
     * @param viewName
     * @param duration
     * @param detailsOne
     * @param detailsTwo
     * @param detailsThree
     */
    public void logViewClose(String viewName, long duration, Map detailsOne, Map detailsTwo,
                             Map detailsThree) {
        // A new map holds the duration plus detailsOne's entries, so the caller's map is not
        // modified. A duration key in detailsOne overrides the computed value.
        Map params = new HashMap();
        params.put("duration", Long.toString(duration));
        if (detailsOne != null) {
            params.putAll(detailsOne);
        }
        this.logViewEvent("generic_view_close", viewName, params, detailsTwo, detailsThree);
    }

    public final void logViewEvent(String event, String viewName, Map detailsOne, Map detailsTwo, Map detailsThree) {
        try {
            // detailsOne is passed to createBaseEvent and then copied again below with toString. A
            // null value in any details map makes toString throw, and that exception goes to
            // handleException.
            Collection<EventParam> eventList = this.createBaseEvent(event, detailsOne, false);
            eventList.add(new EventParam("sessionId", Long.toString(this.sessionStartTime)));
            eventList.add(new EventParam("viewName", viewName));
            if (detailsOne != null) {
                for (Object key : detailsOne.keySet()) {
                    eventList.add(new EventParam(key.toString(), detailsOne.get(key).toString()));
                }
            }
            if (detailsTwo != null) {
                for (Object key : detailsTwo.keySet()) {
                    eventList.add(new EventParam(key.toString(), detailsTwo.get(key).toString()));
                }
            }
            if (detailsThree != null) {
                for (Object key : detailsThree.keySet()) {
                    eventList.add(new EventParam(key.toString(), detailsThree.get(key).toString()));
                }
            }
            this.eventQueue.trackEvents(eventList, false);
        } catch (Exception ex) {
            this.handleException(ex, event);
        }

    }

    public void logPushNotificationFired(PushNotificationDetail notificationDetail) {
        // The keys are passed through as plain params. The map has no apnsCollapseId, so the
        // notification id falls back to the notificationId field.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("notificationType", notificationDetail.type);
        paramsMap.put("fromUserId", Long.toString(notificationDetail.fromUserId));
        if (notificationDetail.subType != null) {
            paramsMap.put("notificationSubtype", notificationDetail.subType);
        }
        if (notificationDetail.sessionId != null) {
            paramsMap.put("galtavikSessionId", notificationDetail.sessionId);
        }
        // One notification_fired event is logged per recipient, reusing the same map with toUserId
        // overwritten each time; two recipients give two events.
        for (String toUserId : notificationDetail.toUserIds) {
            paramsMap.put("toUserId", toUserId);
            this.logNotificationEvent("notification_fired", paramsMap);
        }
    }

    public final void logSetting(int optInFlag, String notLikeNotif) {
        try {
            // isCheck carries notLikeNotif, and both permission helpers pass "0".
            Collection<EventParam> eventList = createBaseEvent("notification_setting_update", null, false);
            eventList.add(new EventParam("optInFlag", Integer.toString(optInFlag)));
            eventList.add(new EventParam("isCheck", notLikeNotif));
            eventQueue.trackEvents(eventList, false);
        } catch (Exception ex) {
            Logger.log(4, "BiEventManager", Utils.newBuilderString("EVENT-MANAGER : Failed to log notification-setting-update event due to ").append(ex.getMessage()).toString());
        }

    }

    public final void addCallDetails(Collection<EventParam> collection, String activeUserList,
                                     String passiveUserList, String friendUserIds, String userCount,
                                     String mode, String sessionId, String isAlone, String partyType,
                                     String hostFlag, String isLive, String roomId, String roomTitle) {
        collection.add(new EventParam("activeUserList", activeUserList));
        collection.add(new EventParam("passiveUserList", passiveUserList));
        collection.add(new EventParam("friendUserIds", friendUserIds));
        collection.add(new EventParam("userCount", userCount));
        // An empty or null session id is sent as "default".
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = "default";
        }
        collection.add(new EventParam("galtavikSessionId", sessionId));
        collection.add(new EventParam("isparty_call", partyType));
        collection.add(new EventParam("host_flag", hostFlag));
        collection.add(new EventParam("video_call_start_time", "" + this.videoCallStartTime));
        collection.add(new EventParam("is_live_streaming", isLive));
        collection.add(new EventParam("party_room_name", roomTitle));
        collection.add(new EventParam("party_room_id", roomId));
        // mode and isAlone are optional, and empty values leave their keys out.
        if (!TextUtils.isEmpty(mode)) {
            collection.add(new EventParam("mode", mode));
        }
        if (!TextUtils.isEmpty(isAlone)) {
            collection.add(new EventParam("isAlone", isAlone));
        }
    }

    public final void addSessionDetails(Collection<EventParam> eventList) {
        // Needs a current session state and a deep-link helper that has a state; otherwise the
        // exception reaches createBaseEvent's handler.
        SessionStateModel ssm = Utils.currentSessionState();
        List<String> allIds = ssm.getAllUserIdsList();
        String userIds = this.joinUserIds(allIds);
        String activeIds = this.joinUserIds(ssm.getActiveUserIdsList());
        String pendingIds = this.joinUserIds(ssm.getPassiveUserIdsList());
        String friendIds = this.joinUserIds(ssm.getFriendUserIdsList());
        String isParty;
        String sessionId = this.getCurrentSessionId();
        // userCount counts every id from getAllUserIdsList, not only the active users.
        String userCount = Utils.newBuilderString("").append(allIds.size()).toString();

        String is_party_room = null;

        // A mode already present in the list wins; otherwise the deep-link helper's state decides
        // between game and call.
        for (EventParam param : eventList) {
            if (param.key.equals("mode")) {
                is_party_room = param.value;
                break;
            }
        }

        if (TextUtils.isEmpty(is_party_room)) {
            if (AppManager.getInstance().getDeepLinkHelper().getSessionState().isInGame()) {
                is_party_room = "game";
            } else {
                is_party_room = "call";
            }
        }

        String mode = is_party_room;
        String host_flag = PartyRoomManager.isCurrentUserTrusted() ? "1" : "0";
        String isAlone = ssm.isAlone() ? "1" : "0";
        String party_room_id = getRoomId(ssm, false);
        String party_room_name = getRoomTitle(ssm, false);
        // isParty is decided by the global chat group test, giving "1" or "2" by trusted user, "3"
        // or "4" for game shows, and "0" otherwise.
        if (PartyRoomManager.isInGlobalChatGroup()) {
            isParty = PartyRoomManager.hasTrustedUser(ssm) ? "1" : "2";
        } else if (ssm.isInGameShow()) {
            isParty = ssm.isInGroupForSocialGamePlay() ? "4" : "3";
        } else {
            isParty = "0";
        }
        // A Facebook live user takes precedence over a YouTube one.
        String isLive = AppManager.getInstance().getDeepLinkHelper().getSessionState().getYTLiveUser() == null ? "-1" : "1";
        if (AppManager.getInstance().getDeepLinkHelper().getSessionState().getFBLiveUser() != null) {
            isLive = "2";
        }
        // game_type is "NoGame" outside a game.
        String game_name = "NoGame";
        if (ssm.isInGame()) {
            GameType gameT = ssm.getGameType();
            game_name = gameT.getGameName();
        }

        this.addCallDetails(eventList, activeIds, pendingIds, friendIds, userCount, mode, sessionId,
                isAlone, isParty, host_flag, isLive, party_room_id, party_room_name);
        eventList.add(new EventParam("userList", userIds));

        eventList.add(new EventParam("isInPartyR", isParty));
        eventList.add(new EventParam("game_type", game_name));
    }

    /**
     * includeGeneric is passed as createBaseEvent's sessionDetailsFlag, so true adds the room
     * details, not the generic device list.
     */
    public final void logBiEvent(String eventType, Map eventParams, boolean includeGeneric) {
        try {
            Collection<EventParam> eventList = this.createBaseEvent(eventType, eventParams, includeGeneric);
            this.eventQueue.trackEvents(eventList, false);
        } catch (Exception ex) {
            Logger.log(4, "BiEventManager", "EVENT-MANAGER : Failed to log BI event " + eventType);
        }

    }

    public final void handleException(Exception e, String eventType) {
        // Non-production environments rethrow every failure as a RuntimeException; production only
        // logs the event name and message.
        if (AppEnvironment.instance.isNonProduction()) {
            throw new RuntimeException(e.getMessage(), e);
        } else {
            Logger.log(4, "BiEventManager", Utils.newBuilderString("EVENT-MANAGER : Failed to log ").append(eventType).append(" event due to ").append(e.getMessage()).toString());
        }
    }

    public void logAnimationTriggered(String triggerName, String videoId, boolean affectVideoAnimation, Map map) {
        try {
            // field_1 is "1" when the animation affects the video and "0" otherwise.
            Collection<EventParam> eventList = createBaseEvent("animation_triggered", map, false);
            eventList.add(new EventParam("triggerName", triggerName));
            String affectVideo = affectVideoAnimation ? "1" : "0";
            eventList.add(new EventParam("field_1", affectVideo));
            eventList.add(new EventParam("assets_rendered", videoId));
            eventQueue.trackEvents(eventList, false);
        } catch (Exception ex) {
            Logger.log(4, "BiEventManager", Utils.newBuilderString("EVENT-MANAGER : Failed to log animations triggered event due to ").append(ex.getMessage()).toString());
        }
    }

    /**
     * Parameters are positional: logSessionChange passes its host flag first and its trust flag in
     * the hostFlag slot, and each is sent under the key of its slot.
     */
    public final void logVideoCallStarted(String userList, String activeUsers, String passiveUsers, String friendUsers,
                                          String userCount, String mode, String sessionId, String source,
                                          String isAloneFlag, String search_term, String isParty, String hostFlag,
                                          String isLiveFlag, String roomId, String roomTitle,
                                          String matchMakingFlag, String matchMakingParams) {
        try {
            // The start time is taken in elapsed seconds before the event is built, so call-end
            // durations measure from here even if building fails.
            this.videoCallStartTime = ElapsedTimeClock.getInstance().getElapsedSeconds();
            Collection<EventParam> eventList = this.createBaseEvent("video_call_start", null, false);
            this.addCallDetails(eventList, activeUsers, passiveUsers, friendUsers, userCount, mode, sessionId,
                    isAloneFlag, isParty, hostFlag, isLiveFlag, roomId, roomTitle);
            eventList.add(new EventParam("match_making_params", matchMakingParams));
            eventList.add(new EventParam("match_making_flag", matchMakingFlag));
            eventList.add(new EventParam("callInitiated", source));
            eventList.add(new EventParam("userList", userList));
            eventList.add(new EventParam("search_term", search_term));
            eventList.add(new EventParam("video_call_start_time", Long.toString(this.videoCallStartTime)));

            // notificationId is the apnsCollapseId from the notification handler's fallback data,
            // or "-1" when there is none.
            Map pushParams = NotificationHandler.getInstance().store.fallbackData;

            String traceId = pushParams != null ? (String) pushParams.get("apnsCollapseId") : null;
            if (traceId == null) {
                traceId = "-1";
            }
            eventList.add(new EventParam("notificationId", traceId));
            this.eventQueue.trackEvents(eventList, false);
        } catch (Exception ex) {
            Logger.log(4, "BiEventManager", Utils.newBuilderString("EVENT-MANAGER : Failed to log video call started event due to ").append(ex.getMessage()).toString());
        }
    }

    public final void logVideoCallEndedDetails(String activeUsers, String passiveUsers, String friendUsers, String userCount,
                                               String mode, String sessionId, String source, String isAlone,
                                               String blockedUserId, String partyType, String hostFlag, String liveStream,
                                               String disconnectedBeforeConnect, String roomId, String roomTitle, String status) {
        // Duration in elapsed seconds: a start at 500 and now at 620 gives 120.
        long currentTime = ElapsedTimeClock.getInstance().getElapsedSeconds();
        long duration_of_call = currentTime - this.videoCallStartTime;
        Map<String, String> videoCallDuration = new HashMap();
        videoCallDuration.put("duration", Long.toString(duration_of_call));
        // Posted before the event is built, as in logVideoCallEnded, so subscribers receive the
        // duration even if logging fails.
        org.greenrobot.eventbus.EventBus.getDefault().post(new Notification.CallEndedWithDuration(videoCallDuration));
        if (!partyType.equals("2") && !partyType.equals("1") && !partyType.equals("0")) {
            partyType.equals("3");
        }

        try {
            Collection<EventParam> eventParams = this.createBaseEvent("video_call_end", null, false);
            this.addCallDetails(eventParams, activeUsers, passiveUsers, friendUsers, userCount, mode, sessionId, isAlone,
                    partyType, hostFlag, liveStream, roomId, roomTitle);
            // disconnected_before_call_connects carries the connecting flag that logSessionChange
            // computes.
            eventParams.add(new EventParam("duration", Long.toString(duration_of_call)));
            eventParams.add(new EventParam("disconnected_before_call_connects", disconnectedBeforeConnect));
            eventParams.add(new EventParam("callInitiated", source));
            eventParams.add(new EventParam("status", status));
            eventParams.add(new EventParam("blocked_user_id", blockedUserId));
            this.eventQueue.trackEvents(eventParams, false);
            // The same parameter list is also handed to AnalyticsEventLogger.
            AnalyticsEventLogger.getInstance().logEvents(eventParams);
            HashMap paramMap = new HashMap();
            Iterator<EventParam> paramIterator = eventParams.iterator();

            while (paramIterator.hasNext()) {
                EventParam eventParam = paramIterator.next();
                paramMap.put(eventParam.key, eventParam.value);
            }

        } catch (Exception ex) {
            Logger.log(4, "BiEventManager", Utils.newBuilderString("EVENT-MANAGER : Failed to log video call ended event due to %@").append(ex.getMessage()).toString());
        }

    }

    public final void logGameEnded(String activeUsers, String passiveUsers, String friendUsers, String userCount,
                                   String sessionId, String source, Map gameInfo, String partyType,
                                   String hostFlag, String liveStream, String roomId, String roomTitle) {
        try {
            // The duration runs from the gameStartTime set by logJoinGame, in elapsed seconds.
            long currentTime = ElapsedTimeClock.getInstance().getElapsedSeconds();
            long duration_of_call = currentTime - this.gameStartTime;
            Collection<EventParam> eventParams = this.createBaseEvent("end_game", this.buildGameInfoMap(gameInfo), false);
            this.addCallDetails(eventParams, activeUsers, passiveUsers, friendUsers, userCount, null, sessionId, null,
                    partyType, hostFlag, liveStream, roomId, roomTitle);
            eventParams.add(new EventParam("duration", Long.toString(duration_of_call)));
            eventParams.add(new EventParam("callInitiated", source));
            this.eventQueue.trackEvents(eventParams, false);
            AnalyticsEventLogger.getInstance().logEvents(eventParams);
        } catch (Exception ex) {
            Logger.log(4, "BiEventManager", Utils.newBuilderString("EVENT-MANAGER : Failed to log game ended event due to ").append(ex.getMessage()).toString());
        }

    }

    public void logFriendRequest(Map params, String friendListStr, String isSupressed, String from_view_controller, String source) {
        // A null map is replaced by a new one; otherwise the caller's map receives the new keys.
        if (params == null) {
            params = new HashMap();
        }

        params.put("friend_user_id", friendListStr);
        params.put("user_action", isSupressed);
        // galtavik_session_id is the current session id, or "default".
        params.put("galtavik_session_id", this.getCurrentSessionId());
        if (!TextUtils.isEmpty(from_view_controller)) {
            params.put("friending_message", from_view_controller);
        }

        if (!TextUtils.isEmpty(source)) {
            params.put("search_term", source);
        }

        this.logFriending(params);
    }

    public void logGardaLixClose(Map params) {
        this.logBiEvent("friend_center_close", params, false);
    }

    public void logOnboarding(final Map paramsMap, String clickFlow) {
        // Copying leaves the caller's map untouched. detailsThree is set unless clickFlow is
        // exactly "", so a null clickFlow is stored as a null value.
        Map copyMap = new HashMap<>(paramsMap);
        if (!"".equals(clickFlow)) {
            copyMap.put("detailsThree", clickFlow);
        }
        // detailsTen is the stored onboarding source, or "default" when none was stored.
        String source = PreferenceStore.getString("ONBOARDING_SOURCE_FOR_BI", "default");
        copyMap.put("detailsTen", source);
        this.logBiEvent("onboarding", copyMap, false);
    }

    public void logOnboardingError(String errorCode, String desc, String error) {
        try {
            Collection eventList = this.createBaseEvent("onboarding_error", null, false);
            // For example, code "E7" and description "timeout" give "E7-->timeout".
            String errorDesc = errorCode + "-->" + desc;
            eventList.add(new EventParam("errorMessage", errorDesc));
            eventList.add(new EventParam("errorCodeAndroid", errorCode));
            eventList.add(new EventParam("source", error));
            this.eventQueue.trackEvents(eventList, false);
        } catch (Exception ex) {
            Logger.log(4, "BiEventManager", "EVENT-MANAGER : Failed to log BI event onboarding_error");
        }

    }

    public void logBiData(IBiData biData) {
        // Only the common fields and biData's own fields are sent; a null data collection sends
        // the common fields alone.
        Collection events = this.addCommonFields(new LinkedList(), false);
        Collection data = biData.getData();
        if (data != null) {
            events.addAll(data);
        }
        this.eventQueue.trackEvents(events, false);
    }

    public void logLaunchpadDisplay(String triggerSource, String launchpadViewString, String usergroup, String extraInfo, boolean tabHighlight, int notiffication_count) {
        long currentTime = ElapsedTimeClock.getInstance().getElapsedSeconds();
        long delay = 10L;
        // Automatic displays are dropped until the first PreAskDismissed sets initComplete.
        if (triggerSource.equals("auto") && !initComplete) return;

        try {
            // Trace for auto triggers: with launchpadDisplayTime 0 and now 500, 10 < 500, so the
            // time becomes 500 and nothing is sent. At 505, 510 is not below 505, so it proceeds.
            // At 520 after that, 515 < 520 returns without updating the time.
            if (triggerSource.equals("auto") &&
                    (launchpadDisplayTime + delay) < currentTime) {
                if (launchpadDisplayTime == 0) {
                    launchpadDisplayTime = currentTime;
                }
                return;
            }
            // An automatic display of the same view as last time is not repeated; other trigger
            // sources always log.
            if (launchpadViewString.equals(lastLaunchpadView) && triggerSource.equals("auto")) {
                return;
            }

            Collection<EventParam> events = createBaseEvent("launchpad_display", null, false);
            events.add(new EventParam("trigger_source", triggerSource));
            events.add(new EventParam("launchpad_view_string", launchpadViewString));
            events.add(new EventParam("usergroup", usergroup));
            events.add(new EventParam("extra_info", extraInfo));
            events.add(new EventParam("notification_count", String.valueOf(notiffication_count)));

            if (tabHighlight) {
                events.add(new EventParam("tab_highlight", "TRUE"));
            } else {
                events.add(new EventParam("tab_highlight", "FALSE"));
            }

            this.eventQueue.trackEvents(events, false);
            // The time and view are recorded only after the event has been queued.
            launchpadDisplayTime = currentTime;
            lastLaunchpadView = launchpadViewString;

        } catch (Exception ex) {
            Logger.log(4, "BiEventManager", Utils.newBuilderString("EVENT-MANAGER : Failed to log launchpad display event due to ").append(ex.getMessage()).toString());
        }

    }

    public void logAppFps(long fps, int frames_dropped, GameType current_game_state, String current_activity, String current_filter, int active_player_count, String show_id) {
        Collection<EventParam> events = createBaseEvent("app_fps", null, false);
        // An active player count of -1 leaves the field out.
        if (active_player_count != -1) {
            events.add(new EventParam("active_player_count", Utils.concatIntStr(active_player_count, "")));
        }
        events.add(new EventParam("fps", "" + fps));
        events.add(new EventParam("frames_dropped", Utils.concatIntStr(frames_dropped, "")));
        // current_game_state must be non-null, because name() is called on it.
        events.add(new EventParam("current_game_state", current_game_state.name()));
        events.add(new EventParam("current_activity", current_activity));
        if (current_filter != null)
            events.add(new EventParam("current_filter", current_filter));
        if (show_id != null)
            events.add(new EventParam("show_id", show_id));
        this.eventQueue.trackEvents(events, false);
    }

    public void clear() {
    }
}
