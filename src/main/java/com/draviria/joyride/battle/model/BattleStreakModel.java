/*
 * Win tallies for the local player and the opponent across battles, with a rematch test and a
 * reset back to zero.
 */
package com.draviria.joyride.battle.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BattleStreakModel {
    public int selfWinCount;
    public int otherWinCount;

    public BattleStreakModel(int selfWinCount, int otherWinCount) {
        this.selfWinCount = selfWinCount;
        this.otherWinCount = otherWinCount;
    }

    public int getSelfWinCount() {
        return selfWinCount;
    }

    public int getOtherWinCount() {
        return otherWinCount;
    }

    public void reset() {
        selfWinCount = 0;
        otherWinCount = 0;
    }

    /**
     * True once two or more games have been counted: 1 and 0 gives false, 1 and 1 gives true.
     */
    public boolean isRematch() {
        return (selfWinCount + otherWinCount) > 1;
    }

    public void setOtherWinCount(int otherWinCount) {
        this.otherWinCount = otherWinCount;
    }

    public void setSelfWinCount(int selfWinCount) {
        this.selfWinCount = selfWinCount;
    }

    // Default-arguments constructor: set bits in the mask replace the matching argument with 0
    public BattleStreakModel(int selfWinCount, int otherWinCount, int defaultsMask, DefaultConstructorMarker marker) {
        // Example: mask 1 gives (0, otherWinCount); mask 3 gives (0, 0).
        this((defaultsMask & 1) != 0 ? 0 : selfWinCount, (defaultsMask & 2) != 0 ? 0 : otherWinCount);
    }

    /**
     * Same result as the two-argument constructor with both counts 0.
     */
    public BattleStreakModel(){
        selfWinCount = 0;
        otherWinCount = 0;
    }
}
