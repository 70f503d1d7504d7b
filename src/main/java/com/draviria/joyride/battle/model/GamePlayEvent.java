/*
 * One game-play event pairing a user id with a non-null data string; both the constructor and the
 * setter reject null data with IllegalArgumentException.
 */
package com.draviria.joyride.battle.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GamePlayEvent {
    public long userId;
    public String data;

    public final String getData() {
        return data;
    }

    public final long getUserId() {
        return userId;
    }

    public final void setData(String data) {
        if (data == null) {
            throw new IllegalArgumentException("<set-?>");
        } else {
            this.data = data;
        }
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public GamePlayEvent(long userId, String data) {
        if (data == null) {
            throw new IllegalArgumentException("data");
        } else {
            this.userId = userId;
            this.data = data;
        }
    }

    // Default-arguments constructor: bit 1 defaults userId to 0, bit 2 defaults data to ""
    public GamePlayEvent(long userId, String data, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? 0L : userId,
                (defaultsMask & 2) != 0 ? "" : data);
    }

    public GamePlayEvent() {
        // Mask 3 swaps the null data for the empty-string default before the null check, so this
        // constructor yields user 0 and empty data without throwing.
        this(0L, (String) null, 3, (DefaultConstructorMarker) null);
    }
}
