/*
 * One player on a team with display details, a win count, a tier and optional Winnings; equality
 * and hashing depend on userId alone, which is what lets Team remove a player by id.
 */
package com.draviria.joyride.game.gameshow.common.model.social;

import java.util.Objects;

public class TeamPlayer {
    public Long userId;
    public String userName;
    public String profileUrl;
    public Winnings winnings;
    public int winCount;
    public int broadcasterTier;

    public TeamPlayer(Long userId, String userName, String profileUrl, int winCount) {
        this.userId = userId;
        this.userName = userName;
        this.profileUrl = profileUrl;
        this.winCount = winCount;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Requiring the exact class means a subclass instance is never equal to a TeamPlayer, even
        // with the same userId.
        if (!TeamPlayer.class.equals(obj.getClass())) {
            return false;
        }
        TeamPlayer otherObj = (TeamPlayer) obj;
        // Two players whose userId is null compare equal.
        return Objects.equals(this.userId, otherObj.userId);
    }

    public int getBroadcasterTier() {
        return broadcasterTier;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getWinCount() {
        return winCount;
    }

    public Winnings getWinnings() {
        return winnings;
    }

    @Override
    public int hashCode() {
        // Hashes only userId to stay consistent with equals, so changing userId through setUserId
        // after the player is placed in a hash-based collection leaves it under the old hash.
        return Objects.hash(userId);
    }

    public void setBroadcasterTier(int broadcasterTier) {
        this.broadcasterTier = broadcasterTier;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWinCount(int winCount) {
        this.winCount = winCount;
    }

    public void setWinnings(Winnings winnings) {
        this.winnings = winnings;
    }

    public TeamPlayer() {

    }
}
