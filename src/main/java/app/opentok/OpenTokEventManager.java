package app.opentok;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.opentok.model.SessionData;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.SubscriberKit;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.adjust.request.OverloadedNotification;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.GameShowManager;
import app.support.PartyRoomManager;
import app.util.Utils;

/**
 * Keeps the retry timers for session connect and per-user subscribe, and a per-user video-state
 * timeout. Every timer is posted on mainHandler, so all callbacks and map changes run on the main
 * looper.
 */
public class OpenTokEventManager {
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public int retryCounter;
    public Handler retryHandler;
    public int sessionConnectRetryCount = 0;
    public Runnable sessionConnectTimer = null;
    public Runnable pendingTimer = null;
    public int publishRetryCount = 0;
    public Runnable publishRetryTask = null;
    public Map<String, OpenTokParticipant> videoStates = new HashMap();
    /**
     * Per-user retry state with keys galtavikSession, galtavikStream, retryCount and
     * galtavikSubscriberTimer. retryCount holds the count the next call will use.
     */
    public Map<String, Map<String, Object>> subscribeRetryStates = new HashMap();

    public OpenTokEventManager() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.retryHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * A null input gives "". Otherwise this returns the JSON object's "userId" field, or null when
     * that field is absent.
     */
    public static String extractUserId(String userInfo) {
        if (userInfo == null) {
            return "";
        }
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        return (String) ((Map) GsonParser.getSharedInstance().gson.fromJson(userInfo, type)).get("userId");
    }

    public final void fireSessionConnectEvent(final SessionData data) {
        Utils.newBuilderString("fireGaltavikSessionConnectEvent for session ").append(data == null ? "null" : data.getSessionId()).toString();
        if (data != null) {
            OpenTokManager.getInstance().getOpenTokSession().connect(data);
        }
    }

    /**
     * Each call counts one attempt. Attempts 1 to 5 wait 5, 10, 15, 20 and 25 seconds. The sixth
     * call reports failure instead.
     */
    public void scheduleSessionConnectRetry(final SessionData data) {
        this.sessionConnectRetryCount++;
        Utils.newBuilderString("setTimerForNextSessionConnectRetry no ").append(this.sessionConnectRetryCount).append(", session ").append(data.getSessionId()).toString();
        // The delay grows by five seconds with every attempt.
        long retryTime = this.sessionConnectRetryCount * 5;
        if (this.sessionConnectRetryCount <= 5) {
            Utils.newBuilderString("setTimerForNextSessionConnectRetry setting new timer for session ").append(data.getSessionId()).toString();
            // Only one connect retry may be pending, so any earlier timer is dropped first.
            cancelSessionConnectTimer();
            this.sessionConnectTimer = new Runnable() {
                @Override
                public void run() {
                    OpenTokEventManager.this.fireSessionConnectEvent(data);
                }
            };
            // For example, the third attempt posts after 3 * 5 * 1000 = 15000 ms.
            this.mainHandler.postDelayed(this.sessionConnectTimer, 1000 * retryTime);
            return;
        }
        Utils.newBuilderString("setTimerForNextSessionConnectRetry failure for session ").append(data.getSessionId()).toString();
        // The count is reset so a later connect cycle starts again at a five-second delay.
        this.sessionConnectRetryCount = 0;
        OpenTokManager.getInstance().onFailure(OpenTokManager.getInstance().getOpenTokSession().mSession);
    }

    public void cancelSessionConnectTimer() {
        Utils.newBuilderString("invalidateToxboxSessionConnectTimer for ").append(this.sessionConnectTimer).toString();
        if (this.sessionConnectTimer != null) {
            this.mainHandler.removeCallbacks(this.sessionConnectTimer);
            this.sessionConnectTimer = null;
        }
    }

    public final void firePublishEvent(Session session) {
        Utils.newBuilderString("fireGaltavikPublishEvent for session ").append(session == null ? "null" : session.getSessionId()).toString();
        if (session != null) {
            OpenTokManager.getInstance().startPublish(session);
        }
    }

