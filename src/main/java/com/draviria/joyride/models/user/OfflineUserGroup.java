/*
 * Launchpad row for one friend who is offline. It always offers SayHi, is identified by that
 * user's id and sorts after groups of every other type.
 */
package com.draviria.joyride.models.user;

import androidx.annotation.NonNull;

import app.launchpad2.LaunchPadAction;
import app.domain.FriendListRowType;

public class OfflineUserGroup extends UserGroup {

    public OfflineUserGroup(UserModel user) {
        super(user);
    }

    @Override
    public FriendListRowType getGroupType() {
        return FriendListRowType.OfflineFriend;
    }

    @Override
    public LaunchPadAction getAction() {
        return LaunchPadAction.SayHi;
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
    public int compareTo(@NonNull UserGroup userGroup) {
        // Two offline groups are ordered by compareOffline; any other group makes this one sort
        // after it.
        if (userGroup != null && userGroup instanceof OfflineUserGroup) {
            return compareOffline(userGroup);
        }
        return 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof OfflineUserGroup)) {
            return false;
        }
        User firstUserInGroup = getFirstUserInGroup();
        User secondUserInGroup = ((OfflineUserGroup) obj).getFirstUserInGroup();
        // A missing first user on either side makes the groups unequal, even when both are
        // missing.
        if (firstUserInGroup == null || secondUserInGroup == null) {
            return false;
        }
        return firstUserInGroup.equals(secondUserInGroup);
    }

    @Override
    public String getCardIDForBI() {
        return "offline_friend";
    }

    @Override
    public String getCardTypeForBI() {
        return "friend";
    }
}
