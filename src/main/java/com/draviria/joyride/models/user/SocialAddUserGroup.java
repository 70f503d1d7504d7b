/*
 * Represents a single user offered with an Add action, tagged online or offline. Equality and
 * ordering rely on that flag together with the group's first user.
 */
package com.draviria.joyride.models.user;

import androidx.annotation.NonNull;

import app.launchpad2.LaunchPadAction;

public class SocialAddUserGroup extends UserGroup{

    public boolean isOnline;

    @Override
    public boolean equals(Object obj) {
        // Two groups are equal only when both the online flag and the first user match.
        if (!(obj instanceof SocialAddUserGroup)) return false;
        SocialAddUserGroup tempobj = (SocialAddUserGroup) obj;
        if (this.isOnline != tempobj.isOnline) return false;
        return getFirstUserInGroup().equals(tempobj.getFirstUserInGroup());
    }


    public SocialAddUserGroup(User u, boolean isOnline) {
        super(u);
        this.isOnline = isOnline;
    }

    public boolean isOnline() { return isOnline; }

    @Override
    public LaunchPadAction getAction() {
        return LaunchPadAction.Add;
    }

    @Override
    public int compareTo(@NonNull UserGroup other) {
        if (other instanceof SocialAddUserGroup) {
            SocialAddUserGroup otherSAG = (SocialAddUserGroup) other;
            // Online entries come before offline ones, and within the same state the parent's
            // online or offline comparison decides.
            if (this.isOnline && otherSAG.isOnline) {
                return compareOnline(other);
            } else if ( this.isOnline && !otherSAG.isOnline ){
                return -1;
            } else if ( !this.isOnline && otherSAG.isOnline ){
                return +1;
            } else {
                return compareOffline(other);
            }
        } else
        return -1;
    }


}
