/*
 * A battle participant built either from explicit values or from an ExtendedUserModel, optionally
 * with a game user id or a GameSessionPlayer. The model-based constructors fill in a fallback name
 * and avatar and fix position to 0 and abandonGameLevel to 1; the two wrapping constructors then
 * overwrite gameUserId. userName is kept non-null: both the full constructor and its setter throw
 * IllegalArgumentException on null.
 */
package com.draviria.joyride.battle.model;

import com.draviria.joyride.models.user.ExtendedUserModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class BattleUser {
    public long userId;
    public String userName;
    public String profileUrl;
    public int position;
    public String gameUserId;
    public int gameLevel;
    public int abandonGameLevel;

    public final int getAbandonGameLevel() {
        return abandonGameLevel;
    }

    public final int getGameLevel() {
        return gameLevel;
    }

    public final String getGameUserId() {
        return gameUserId;
    }

    public final int getPosition() {
        return position;
    }

    public final String getProfileUrl() {
        return profileUrl;
    }

    public final long getUserId() {
        return userId;
    }

    public final String getUserName() {
        return userName;
    }

    public final void setAbandonGameLevel(int abandonGameLevel) {
        this.abandonGameLevel = abandonGameLevel;
    }

    public final void setGameLevel(int gameLevel) {
        this.gameLevel = gameLevel;
    }

    public final void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final void setUserName(String userName) {
        if (userName == null) {
            throw new IllegalArgumentException("<set-?>");
        } else {
            this.userName = userName;
        }
    }

    public BattleUser(long userId, String userName, String profileUrl, int position, String gameUserId, int gameLevel, int abandonGameLevel) {
        if (userName == null) {
            throw new IllegalArgumentException("userName");
        } else {
            this.userId = userId;
            this.userName = userName;
            this.profileUrl = profileUrl;
            this.position = position;
            this.gameUserId = gameUserId;
            this.gameLevel = gameLevel;
            this.abandonGameLevel = abandonGameLevel;
        }
    }

    // Falls back to "user-<id>" for a blank name and to a default avatar for a non-http profile url
    public BattleUser(ExtendedUserModel userModel) {
        // Example: user 42 with a blank name becomes "user-42". The url check is case-sensitive
        // and looks anywhere in the string, so a url written in capitals falls back to the default
        // avatar while any url containing "http" is kept.
        this(userModel.getUserId(), (userModel.getUserName() != null && !StringsKt.isBlank(userModel.getUserName())) ? userModel.getUserName() : "user-" + userModel.getUserId(), StringsKt.contains(userModel.getProfileUrl(), (CharSequence) "http", false) ? userModel.getProfileUrl() : "https://cdn.example/userdata/prod2/profile_gifs/DP-0.gif", 0, (String) null, userModel.getGameLevel(), 1);
    }

    public BattleUser(GameSessionPlayer gsp) {
        this(gsp.getUserModel());
        // Overwrites the null gameUserId left by the chained constructor, left-padding the id to
        // 10 characters: "12345" becomes "0000012345", while ids of 10 or more characters stay as
        // they are.
        this.gameUserId = StringsKt.padStart(gsp.getUserIdString(), 10, '0');
    }

    public BattleUser(ExtendedUserModel userModel, String gameUserId) {
        this(userModel);
        // Replaces the null gameUserId set by the chained constructor; null is accepted here.
        this.gameUserId = gameUserId;
    }

    // Default-arguments constructor: bits 32 and 64 of the mask replace gameLevel and abandonGameLevel with 0
    public BattleUser(long userId, String userName, String profileUrl, int position, String gameUserId, int gameLevel, int abandonGameLevel, int defaultsMask, DefaultConstructorMarker marker) {
        // Example: mask 96 sets both levels to 0; other bits have no effect, and a null userName
        // still throws.
        this(userId, userName, profileUrl, position, gameUserId,
                (defaultsMask & 32) != 0 ? 0 : gameLevel,
                (defaultsMask & 64) != 0 ? 0 : abandonGameLevel);
    }
}
