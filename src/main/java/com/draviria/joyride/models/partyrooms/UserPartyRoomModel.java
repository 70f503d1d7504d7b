/*
 * Links a user to a party room, with notification state, friend ids and a suggested flag. Ordering
 * delegates to the room's own compareTo, so live rooms sort by priority ahead of upcoming ones.
 */
package com.draviria.joyride.models.partyrooms;

import androidx.annotation.NonNull;

import java.util.List;

public class UserPartyRoomModel implements Comparable<UserPartyRoomModel> {
    public String roomId;

    public PartyRoomModel partyRoom;

    public Integer notificationEnabledState;

    public List<Integer> friendIds;

    public boolean isRoomSuggested;


    public boolean isRoomSuggested() {
        return isRoomSuggested;
    }

    public void setPartyRoom(PartyRoomModel partyRoom) {
        this.partyRoom = partyRoom;
    }

    /**
     * Counts as subscribed only when not suggested and the room has at least one qualifier.
     * partyRoom must be set whenever isRoomSuggested is false.
     */
    public boolean isRoomSubscribed() {
        return !isRoomSuggested && partyRoom.partyRoomQualifiers != null && partyRoom.partyRoomQualifiers.size()>0 ;
    }

    public PartyRoomModel getPartyRoom() {
        return partyRoom;
    }

    public List<Integer> getFriendIds() {
        return friendIds;
    }

    public Integer getNotificationEnabledState() {
        return notificationEnabledState;
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * Both entries need a non-null partyRoom for sorting.
     */
    @Override
    public int compareTo(@NonNull UserPartyRoomModel o) {
        return partyRoom.compareTo(o.partyRoom);
    }

    public PartyRoomModel getPartyRoomModel() {
        return partyRoom;
    }
}
