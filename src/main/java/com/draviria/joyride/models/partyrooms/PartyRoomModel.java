/*
 * Party room data plus the logic for which sessions the current user sees, whether the room is
 * live or when it next goes live, and whether the user stays eligible. Sessions come from per-user
 * filtered buckets, falling back to the plain sessionList when no bucket holds sessions. Liveness
 * comes from schedules checked against server time, and a room with no schedules always counts as
 * live. compareTo orders rooms live first by priority, then upcoming rooms by soonest start.
 * isEligibleForCurrentUser also enqueues an unsubscribe request when property limits fail.
 */
package com.draviria.joyride.models.partyrooms;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.matchmaking.PartyRoomSessionBucketModel;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.remote.PartyRoomApi;
import com.draviria.joyride.schedule.rooms.model.ScheduleModel;

import java.util.ArrayList;
import java.util.List;

import app.support.PartyRoomManager;
import app.support.AppUtils;
import app.analytics2.BiEventManager;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.alerts.UserHelper;
import app.quest.UserManager;
import app.util.Utils;

import retrofit2.Call;

public class PartyRoomModel implements Comparable<PartyRoomModel> {

    public String roomId;

    public String roomName;

    /**
     * Merges the current user's sessions from every bucket whose own list is non-empty. Once any
     * bucket has sessions, the merged result is returned even if filtering empties it. For
     * example, one age bucket [s1, s2] with the user out of range gives an empty list, not
     * sessionList. Only when no bucket has sessions does sessionList come back.
     */
    public List<String> getSessionList() {

        List<String> sessionListToBeUsed = null;
        if (sessionBucketList != null && sessionBucketList.size() > 0) {
            sessionListToBeUsed = new ArrayList<>();
            boolean haveSessions = false;
            for (PartyRoomSessionBucketModel partyRoomSessionBucketModel : sessionBucketList) {
                if (partyRoomSessionBucketModel != null && partyRoomSessionBucketModel.sessionList != null && partyRoomSessionBucketModel.sessionList.size() > 0) {
                    haveSessions = true;
                    List<String> sessions = partyRoomSessionBucketModel.getSessionsForUser(UserHelper.getInstance().getCurrentUser());
                    if (sessions != null) {
                        sessionListToBeUsed.addAll(sessions);
                    }
                }
            }

            if (!haveSessions) {
                sessionListToBeUsed = null;
            }
        }

        return sessionListToBeUsed == null ? sessionList : sessionListToBeUsed;
    }

    public void setSessionList(List<String> sessionList) {
        this.sessionList = sessionList;
    }

    /**
     * Raw list used only when no bucket supplies sessions, so readers should go through
     * getSessionList.
     */
    public List<String> sessionList;

    public List<ScheduleModel> schedules;

    public long startTime;

    public long endTime;

    /**
     * A higher value sorts earlier in compareTo.
     */
    public long priority;

    public String image;

    public String emptyRoomImage;

    public long subscribersCount;

    public PartyRoomCategoryModel category;

    public boolean isDynamic;

    /**
     * Exclusive upper bound checked by canAddNewSession.
     */
    public long maxSessionsCount;

    public long minSessionsCount;

    public long minUsersNeeded;

    public boolean isRoomLocked;

    public List<PartyRoomQualifierModel> partyRoomQualifiers;

    public List<PartyRoomPropertyModel> partyRoomProperties;

    public List<PartyRoomSessionBucketModel> sessionBucketList;

    public String tagLine;

    public String visibility;

    /**
     * Returns "now" when the room is live or no schedule is found, "in a minute" under 60 seconds,
     * and otherwise "in " followed by the formatted duration.
     */
    public String getRemainingTimeToBecomeLive() {
        if (isCurrentlyActive()) {
            return "now";
        } else {
            long currentTime = AppUtils.getServerTimeSeconds();
            ScheduleModel recentSchedule = nearestSchedule();
            if (recentSchedule == null) {
                return "now";
            }
            int remainingSeconds = recentSchedule.remainingTimeForSchedule(currentTime);
            String remainString = remainingSeconds < 60 ? "in a minute" : Utils.newBuilderString("in ").append(AppUtils.formatDuration(remainingSeconds)).toString();
            return remainString;
        }
    }

