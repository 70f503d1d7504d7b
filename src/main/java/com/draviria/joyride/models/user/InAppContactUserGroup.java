/*
 * Launchpad row for one contact who already uses the app. It reports fixed "add" values for BI and
 * tracks whether a friend request to that contact is pending.
 */
package com.draviria.joyride.models.user;

import app.launchpad2.LaunchPadAction;
import app.domain.FriendListRowType;

public class InAppContactUserGroup extends UserGroup {
    public boolean isFriendRequestPending;

    public InAppContactUserGroup(User user) {
        super(user);
    }


    @Override
    public FriendListRowType getGroupType() {
        return FriendListRowType.InAppContact;
    }

    @Override
    public String getLPIdentifier() {
        // Identified by the contact identifier, not by user id.
        return convertUserGroupToContactIdentifier();
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only when the pending flags match and the first users are equal, so the same
        // contact before and after a request is sent compares unequal.
        if (obj instanceof InAppContactUserGroup) {
            InAppContactUserGroup anotherInApp = (InAppContactUserGroup) obj;
            return this.isFriendRequestPending == anotherInApp.isFriendRequestPending && this.getFirstUserInGroup().equals(anotherInApp.getFirstUserInGroup());
        }
        return false;
    }

    @Override
    public String getButtonActionForBI() {
        return LaunchPadAction.Add.getButtonNameForAction();
    }

    public boolean isFriendRequestPending() {
        return isFriendRequestPending;
    }

    public void setFriendRequestPending(boolean friendRequestPending) {
        isFriendRequestPending = friendRequestPending;
    }

    @Override
    public String getCardIDForBI() {
        return "add";
    }

    @Override
    public String getCardTypeForBI() {
        return "add_contact";
    }
}
