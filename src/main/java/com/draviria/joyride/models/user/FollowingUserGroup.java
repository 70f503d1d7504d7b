/*
 * Wraps one followed user as a friend-list row that offers an Unfollow action, keyed by that
 * user's id and labelled Unfollow for analytics.
 */
package com.draviria.joyride.models.user;

import app.launchpad2.LaunchPadAction;
import app.domain.FriendListRowType;

import kotlin.jvm.internal.Intrinsics;

public final class FollowingUserGroup extends UserGroup {
    public FollowingUserGroup(User user) {
        super(user);
    }

    /**
     * Only another FollowingUserGroup can match; Intrinsics.areEqual compares the two first users
     * with null-safe equals, so two null users also count as equal.
     */
    public boolean equals(Object other) {
        if (other instanceof FollowingUserGroup) {
            return Intrinsics.areEqual(getFirstUserInGroup(), ((FollowingUserGroup) other).getFirstUserInGroup());
        }
        return false;
    }

    public LaunchPadAction getAction() {
        return LaunchPadAction.Unfollow;
    }

    public FriendListRowType getGroupType() {
        return FriendListRowType.FollowingUser;
    }

    public String getLPIdentifier() {
        User firstUserInGroup = getFirstUserInGroup();
        String userId = firstUserInGroup.getUserId();
        return userId;
    }

    public String getCardIDForBI() {
        return "Unfollow";
    }

    public String getCardTypeForBI() {
        return "Unfollow";
    }
}
