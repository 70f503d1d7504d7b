/*
 * Final scores of the local player and the opponent as nullable Longs, so either score can be
 * absent.
 */
package com.draviria.joyride.battle.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FinalBattleScoreModel {
    /**
     * Boxed Long, so callers unboxing it must check for null first.
     */
    public Long selfFinalScore;
    public Long otherUserFinalScore;

    public final Long getOtherUserFinalScore() {
        return otherUserFinalScore;
    }

    public final Long getSelfFinalScore() {
        return selfFinalScore;
    }

    public final void setOtherUserFinalScore(Long otherUserFinalScore) {
        this.otherUserFinalScore = otherUserFinalScore;
    }

    public final void setSelfFinalScore(Long selfFinalScore) {
        this.selfFinalScore = selfFinalScore;
    }

    public FinalBattleScoreModel(Long selfFinalScore, Long otherUserFinalScore) {
        this.selfFinalScore = selfFinalScore;
        this.otherUserFinalScore = otherUserFinalScore;
    }

    // Default-arguments constructor: bits 1 and 2 of the mask replace the matching score with null
    public FinalBattleScoreModel(Long selfFinalScore, Long otherUserFinalScore, int defaultsMask, DefaultConstructorMarker marker) {
        // Example: mask 2 keeps the local score and sets the opponent's to null; mask 3 sets both
        // to null.
        this((defaultsMask & 1) != 0 ? null : selfFinalScore,
                (defaultsMask & 2) != 0 ? null : otherUserFinalScore);
    }

    public FinalBattleScoreModel() {
        // Mask 3 replaces both arguments, so both scores start null.
        this(null, null, 3, (DefaultConstructorMarker) null);
    }
}