    /**
     * A null stream or session falls back to the subscriber's stream. The retry state is keyed by
     * the "userId" in the stream connection's data.
     */
    public void scheduleUserSubscribeRetry(SubscriberKit subscriberKit, Session session, Stream stream) {
        Stream stream2;
        if (stream == null) {
            stream2 = subscriberKit.getStream();
        } else {
            stream2 = stream;
        }
        if (session == null) {
            session = subscriberKit.getStream().getSession();
        }
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        final String userId = (String) ((Map) GsonParser.getSharedInstance().gson.fromJson(stream2.getConnection().getData(), type)).get("userId");
        Map<String, Object> retryState = this.subscribeRetryStates.get(userId);
        // The first call for a user waits 5 s and stores 2. Each later call waits retryCount * 5
        // s, so the delays are 5, 10, 15, 20 and 25 s. The call that reads 6 reports failure.
        int retryCount = 1;
        if (retryState != null) {
            retryCount = ((Integer) retryState.get("retryCount")).intValue();
        }
        // Cancelling before the limit check removes the entry on both paths. After a failure, the
        // next call for this user starts again at 1.
        cancelUserSubscribeTimers(userId);
        if (retryCount > 5) {
            if (subscriberKit != null) {
                OpenTokManager.getInstance().onSubscriberFail(subscriberKit, subscriberKit.getStream());
            }
            return;
        }
        final Map<String, Object> retryState2 = new HashMap<>();
        retryState2.put("galtavikSession", session);
        retryState2.put("galtavikStream", stream2);
        retryState2.put("retryCount", Integer.valueOf(retryCount + 1));
        Runnable task = new Runnable() {
            @Override
            public void run() {
                OpenTokEventManager.this.fireUserSubscribeEvent(retryState2);
            }
        };
        this.mainHandler.postDelayed(task, retryCount * 5 * 1000);
        // The task is stored so that cancelUserSubscribeTimer can remove it from the handler.
        retryState2.put("galtavikSubscriberTimer", task);
        // The entry stays in the map after the task runs, so the next retry continues the count
        // until the entry is cancelled.
        this.subscribeRetryStates.put(userId, retryState2);
    }

    /**
     * A null userId cancels every user's retry. Otherwise only that user's retry is cancelled.
     */
    public void cancelUserSubscribeTimers(String userId) {
        Utils.discardConcatTwo("invalidateToxboxUserSubscribeTimer for ", userId);
        if (userId == null) {
            // Iterate over a copy, since each cancellation removes its entry from the map.
            for (String key : new ArrayList<>(this.subscribeRetryStates.keySet())) {
                cancelUserSubscribeTimer(key);
            }
            this.subscribeRetryStates.clear();
            return;
        }
        cancelUserSubscribeTimer(userId);
    }

    /**
     * A null map is ignored. The map's session and stream are passed to the subscriber manager.
     */
    public void fireUserSubscribeEvent(Map<String, Object> dict) {
        if (dict != null) {
            Session session = (Session) dict.get("galtavikSession");
            Stream stream = (Stream) dict.get("galtavikStream");
            OpenTokManager.getInstance().getSubscriberManager().subscribe(session, stream);
        }
    }

    /**
     * Does nothing when the user has no retry entry.
     */
    public final void cancelUserSubscribeTimer(String userId) {
        Map<String, Object> retryState = this.subscribeRetryStates.get(userId);
        if (retryState != null) {
            Runnable retryTask = (Runnable) retryState.get("galtavikSubscriberTimer");
            this.mainHandler.removeCallbacks(retryTask);
            this.subscribeRetryStates.remove(userId);
        }
    }

