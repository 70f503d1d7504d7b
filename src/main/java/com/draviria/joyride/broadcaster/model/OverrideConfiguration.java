/*
 * Groups an identifier, title and description texts, a daily value and a RandomnessConfig as
 * mutable public fields with getters and setters. CreateShowConfigOption holds one as its
 * overrideConfig, and the RandomnessConfig held here is what getNext() draws numbers from.
 */
package com.draviria.joyride.broadcaster.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OverrideConfiguration {

    public String identifier;

    public String titleText;

    public String descriptionText;

    /**
     * This field is named dailyConfig, while the option and threshold types call their daily value
     * dailyCount.
     */
    public Integer dailyConfig;

    /**
     * This may be null, so callers need to check it before calling getNext() on it.
     */
    public RandomnessConfig randomnessConfig;

    public OverrideConfiguration(String identifier, String titleText, String descriptionText, Integer dailyConfig, RandomnessConfig randomnessConfig) {
        this.identifier = identifier;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.dailyConfig = dailyConfig;
        this.randomnessConfig = randomnessConfig;
    }

    public final Integer getDailyConfig() {
        return this.dailyConfig;
    }

    public final String getDescriptionText() {
        return this.descriptionText;
    }

    public final String getIdentifier() {
        return this.identifier;
    }

    public final RandomnessConfig getRandomnessConfig() {
        return this.randomnessConfig;
    }

    public final String getTitleText() {
        return this.titleText;
    }

    public final void setDailyConfig(Integer dailyConfig) {
        this.dailyConfig = dailyConfig;
    }

    public final void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public final void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public final void setRandomnessConfig(RandomnessConfig randomnessConfig) {
        this.randomnessConfig = randomnessConfig;
    }

    public final void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    // Arguments whose bit is set in mask fall back to their defaults.
    public OverrideConfiguration(String identifier, String titleText, String descriptionText, Integer dailyConfig, RandomnessConfig randomnessConfig, int mask, DefaultConstructorMarker marker) {
        // Bits 1, 2, 4, 8 and 16 null identifier, titleText, descriptionText, dailyConfig and
        // randomnessConfig in that order; 31 sets all five and is what the no-argument constructor
        // passes.
        this((mask & 1) != 0 ? null : identifier, (mask & 2) != 0 ? null : titleText, (mask & 4) != 0 ? null : descriptionText, (mask & 8) != 0 ? null : dailyConfig, (mask & 16) != 0 ? null : randomnessConfig);
    }

    public OverrideConfiguration() {
        this(null, null, null, null, null, 31, null);
    }
}
