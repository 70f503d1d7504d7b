/*
 * Holds the mutable state of one guest flow: the current stage, the guest's stream id and the
 * chosen guest user. The state starts as Unknown rather than null, while the stream id and
 * selected guest stay null until their setters run, and each setter overwrites its field without
 * checks.
 */
package com.draviria.joyride.models.gameshow.community;

import com.draviria.joyride.models.user.ExtendedUserModel;

/**
 * Contains current flow state, guest stream id and selected guest.
 */
public class CommunityGuestFlowState {
    public CommunityGuestState state = CommunityGuestState.Unknown;
    public String guestStreamId;
    public ExtendedUserModel selectedGuest;

    public CommunityGuestState getState() {
        return state;
    }

    public void setState(CommunityGuestState state) {
        this.state = state;
    }

    public String getGuestStreamId() {
        return guestStreamId;
    }

    public void setGuestStreamId(String guestStreamId) {
        this.guestStreamId = guestStreamId;
    }

    public ExtendedUserModel getSelectedGuest() {
        return selectedGuest;
    }

    public void setSelectedGuest(ExtendedUserModel selectedGuest) {
        this.selectedGuest = selectedGuest;
    }
}
