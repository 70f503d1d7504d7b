/*
 * Holds three party-room lists taken from a UserDiffDataModel at construction, with getters to
 * read them and setters to replace them.
 */
package com.draviria.joyride.models.diff;

import com.draviria.joyride.models.partyrooms.PartyRoomModel;
import com.draviria.joyride.models.partyrooms.UserPartyRoomModel;

import java.util.List;

public class PartyRoomDiffDataModel {
    public List<PartyRoomModel> partyRooms;
    public List<PartyRoomModel> suggestedPartyRooms;
    public List<UserPartyRoomModel> userPartyRooms;

    /**
     * The lists are shared by reference, not copied, so element changes made through either object
     * are seen by both. A null source diff throws NullPointerException, and a list the diff lacks
     * stays null here.
     */
    public PartyRoomDiffDataModel(UserDiffDataModel diffDataModel) {
            partyRooms=diffDataModel.getPartyRooms();
            suggestedPartyRooms = diffDataModel.getSuggestedPartyRooms();
            userPartyRooms = diffDataModel.getUserPartyRooms();
    }

    public List<PartyRoomModel> getPartyRooms() {
        return partyRooms;
    }

    public List<PartyRoomModel> getSuggestedPartyRooms() {
        return suggestedPartyRooms;
    }

    public List<UserPartyRoomModel> getUserPartyRooms() {
        return userPartyRooms;
    }

    public void setPartyRooms(List<PartyRoomModel> partyRooms) {
        this.partyRooms = partyRooms;
    }

    public void setSuggestedPartyRooms(List<PartyRoomModel> suggestedPartyRooms) {
        this.suggestedPartyRooms = suggestedPartyRooms;
    }

    public void setUserPartyRooms(List<UserPartyRoomModel> userPartyRooms) {
        this.userPartyRooms = userPartyRooms;
    }
}
