/*
 * A player's user id, score and rank for an embedded game, with plain getters and setters.
 */
package com.draviria.joyride.battle.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EmbeddedGameBattleUser {
    public long userId;
    public long score;
    public int rank;

    public final int getRank() {
        return rank;
    }

    public final long getScore() {
        return score;
    }

    public final long getUserId() {
        return userId;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final void setScore(long score) {
        this.score = score;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public EmbeddedGameBattleUser(long userId, long score, int rank) {
        this.userId = userId;
        this.score = score;
        this.rank = rank;
    }

    // Default-arguments constructor: bits 2 and 4 of the mask replace score and rank with -1
    public EmbeddedGameBattleUser(long userId, long score, int rank, int defaultsMask, DefaultConstructorMarker marker) {
        // Example: mask 6 gives (userId, -1, -1). No bit defaults userId, so it is always taken as
        // passed.
        this(userId,
                (defaultsMask & 2) != 0 ? -1L : score,
                (defaultsMask & 4) != 0 ? -1 : rank);
    }
}
