/*
 * Holds one achievement statistic as public final fields with matching getters: a stat name,
 * value, high score, current and next level, and a string map of extra parameters. The masked
 * constructor swaps in defaults for selected arguments and then delegates to the six-argument
 * constructor. The no-argument constructor passes mask 63, which sets all six bits. That makes
 * stat and additionalParams null and the four Integers 0.
 */
package com.draviria.joyride.achievements.model;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AchievementDetail {

    public final String stat;
    public final Integer nextLevel;
    public final Integer value;
    public final Integer highScore;
    public final Integer currentLevel;
    public final Map<String, String> additionalParams;

    public final Map<String, String> getAdditionalParams() {
        return this.additionalParams;
    }

    public final Integer getCurrentLevel() {
        return this.currentLevel;
    }

    public final Integer getHighScore() {
        return this.highScore;
    }

    public final Integer getNextLevel() {
        return this.nextLevel;
    }

    public final String getStat() {
        return this.stat;
    }

    public final Integer getValue() {
        return this.value;
    }

    public AchievementDetail() {
        this(null, null, null, null, null, null, 63, null);
    }

    /**
     * Stores every argument as given, nulls included. The map reference itself is kept.
     */
    public AchievementDetail(String stat, Integer nextLevel, Integer value, Integer highScore, Integer currentLevel, Map<String, String> additionalParams) {
        this.stat = stat;
        this.nextLevel = nextLevel;
        this.value = value;
        this.highScore = highScore;
        this.currentLevel = currentLevel;
        this.additionalParams = additionalParams;
    }

    // Each set bit of defaultsMask replaces the matching argument with its default.
    public AchievementDetail(String stat, Integer nextLevel, Integer value, Integer highScore, Integer currentLevel, Map additionalParams, int defaultsMask, DefaultConstructorMarker marker) {
        // Unset bits pass the argument through unchanged, even when it is null. For example, mask
        // 2 keeps every argument except nextLevel, which becomes 0.
        this((defaultsMask & 1) != 0 ? null : stat, (defaultsMask & 2) != 0 ? Integer.valueOf(0) : nextLevel, (defaultsMask & 4) != 0 ? Integer.valueOf(0) : value, (defaultsMask & 8) != 0 ? Integer.valueOf(0) : highScore, (defaultsMask & 16) != 0 ? Integer.valueOf(0) : currentLevel, (defaultsMask & 32) != 0 ? null : additionalParams);
    }
}
