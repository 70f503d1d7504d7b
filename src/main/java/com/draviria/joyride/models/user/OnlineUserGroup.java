/*
 * Launchpad row for the friends in one session, built from a SessionStateModel. Its row type and
 * BI strings depend on two things: whether the session is a global chat room, and whether it holds
 * one user or more. It is identified by its first user's id.
 */
package com.draviria.joyride.models.user;

import androidx.annotation.NonNull;

import com.draviria.joyride.models.SessionStateModel;

import app.domain.FriendListRowType;

public class OnlineUserGroup extends UserGroup {

    public OnlineUserGroup(SessionStateModel stateModel) {
        super(stateModel);
    }

    @Override
    public int compareTo(@NonNull UserGroup userGroup) {

        // A global chat room sorts before a school-finder row and any other session sorts after
        // it. Party rooms always sort first, two online groups use compareOnline, and every other
        // type sorts after this row.
        if (userGroup instanceof FindSchoolUserGroup) {
            boolean isCurrentUserInContact = this.isGlobalChatRoom();
            if (isCurrentUserInContact) {
                return -1;
            } else {
                return 1;
            }
        } else if (userGroup instanceof PartyRoomUserGroup) {
            return 1;
        } else if (userGroup instanceof OnlineUserGroup) {
            return compareOnline(userGroup);
        } else {
            return -1;
        }
    }

    @Override
    public String getCardIDForBI() {
        // Outside a global chat room, one user gives "online_friend" and more give "direct_call";
        // a global chat room uses the base card id.
        if (!isGlobalChatRoom()) {
            if (getUserCountInGroup() == 1) {
                return "online_friend";
            } else {
                return "direct_call";
            }
        }
        return super.getCardIDForBI();
    }

    @Override
    public FriendListRowType getGroupType() {

        // A global chat room with no first user gets the empty-room type.
        if (isGlobalChatRoom()) {
            if (getFirstUserInGroup() == null) {
                return FriendListRowType.FriendInUnsubscribedEmptyRoom;
            }
            return FriendListRowType.FriendInUnsubscribedRoom;
        }
        // Outside a global chat room, two or more users make a room row and a single user makes an
        // online friend row.
        if (getUserCountInGroup() > 1) {
            return FriendListRowType.FriendInRoom;
        } else {
            return FriendListRowType.OnlineFriend;
        }
    }

    @Override
    public String getLPIdentifier() {
        return getFirstUserInGroup().getUserId();
    }

    @Override
    public boolean validateForLP() {
        return getFirstUserInGroup() != null;
    }

    @Override
    public String getCardTypeForBI() {
        // One user gives "friend" and more give "friend_call"; a global chat room is always
        // "live_group".
        if (!isGlobalChatRoom()) {
            if (getUserCountInGroup() == 1) {
                return "friend";
            } else {
                return "friend_call";
            }
        }
        return "live_group";
    }
}
