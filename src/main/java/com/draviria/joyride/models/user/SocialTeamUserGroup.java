/*
 * Wraps a live social-game session as a joinable group. Fullness is taken from the session's user
 * count against an app-wide limit, and when GameShowManager has ghosting enabled, the lock status
 * also affects joinability and ghost detection. Ordering puts unlocked, non-full groups ahead and
 * sorts by user count.
 */
package com.draviria.joyride.models.user;

import androidx.annotation.NonNull;

import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.SessionStateModel;

import app.battle.analytics.JoyrideUtils;
import app.launchpad2.LaunchPadAction;
import app.support.GameShowManager;

public class SocialTeamUserGroup extends OnlineUserGroup {

    public SocialTeamUserGroup(SessionStateModel sessionStateModel) {
        super(sessionStateModel);
    }


    @Override
    public LaunchPadAction getAction() {
        // A locked group offers SayHi even when it is also full.
        if (getGroupLockedStatus()) return LaunchPadAction.SayHi;
        return isFull() ? LaunchPadAction.FullRoom: LaunchPadAction.Join;
    }

    @Override
    public boolean isJoinable() {
        boolean retBool;
        // The lock blocks joining only while ghosting is enabled; otherwise fullness alone
        // decides.
        if(GameShowManager.getInstance().isGhostingEnabled()) {
            retBool = !isFull() && !getGroupLockedStatus();
        } else {
            retBool = !isFull();
        }
        return retBool;
    }

    public boolean isJoinable(String localRoomId)
    {
        SessionStateModel sessionStateModel = getSessionStateModel();
        // A session whose room id differs from the local room is never joinable; equalsNullSafe
        // treats two nulls as equal.
        if(sessionStateModel != null && !JoyrideUtils.equalsNullSafe(localRoomId,sessionStateModel.getRoomId()))
        {
            return false;
        }
        return(isJoinable());
    }

    @Override
    public boolean isFull() {
        // Example: with a limit of 8, a session holding 8 or more users counts as full.
        return getSessionStateModel().getSessionUsers().size() >= AppParamModel.getInstance().getFullRoomSizeForSocialGamePlay();
    }

    public boolean isGhosted() {
        // Ghosted means every user in the session is passive.
        return GameShowManager.getInstance().isGhostingEnabled()
                && getSessionStateModel().getAllUsersCount() == getSessionStateModel().getPassiveUsersCount();
    }


    @Override
    public int compareTo(@NonNull UserGroup other) {

        // The full-versus-locked cases come first so that a full group sorts after a locked one
        // and a locked group sorts before a full one.
        if (isFull() && other.getGroupLockedStatus()) {
            return 1;
        } else if (getGroupLockedStatus() && other.isFull()) {
            return -1;
        }
        if (getGroupLockedStatus()) {
            return 1;
        } else if (isFull()) {
            return 1;
        }
        // Otherwise the group with more users comes first; for example, 5 against 3 returns -1.
        return getUserCountInGroup() > other.getUserCountInGroup() ? -1
                : (getUserCountInGroup() < other.getUserCountInGroup() ? 1 : 0);
    }
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SocialTeamUserGroup)) {
            return false;
        }
        SocialTeamUserGroup socialTeamUserGroup = (SocialTeamUserGroup)obj;

        // Equality is delegated entirely to the session state models.
        return getSessionStateModel().equals(socialTeamUserGroup.getSessionStateModel());

    }

}