    /**
     * Only runs when the current user is neither host nor playing. A non-empty userInfo overrides
     * the userId argument with its "userId" field.
     */
    public void scheduleVideoStateTimer(String userInfo, Session session, String userId, String state) {
        if (!GameShowManager.getInstance().isCurrentUserHost() && !GameShowManager.getInstance().isCurrentUserPlaying()) {
            if (!TextUtils.isEmpty(userInfo)) {
                Map<String, Object> mapHash = AppUtils.jsonStringToMap(userInfo);
                // A numeric id parsed as a Double would print as "123.0". Converting through
                // longValue gives "123".
                if (mapHash.get("userId") instanceof Double) {
                    userId = String.valueOf(((Double) mapHash.get("userId")).longValue());
                } else if (mapHash.get("userId") instanceof Long) {
                    userId = String.valueOf(mapHash.get("userId"));
                } else if (mapHash.get("userId") instanceof Integer) {
                    userId = String.valueOf(mapHash.get("userId"));
                } else {
                    userId = mapHash.get("userId").toString();
                }
            }
            boolean isUserPassive = PartyRoomManager.isUserPassive(userId);
            OpenTokParticipant participant = this.videoStates.get(userId);
            StringBuilder stringBuilder = Utils.concatThree("setTimerForNextVideoState for user ", userId, ", session: ");
            if (session != null) {
                stringBuilder.append(session.getSessionId());
            } else {
                stringBuilder.append(" null");
            }
            stringBuilder.append(", ");
            Utils.appendFour(stringBuilder, participant != null ? participant.currentCallState : "null", " --> ", state, ", ispassive: ");
            stringBuilder.append(isUserPassive);
            stringBuilder.append(", players ").append(OpenTokManager.getInstance().getDelegate().getCurrentActivePlayersArray()).toString();
            // A timeout starts only for a non-passive user when more than one player is active.
            // For a user not yet tracked, any state starts it. For a tracked user, it is skipped
            // when the state is unchanged, when the user is already subscribed, or when the new
            // state is "galtavikSessionConnected".
            if (!isUserPassive && (participant == null || !(participant.currentCallState.equals(state) || participant.currentCallState.equals("galtavikSessionSubscribed") || state.equals("galtavikSessionConnected"))) && OpenTokManager.getInstance().getDelegate().getCurrentActivePlayersArray() != null && OpenTokManager.getInstance().getDelegate().getCurrentActivePlayersArray().size() > 1) {
                Utils.discardConcatTwo("setTimerForNextVideoState will set it for ", userId);
                // Replacing any running timeout keeps at most one timeout per participant.
                if (participant != null) {
                    Runnable pendingTimer = participant.timeoutTask;
                    if (pendingTimer != null) {
                        this.mainHandler.removeCallbacks(pendingTimer);
                        participant.timeoutTask = null;
                    }
                } else {
                    participant = new OpenTokParticipant();
                }
                // The duration is in seconds. For example, 10 gives a 10000 ms delay.
                int timerDuration = AppParamModel.getInstance().getVideoChatErrorTimerDuration();
                final OpenTokParticipant finalParticipant = participant;
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        OpenTokEventManager.this.fireDisconnectEvent(finalParticipant);
                    }
                };
                // userId must be a decimal number, or Long.valueOf throws NumberFormatException.
                participant.userId = Long.valueOf(userId);
                participant.session = session;
                participant.currentCallState = state;
                participant.timeoutTask = task;
                this.videoStates.put(userId, participant);
                this.mainHandler.postDelayed(task, timerDuration * 1000);
                // For any state except connected, the current user's own entry and timer are
                // dropped.
                if (!state.equals("galtavikSessionConnected")) {
                    String myId = UserManager.getInstance().getUserModel().getUserIdAsString();
                    OpenTokParticipant myState = this.videoStates.get(myId);
                    if (myState != null) {
                        Runnable myTimer = myState.timeoutTask;
                        if (myTimer != null) {
                            this.mainHandler.removeCallbacks(myTimer);
                            myState.timeoutTask = null;
                        }
                        this.videoStates.remove(myId);
                    }
                }
            }
        }
    }

    /**
     * A null userId cancels every timeout and empties the map. For an untracked user, nothing
     * changes.
     */
    public void cancelCallStatusTimer(String userId, boolean shouldRemove) {
        Utils.discardConcatTwo("invalidateToxboxCallStatusTimer for ", userId);
        if (userId == null) {
            for (OpenTokParticipant participant : this.videoStates.values()) {
                Runnable regualarTimer = participant.timeoutTask;
                if (regualarTimer != null) {
                    this.mainHandler.removeCallbacks(regualarTimer);
                    participant.timeoutTask = null;
                }
            }
            this.videoStates.clear();
            return;
        }
        OpenTokParticipant participant2 = this.videoStates.get(userId);
        if (participant2 != null) {
            Runnable regualarTimer2 = participant2.timeoutTask;
            if (regualarTimer2 != null) {
                this.mainHandler.removeCallbacks(regualarTimer2);
                participant2.timeoutTask = null;
            }
            // Marking the user subscribed keeps later scheduleVideoStateTimer calls from starting
            // a new timeout while the entry remains.
            participant2.currentCallState = "galtavikSessionSubscribed";
            if (shouldRemove) {
                this.videoStates.remove(userId);
            }
            // The current user's own entry and timer are also dropped.
            String myId = UserManager.getInstance().getUserModel().getUserIdAsString();
            OpenTokParticipant participant3 = this.videoStates.get(myId);
            if (participant3 != null) {
                Runnable myTimer = participant3.timeoutTask;
                if (myTimer != null) {
                    this.mainHandler.removeCallbacks(myTimer);
                    participant3.timeoutTask = null;
                }
                this.videoStates.remove(myId);
            }
        }
    }

    /**
     * Runs when a video-state timeout expires. Failure is reported only if the user is not
     * subscribed and has no participant or still shows the loader. Otherwise the timer is cleared
     * and the user is marked subscribed.
     */
    public final void fireDisconnectEvent(OpenTokParticipant openTokParticipant) {
        Utils.newBuilderString("fireGaltavikDisconnectEvent for ").append(openTokParticipant == null ? "null" : openTokParticipant.userId + ", " + openTokParticipant.currentCallState).toString();
        if (openTokParticipant == null) {
            return;
        }
        if (!"galtavikSessionSubscribed".equals(openTokParticipant.currentCallState)) {
            OpenTokParticipant currentParticipantDetail = OpenTokManager.getInstance().getDelegate().getParticipantForUserId(openTokParticipant.userId);
            if (!(currentParticipantDetail == null || currentParticipantDetail.videoState == null)) {
                Utils.newBuilderString("In fireGaltavikDisconnectEvent videoState is ").append(currentParticipantDetail.videoState.toString()).toString();
            }
            if (currentParticipantDetail == null || currentParticipantDetail.videoState == app.call.state.RevealState.ShowLoader) {
                OpenTokManager.getInstance().notifyRemoteDisconnect(Utils.appendLongString(new StringBuilder(), openTokParticipant.userId, ""), openTokParticipant.session);
                OpenTokManager.getInstance().getDelegate().onFailure(openTokParticipant.userId, openTokParticipant.session, true);
                OverloadedNotification notice = new OverloadedNotification("NOTIFICATION_GALTAVIK_TIMER_EXPIRY", null, openTokParticipant);
                org.greenrobot.eventbus.EventBus.getDefault().post(notice);
                return;
            }
            cancelCallStatusTimer(Long.toString(openTokParticipant.userId), false);
            return;
        }
        cancelCallStatusTimer(Long.toString(openTokParticipant.userId), false);
    }

    /**
     * Always true unless the current user is playing. Then a missing or empty "source" gives
     * false, and so does the host's stream with source "app".
     */
    public static boolean shouldSubscribeStream(String userId, Map<String, Object> data) {
        if (GameShowManager.getInstance().isCurrentUserPlaying()) {
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            String source2 = (String) ((Map) GsonParser.getSharedInstance().gson.fromJson(data.get("userInfo").toString(), type)).get("source");
            if (source2 == null || source2.isEmpty()) {
                return false;
            }
            GameShowInfo currentShow = GameShowManager.getInstance().getCurrentShow();
            // userId must be numeric, or Long.parseLong throws NumberFormatException.
            long id = Long.parseLong(userId);
            if (currentShow.getHostUserId() == id && source2.equals("app")) {
                return false;
            }
            String source = GameShowManager.getInstance().getCallPlatformForUser(id);
            // True when canUserView returns false or the source matches the user's call platform.
            if (!GameShowManager.getInstance().canUserView(currentShow, id, true) || source.equals(source2)) {
                return true;
            }
            return false;
        }
        return true;
    }
}
