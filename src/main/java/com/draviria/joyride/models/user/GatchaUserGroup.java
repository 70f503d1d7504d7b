/*
 * Fixed launchpad row of type Gotcha that always offers SpinWith and never matches any filter
 * string.
 */
package com.draviria.joyride.models.user;

import app.launchpad2.LaunchPadAction;
import app.domain.FriendListRowType;

public class GatchaUserGroup extends UserGroup {

    @Override
    public FriendListRowType getGroupType() {
        return FriendListRowType.Gotcha;
    }

    @Override
    public synchronized boolean doesMatchToFilterString(String filterString) {
        return false;
    }

    @Override
    public LaunchPadAction getAction() {
        return LaunchPadAction.SpinWith;
    }
}
