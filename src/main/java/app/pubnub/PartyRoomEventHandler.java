/*
 * Applies party-room changes pushed on the global channel to the rooms held by PartyRoomManager.
 * handlePartyRoomEvent reads the map's "event" value and acts on three names: adding a session to
 * a room, removing one, and raising a locked room's subscriber count. It returns true for those
 * three whether or not anything changed, so the caller stops routing the message, and false for a
 * missing or other event. Session changes that take effect rebuild the global chat group, and
 * subscriber changes refresh the launch pad table.
 */
package app.pubnub;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.models.matchmaking.PartyRoomSessionBucketModel;
import com.draviria.joyride.models.partyrooms.PartyRoomModel;
import com.draviria.joyride.models.partyrooms.UserPartyRoomModel;

import java.util.Map;

import app.alerts.UserHelper;
import app.crash.CrashHandler;
import app.launchpad.LaunchPadModel;
import app.support.AppUtils;
import app.support.PartyRoomManager;

public class PartyRoomEventHandler {
    public boolean handlePartyRoomEvent(Map<String, Object> stringObjectMap) {
        String eventName = (String) stringObjectMap.get("event");
        if (eventName == null) {
            return false;
        }
        switch (eventName) {
            case "partyRoomAddSession":
                String sessionId = (String) stringObjectMap.get("sessionId");
                String roomId = (String) stringObjectMap.get("roomId");
                // A session is eligible by default; the bucket check runs only when sessionBucket
                // holds a non-empty string, so a missing or empty bucket always leads to the add.
                boolean eligible = true;
                if (stringObjectMap.get("sessionBucket") != null) {
                    if (((String) stringObjectMap.get("sessionBucket")).length() > 0) {
                        String jsonSessionBucket = (String) stringObjectMap.get("sessionBucket");
                        eligible = isEligibleSessionForUser(roomId, sessionId, jsonSessionBucket);
                    }
                }

                if (eligible) {
                    boolean added = PartyRoomManager.getInstance().addSessionToRoom(sessionId, roomId);
                    // The global chat group is rebuilt only when addSessionToRoom returns true.
                    if (added) {
                        AppManager.getInstance().getPresenceClient().createGlobalChatGroup();
                    }
                }
                return true;
            case "partyRoomRemoveSession":
                sessionId = (String) stringObjectMap.get("sessionId");
                roomId = (String) stringObjectMap.get("roomId");
                boolean removed = false;
                UserPartyRoomModel roomToUpdate = PartyRoomManager.getInstance().roomsById.get(roomId);
                if (roomToUpdate != null) {
                    PartyRoomModel room = roomToUpdate.getPartyRoom();
                    // Removal edits the room model's own session list; an unknown room, a room
                    // without a model or a session not in the list leaves removed false and skips
                    // the chat group rebuild.
                    if (room != null && room.getSessionList().contains(sessionId)) {
                        room.getSessionList().remove(sessionId);
                        removed = true;
                    }
                }
                if (removed)
                    AppManager.getInstance().getPresenceClient().createGlobalChatGroup();
                return true;
            case "partyRoomUpdateSubscribers":
                roomId = (String) stringObjectMap.get("roomId");
                int subCount = 0;
                // The count may arrive as any of three numeric types or as a string; a fractional
                // value is truncated, so 7.9 becomes 7, and a missing key or other type leaves 0.
                if (stringObjectMap.containsKey("subscribersCount")) {
                    Object subscribersCount = stringObjectMap.get("subscribersCount");
                    if (subscribersCount instanceof Double)
                        subCount = ((Double) subscribersCount).intValue();
                    else if (subscribersCount instanceof Long)
                        subCount = ((Long) subscribersCount).intValue();
                    else if (subscribersCount instanceof Integer)
                        subCount = (int) subscribersCount;
                    else if (subscribersCount instanceof String) {
                        subCount = Integer.parseInt((String) subscribersCount);
                    }
                }

                boolean roomChanged = false;
                UserPartyRoomModel uprm = PartyRoomManager.getInstance().roomsById.get(roomId);
                if (uprm != null) {
                    PartyRoomModel partyRoomModel = uprm.getPartyRoom();
                    // Only locked rooms with a positive minimum are touched, and the stored count
                    // only ever rises. Example: minUsersNeeded 4, stored 2, incoming 4 stores 4
                    // and unlocks the room; incoming 1 changes nothing.
                    if (partyRoomModel != null && partyRoomModel.isRoomLocked) {
                        if (partyRoomModel.minUsersNeeded > 0 && partyRoomModel.subscribersCount < subCount) {
                            partyRoomModel.subscribersCount = subCount;
                            roomChanged = true;
                            if (partyRoomModel.minUsersNeeded <= partyRoomModel.subscribersCount) {
                                partyRoomModel.isRoomLocked = false;
                            }
                        }
                    }
                }
                // No refresh happens until the app has started, even if the room changed.
                if (roomChanged && AppUtils.isAppStarted()) {
                    LaunchPadModel.getInstance().refreshTable();
                }
                return true;
        }
        return false;
    }

    /**
     * Decodes the bucket JSON with Gson and asks it whether the current user may subscribe; a null
     * decode counts as eligible, while any exception is reported and counts as not eligible.
     */
    private boolean isEligibleSessionForUser(String roomId, String sessionId, String jsonSessionBucket) {
        try {
            PartyRoomSessionBucketModel sessionBucketModel = GsonParser.getSharedInstance().gson.fromJson(jsonSessionBucket, PartyRoomSessionBucketModel.class);
            if (sessionBucketModel != null && !sessionBucketModel.isEligibleSessionBucketForUserForSessionSubscription(UserHelper.getInstance().getCurrentUser())) {
                return false;
            }
        } catch (Exception e) {
            CrashHandler.reportException(e);
            return false;
        }
        return true;
    }
}
