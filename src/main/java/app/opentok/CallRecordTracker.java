/*
 * Keeps a log of how long each other participant in a session spends on video per game, keyed by
 * user id string. Notifications from the default EventBus drive it. Video start opens an active
 * record and disconnect closes it. A game start or cancel closes and reopens the record of every
 * other session user under the new game type, and a restart adds a turn to open records. Closed
 * records pile up in callRecordsByUser until flushRecords closes what is still open, sends a text
 * summary and an upload of the records, and empties both maps.
 */
package app.opentok;

import android.text.TextUtils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.remote.UsersApi;
import com.draviria.joyride.opentok.model.ParticipantCallRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.adjust.request.Notification;
import app.analytics2.BiEventManager;
import app.alerts.UserHelper;
import app.domain.GameType;
import app.game.base.GameManager;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.ElapsedTimeClock;

import retrofit2.Call;

public class CallRecordTracker {

    /**
     * Closed records per user id, in the order they were completed; flushRecords clears it.
     */
    public Map<String, List<ParticipantCallRecord>> callRecordsByUser;
    /**
     * At most one open record per user id; createCallRecord replaces an existing entry without
     * completing it, so that entry's time is lost.
     */
    public Map<String, ParticipantCallRecord> activeRecords;

    public CallRecordTracker() {
        callRecordsByUser = new HashMap<>();
        activeRecords = new HashMap<>();

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
    }

