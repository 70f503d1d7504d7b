/*
 * Wraps one user as a community row in the friend list and tracks whether a friend request to that
 * user is pending. It identifies itself by that user's id and reports fixed analytics card labels.
 */
package com.draviria.joyride.models.user;

import app.domain.FriendListRowType;

public class CommunityUserGroup extends UserGroup {
    public boolean isFriendRequestPending;

    public CommunityUserGroup(User user, boolean isFriendRequestPending) {
        super(user);
        this.isFriendRequestPending = isFriendRequestPending;
    }

    public boolean isFriendRequestPending() {
        return isFriendRequestPending;
    }

    public void setFriendRequestPending(boolean friendRequestPending) {
        isFriendRequestPending = friendRequestPending;
    }

    /**
     * A plain UserGroup is compared through UserGroup.equals; another CommunityUserGroup matches
     * only when both the pending flag and the first user are equal.
     */
    public boolean equals(Object obj) {
        if(!(obj instanceof CommunityUserGroup)){
            if(obj instanceof UserGroup){
                return super.equals(obj);
            }
            return false;
        }
        CommunityUserGroup communityUserGroup = (CommunityUserGroup) obj;
        return isFriendRequestPending == communityUserGroup.isFriendRequestPending && getFirstUserInGroup().equals(communityUserGroup.getFirstUserInGroup());
    }

    /**
     * Uses the first user's id as the row identifier.
     */
    public String getLPIdentifier() {
        return getFirstUserInGroup().getUserId();
    }

    public FriendListRowType getGroupType() {
        return FriendListRowType.CommunityUsers;
    }

    public String getCardIDForBI() {
        return "add";
    }

    public String getCardTypeForBI() {
        return "add_contact";
    }
}