    /**
     * Numeric form used by compareTo; 0 when live or when no schedule is found.
     */
    public int getRemainingTimeToBecomeLiveInt() {
        if (isCurrentlyActive()) {
            return 0;
        } else {
            long serverSeconds = AppUtils.getServerTimeSeconds();
            ScheduleModel recentSchedule = nearestSchedule();
            if (recentSchedule == null) {
                return 0;
            }
            return recentSchedule.remainingTimeForSchedule(serverSeconds);
        }
    }

    /**
     * "Live" is also returned when the room is active, because nearestSchedule returns null then.
     */
    public String getScheduleText() {
        if (schedules == null || schedules.isEmpty()) {
            return "Live";
        } else {
            ScheduleModel schedule = nearestSchedule();
            if (schedule != null) {
                return schedule.getScheduleText();
            } else {
                return "Live";
            }
        }
    }

    /**
     * Reached past the first check only with non-empty schedules, since isCurrentlyActive returns
     * true for null or empty lists. Picks the smallest remaining time, and ties keep the earlier
     * schedule.
     */
    public ScheduleModel nearestSchedule() {
        if (isCurrentlyActive()) {
            return null;
        }
        long serverSeconds = AppUtils.getServerTimeSeconds();

        int remainingTime = Integer.MAX_VALUE;
        ScheduleModel nearestSchedule = null;
        for (ScheduleModel scheduleModel : schedules) {
            int temp = scheduleModel.remainingTimeForSchedule(serverSeconds);
            if (temp < remainingTime) {
                remainingTime = temp;
                nearestSchedule = scheduleModel;
            }
        }

        return nearestSchedule;
    }

    public boolean isEligibleForCurrentUser() {
        User currentUser = UserHelper.getInstance().getCurrentUser();
        if (currentUser == null) {
            return false;
        }

        // Trusted users skip the session and property checks and are never unsubscribed here.
        if (PartyRoomManager.isCurrentUserTrusted()) {
            return true;
        }

        boolean haveSessions = false;

        List<String> sessions = getSessionList();
        if (sessions != null && sessions.size() > 0) {
            haveSessions = true;
        }

        // A room without sessions fails before any property check and without an unsubscribe
        // request.
        if (!haveSessions) {
            return false;
        }

        boolean isEligible = true;
        if (partyRoomProperties != null) {
            for (PartyRoomPropertyModel partyRoomPropertyModel : partyRoomProperties) {
                // Every property is checked with no early exit. Integer.valueOf throws on a
                // non-numeric value. With MAX_SSI 10, 10 sessions since install pass and 11 fail.
                if (partyRoomPropertyModel.propertyKey.equals("MAX_SSI")) {

                    int maxSSI = Integer.valueOf(partyRoomPropertyModel.propertyValue);
                    int currentSSI = BiEventManager.getDefaultInstance().getSessionsSinceInstall();
                    if (maxSSI < currentSSI) {
                        isEligible = false;
                    }
                }

                // Uses the whole-number age, not the decimal one used by buckets. MAX_AGE 25
                // allows 25 and rejects 26; MIN_AGE 18 rejects 17.
                float age = UserHelper.getInstance().getCurrentUser().getUser().getAge();
                if (partyRoomPropertyModel.propertyKey.equals("MAX_AGE")) {
                    int maxAge = Integer.valueOf(partyRoomPropertyModel.propertyValue);
                    if (maxAge < age) {
                        isEligible = false;
                    }
                }

                if (partyRoomPropertyModel.propertyKey.equals("MIN_AGE")) {
                    int minAge = Integer.valueOf(partyRoomPropertyModel.propertyValue);
                    if (minAge > age) {
                        isEligible = false;
                    }
                }

            }
        }

        // Not eligible any more: unsubscribe the user from this room
        if (!isEligible) {
            // The request is enqueued without callbacks, only when a user model and a room id
            // exist, and again on each failing call.
            String roomID = this.roomId;
            UserModel userModel = UserManager.getInstance().getUserModel();
            if (userModel != null && !TextUtils.isEmpty(roomID)) {
                PartyRoomApi api = AppManager.getInstance().getCallbackHolder().retrofit.create(PartyRoomApi.class);
                Call<List<Void>> call = api.unsubscribe(userModel.getUserIdAsString(), roomID);
                RequestWrapper.RequestType requestType = RequestWrapper.RequestType.ERROR_FREE_REQUEST;
                RequestWrapper<List<Void>> requestWrapper = new RequestWrapper<>(call, null, null, requestType);
                RequestManager.getInstance().enqueue(requestWrapper);
            }
        }

        return isEligible;
    }

