/*
 * Declares the queries and callbacks that code handling a show's community guest makes on an
 * implementer: whether this user is the challenger, who the guest is, the self video cell, the
 * show id, and events from invite and acceptance through confirmation, checkout, timeout and
 * removal.
 */
package com.draviria.joyride.game.gameshow.community;

import com.draviria.joyride.models.user.ExtendedUserModel;
import com.draviria.joyride.views.ParticipantCellView;

public interface ICommunityActionDelegate {
    boolean amIChallenger();

    ExtendedUserModel getCommunityGuest();

    ParticipantCellView getSelfVideoView();

    void leaveShowAsCommunityGuest();

    void onChallengerConfirmedGuest(ExtendedUserModel extendedUserModel);

    void onCommunityInviteClicked();

    void onGuestAccepted(int value);

    void onGuestCheckedOut(boolean firstFlag, boolean secondFlag);

    void onGuestConfirmed(ExtendedUserModel extendedUserModel);

    void onInvitationTimesUp();

    void removeGuestFromShow();

    long showId();
}
