/*
 * Names the user whose turn it is; userId stays -1 until it is set.
 */
package com.draviria.joyride.battle.model;

public final class PlayerTurnEvent {
    public long userId = -1;

    public final long getUserId() {
        return this.userId;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }
}