    /**
     * True only for dynamic rooms with at least one session and fewer than maxSessionsCount, so
     * with a maximum of 5, four sessions give true and five give false.
     */
    public boolean canAddNewSession() {
        boolean sessionAdded = getSessionList()!=null && getSessionList().size()>0;
        return isDynamic && sessionAdded  && getSessionList().size() < Long.valueOf(maxSessionsCount).intValue();
    }

    /**
     * When both rooms are live, higher priority comes first. When neither is live, the smaller
     * remaining time comes first, then higher priority. A live room always precedes a non-live
     * one.
     */
    @Override
    public int compareTo(@NonNull PartyRoomModel o) {
        if (this.isCurrentlyActive() && o.isCurrentlyActive()) {
            if (this.priority > o.priority) {
                return -1;
            } else if (this.priority < o.priority) {
                return 1;
            } else {
                return 0;
            }
        } else if (!this.isCurrentlyActive() && !o.isCurrentlyActive()) {
            if (this.getRemainingTimeToBecomeLiveInt() < o.getRemainingTimeToBecomeLiveInt()) {
                return -1;
            } else if (this.getRemainingTimeToBecomeLiveInt() > o.getRemainingTimeToBecomeLiveInt()) {
                return 1;
            } else {
                if (this.priority > o.priority) {
                    return -1;
                } else if (this.priority < o.priority) {
                    return 1;
                } else {
                    return 0;
                }
            }
        } else if (this.isCurrentlyActive()) {
            return -1;
        } else {
            if (o.isCurrentlyActive()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * With no schedules the room counts as always live.
     */
    public boolean isCurrentlyActive() {
        long currentServerTime = AppUtils.getServerTimeSeconds();
        if (schedules == null || schedules.size() == 0) {
            return true;
        }
        for (ScheduleModel scheduleModel : schedules) {
            if (scheduleModel.isRunning(currentServerTime)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasSchedules() {
        return schedules != null && schedules.size()>0;
    }

    /**
     * Returns the first DEEPLINK qualifier value, else roomId.
     */
    public String getRIdValueForDeepLink() {
        if (partyRoomQualifiers != null && partyRoomQualifiers.size() > 0) {
            for (PartyRoomQualifierModel qualifierModel : partyRoomQualifiers) {
                if (qualifierModel.qualificationKey.equals("DEEPLINK")) {
                    return qualifierModel.qualificationValue;
                }
            }
        }

        return roomId;
    }

    /**
     * Rooms are equal when id, name and the current user's session lists match according to
     * AppUtils.hasSameElements.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PartyRoomModel)) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        PartyRoomModel object = (PartyRoomModel) obj;

        if (this.roomId.equals(object.roomId) && this.roomName.equals(object.roomName) && AppUtils.hasSameElements(getSessionList(), object.getSessionList())) {
            return true;
        }

        return false;
    }
}