    public void handleNotification(Notification notification) {
        String eventName = notification.eventName;
        Map<String, Object> params = notification.params;
        String info = "Received Notification with name =" + eventName;
        String info1 = "Information =" + params;
        // A switch on a null String throws NullPointerException; unhandled names, including
        // NOTIFICATION_PARTICIPANT_CALL_RECORDS posted by flushRecords, fall to default.
        switch (eventName) {
            case "NOTIFICATION_PARTICIPANT_VIDEO_CHAT_DISCONNECTED":
                final String userId = (String) params.get("userId");
                completeCallRecord(userId, true);
                break;
            case "NOTIFICATION_PARTICIPANT_VIDEO_STARTED":
                final String userId1 = (String) params.get("userId");
                // The record takes the type of whatever game is current when the video starts.
                createCallRecord(userId1, GameManager.getInstance().currentGame.gameType);
                break;
            case "NOTIFICATION_GAME_STARTED":
            case "NOTIFICATION_GAME_CANCELLED":
                // A cancel always returns to JoyRide; a start naming JoyRide returns early,
                // leaving open records untouched.
                GameType gameType = GameType.JoyRide;
                if ("NOTIFICATION_GAME_STARTED".equals(eventName)) {
                    String gameName = (String) params.get("game_name");
                    gameType = GameType.getGameTypeFromString(gameName);

                    if (gameType != null && gameType.equals(GameType.JoyRide)) {
                        return;
                    }
                }

                onGameStateChange(gameType, false);
                break;
            case "NOTIFICATION_GALTAVIK_COMMAND_RECEIVED":
                String cmd = (String) params.get("COMMAND");
                String info2 = "Received Command " + cmd;

                // A cancel closes records as a switch back to JoyRide; a restart keeps the game
                // type and only counts one more turn.
                if ("COMMAND_CANCEL_GAME".equals(cmd)) {
                    onGameStateChange(GameType.JoyRide, false);
                } else if ("COMMAND_RESTART_GAME".equals(cmd)) {
                    onGameStateChange(GameManager.getInstance().currentGame.gameType, true);
                }
                break;
            case "NOTIFICATION_SEND_PARTNER_CALL_DATA":
                // Passing false sends the summary as a notification on the bus rather than logging
                // it straight away.
                flushRecords(false);
                break;
            default:
        }

    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(Notification notification) {
        handleNotification(notification);
    }


    /**
     * Turns the local user's numeric id into a string, e.g. 42 becomes "42", so it can be skipped
     * among the session's string keys.
     */
    public final void onGameStateChange(GameType gameType, boolean newRound) {
        Set<String> userIds = AppManager.getInstance().
                getDeepLinkHelper().getSessionState().getSessionUsers().keySet();

        String newId = "";
        Long userId = UserManager.getInstance().getUserModel().getUserId();
        String currentUserid = newId + userId;

        for (String newUserId : userIds) {
            if (currentUserid.equals(newUserId)) {
                continue;
            }

            String info = "onGameStateChange for user " + newUserId + ", GameType " +
                    gameType.getGameName() + ", NewRound " + newRound;
            // A new round bumps numTurns on an open record, e.g. 2 to 3, and users without one are
            // skipped; otherwise each record is closed and a new one opened, so one record covers
            // one game.
            if (newRound) {
                ParticipantCallRecord record = activeRecords.get(newUserId);
                if (record != null) {
                    long numTurns = record.getNumTurns();
                    record.setNumTurns(numTurns + 1);
                }
            } else {
                completeCallRecord(newUserId, true);
                createCallRecord(newUserId, gameType);
            }
        }
    }

    /**
     * Does nothing if the user has no open record; the duration is end minus the record's start in
     * wall clock seconds, e.g. 1090 - 1000 = 90.
     */
    public final void completeCallRecord(String userId, boolean removeFromActiveList) {
        ParticipantCallRecord record = activeRecords.get(userId);
        if (record != null) {
            long curTime = ElapsedTimeClock.getInstance().getWallClockSeconds();
            record.setEndTime(curTime);

            long duration = record.getEndTime() - record.getStartTime();
            record.setDuration(duration);

            List<ParticipantCallRecord> userRecords = callRecordsByUser.get(userId);
            if (userRecords == null) {
                userRecords = new ArrayList<ParticipantCallRecord>();
                callRecordsByUser.put(userId, userRecords);
            }
            userRecords.add(record);
            // Passing false lets flushRecords call this while iterating activeRecords' keys;
            // removing there would throw ConcurrentModificationException.
            if (removeFromActiveList) {
                activeRecords.remove(userId);
            }
            final GameType gameType1 = record.getGameType();
            String info = "completeCallRecord" +
                    "ForParticipant for user " + userId + " GameType " +
                    GameManager.getStartAction(gameType1) + ", Duration " + record.getDuration();
        }
    }

    /**
     * Only the game type is given here; any start time comes from the ParticipantCallRecord
     * constructor.
     */
    public final void createCallRecord(String userId, GameType gameType) {
        String info = "createNewCallRecord" +
                "ForParticipant for user " + userId + ", GameType " +
                GameManager.getStartAction(gameType);
        ParticipantCallRecord record = new ParticipantCallRecord(gameType);
        activeRecords.put(userId, record);
    }

    public void flushRecords(boolean immediate) {

        for (String userId : activeRecords.keySet()) {
            completeCallRecord(userId, false);
        }

        // Open records were completed but left in place during the loop above, so they are dropped
        // here.
        activeRecords.clear();

        // Summary format per user is id, "@", then for each record name::duration::turns followed
        // by "#", then "$"; e.g. user 7 with one 90 second, 2 turn record gives "7@<game
        // name>::90::2#$".
        StringBuilder callDetails = new StringBuilder();
        Map<String, Object> callRecordsToPost = new HashMap<>();
        for (String userId : callRecordsByUser.keySet()) {

            callDetails.append(userId);
            callDetails.append("@");

            HashMap<String, Object> userRecord = new HashMap<>();
            List<ParticipantCallRecord> userRecords = callRecordsByUser.get(userId);

            for (ParticipantCallRecord record : userRecords) {
                String gameName = record.getGameType().getGameName();
                String duration = "" + record.getDuration();
                String numTurns = "" + record.getNumTurns();

                List<String> elementsList = new ArrayList<>();
                elementsList.add(gameName);
                elementsList.add(duration);
                elementsList.add(numTurns);

                String callString = AppUtils.joinStrings(elementsList, "::");

                callDetails.append(callString);
                callDetails.append("#");
            }

            callDetails.append("$");

            userRecord.put("callRecords", userRecords);
            // Long.valueOf throws NumberFormatException if a key is not numeric.
            userRecord.put("isFriend", UserHelper.getInstance().isFriend2(Long.valueOf(userId)));
            callRecordsToPost.put(userId, userRecord);
        }

        // Every user adds at least "@" and "$", so the summary is empty only when no records were
        // completed.
        if (!TextUtils.isEmpty(callDetails.toString())) {
            Map<String, Object> params = new HashMap<>();
            String newId = "";
            Long userId = UserManager.getInstance().getUserModel().getUserId();
            params.put("userId", newId + userId);
            params.put("call_details", callDetails.toString());
            params.put("galtavikSessionId", AppManager.getInstance().getDeepLinkHelper().getSessionId2());

            // With immediate the summary goes straight to the BI log; otherwise it goes out as a
            // bus notification.
            if (immediate) {
                BiEventManager.getDefaultInstance().logPartnerCalls(params);
            } else {
                Notification notification = new Notification("NOTIFICATION_PARTICIPANT_CALL_RECORDS", params, null);
                org.greenrobot.eventbus.EventBus.getDefault().post(notification);
            }
        }

        if (!callRecordsToPost.isEmpty()) {
            UserModel userModel = UserManager.getInstance().getUserModel();
            // The upload is skipped without a user model, but the records are still cleared below.
            if (userModel != null) {
                long userId = userModel.getUserId();
                Map<String, Object> params = new HashMap<>();
                params.put("videoCallRecord", callRecordsToPost);

                Call<Void> uploadCallRecord = AppManager.getInstance().getCallbackHolder()
                        .serviceFactory.create(UsersApi.class).uploadCallRecord(userId, params);
                // The request is queued with null callbacks, so its outcome is not checked here.
                RequestManager.getInstance().
                        enqueue(new RequestWrapper(uploadCallRecord, null, null,
                                RequestWrapper.RequestType.ERROR_FREE_REQUEST));
            }
        }

        // Both maps are emptied whether or not anything was sent, so records are never kept for a
        // retry.
        callRecordsByUser.clear();
        activeRecords.clear();
    }
}
