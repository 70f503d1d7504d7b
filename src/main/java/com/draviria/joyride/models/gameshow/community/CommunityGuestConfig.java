/*
 * Holds the guest-invitation settings for a community show, such as permission switches,
 * durations, key costs and the enabled games. There are no setters, so values are filled by
 * assigning the public fields directly, and each getter returns its field unchanged; enabledGames
 * stays null if it is never set.
 */
package com.draviria.joyride.models.gameshow.community;

import java.util.List;

public class CommunityGuestConfig {
    public boolean canInviteGuest;
    public boolean canAcceptInvitation;
    public int minimumTier;
    public int inviteAcceptDurationSec;
    public int inviteGuestDuration;
    public boolean guestingLimitedToSubsUsers;
    public int keyCostSubsUser;
    public int keyCostUser;
    public List<String> enabledGames;

    public boolean canInviteGuest() {
        return canInviteGuest;
    }

    public boolean canAcceptInvitation() {
        return canAcceptInvitation;
    }

    public int getMinimumTier() {
        return minimumTier;
    }

    public int getInviteAcceptDurationSec() {
        return inviteAcceptDurationSec;
    }

    public int getInviteGuestDuration() {
        return inviteGuestDuration;
    }

    public boolean isGuestingLimitedToSubsUsers() {
        return guestingLimitedToSubsUsers;
    }

    public int getKeyCostSubsUser() {
        return keyCostSubsUser;
    }

    public int getKeyCostUser() {
        return keyCostUser;
    }

    public List<String> getEnabledGames() {
        return enabledGames;
    }
}
