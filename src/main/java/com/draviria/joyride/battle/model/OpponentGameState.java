/*
 * Carries what is known about the opponent: when they abandoned, as a nullable Long, and their
 * state as a free-form string. The no-arg constructor and the masked constructor both delegate to
 * the two-argument one.
 */
package com.draviria.joyride.battle.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OpponentGameState {
    public Long opponentAbandonTimeStamp;
    public String opponentState;

    public OpponentGameState() {
        // Mask 3 sets bits 1 and 2, so both fields start null whatever arguments are passed; the
        // marker is not read.
        this(null, null, 3, null);
    }

    public OpponentGameState(Long opponentAbandonTimeStamp, String opponentState) {
        this.opponentAbandonTimeStamp = opponentAbandonTimeStamp;
        this.opponentState = opponentState;
    }

    // Each set bit of mask replaces the matching argument with null.
    public OpponentGameState(Long opponentAbandonTimeStamp, String opponentState, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : opponentAbandonTimeStamp, (mask & 2) != 0 ? null : opponentState);
    }

    public final Long getOpponentAbandonTimeStamp() {
        return this.opponentAbandonTimeStamp;
    }

    public final String getOpponentState() {
        return this.opponentState;
    }

    public final void setOpponentAbandonTimeStamp(Long opponentAbandonTimeStamp) {
        this.opponentAbandonTimeStamp = opponentAbandonTimeStamp;
    }

    public final void setOpponentState(String opponentState) {
        this.opponentState = opponentState;
    }
}
