/*
 * Describes one selectable option as public mutable fields: an id, an identifier, display texts, a
 * user requirement, enabled, cash and selected flags, daily limits, and lists of eligible tiers,
 * show types and genres. An optional OverrideConfiguration carries alternative texts, a daily
 * value and a RandomnessConfig. Both shorter constructors feed the full one. The masked one swaps
 * the chosen arguments for defaults, and the no-argument one uses it to build an instance with
 * every field defaulted. Most fields are boxed, so null stands for unset and callers must check
 * before unboxing.
 */
package com.draviria.joyride.broadcaster.model;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class CreateShowConfigOption {

    public Integer optionId;

    public String identifier;

    public String titleText;

    public String descriptionText;

    /**
     * This is a primitive int, so it cannot be null; when it is defaulted, the masked constructor
     * sets it to -1, not 0.
     */
    public int userReq;

    public boolean enabled;

    /**
     * Boxed flag that defaults to Boolean.FALSE through the masked constructor; the full
     * constructor still accepts null, so readers of isCash() must handle null.
     */
    public Boolean isCash;

    public OverrideConfiguration overrideConfig;

    public Integer dailyCount;

    public Long dayLengthMinutes;

    public Boolean isSelected;

    public List<Integer> eligibleTiers;

    public List<String> eligibleShowTypes;

    public List<String> eligibleGenres;

    /**
     * Stores each argument as given; the lists are kept by reference, so later changes to a passed
     * list show through the list getters.
     */
    public CreateShowConfigOption(Integer optionId, String identifier, String titleText, String descriptionText, int userReq, boolean enabled, Boolean isCash, OverrideConfiguration overrideConfig, Integer dailyCount, Long dayLengthMinutes, Boolean isSelected, List<Integer> eligibleTiers, List<String> eligibleShowTypes, List<String> eligibleGenres) {
        this.optionId = optionId;
        this.identifier = identifier;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.userReq = userReq;
        this.enabled = enabled;
        this.isCash = isCash;
        this.overrideConfig = overrideConfig;
        this.dailyCount = dailyCount;
        this.dayLengthMinutes = dayLengthMinutes;
        this.isSelected = isSelected;
        this.eligibleTiers = eligibleTiers;
        this.eligibleShowTypes = eligibleShowTypes;
        this.eligibleGenres = eligibleGenres;
    }

    public final Integer getDailyCount() {
        return this.dailyCount;
    }

    public final Long getDayLengthMinutes() {
        return this.dayLengthMinutes;
    }

    public final String getDescriptionText() {
        return this.descriptionText;
    }

    public final List<String> getEligibleGenres() {
        return this.eligibleGenres;
    }

    public final List<String> getEligibleShowTypes() {
        return this.eligibleShowTypes;
    }

    public final List<Integer> getEligibleTiers() {
        return this.eligibleTiers;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final String getIdentifier() {
        return this.identifier;
    }

    public final Integer getOptionId() {
        return this.optionId;
    }

    public final OverrideConfiguration getOverrideConfig() {
        return this.overrideConfig;
    }

    public final String getTitleText() {
        return this.titleText;
    }

    public final int getUserReq() {
        return this.userReq;
    }

    public final Boolean isCash() {
        return this.isCash;
    }

    public final Boolean isSelected() {
        return this.isSelected;
    }

    public final void setCash(Boolean isCash) {
        this.isCash = isCash;
    }

    public final void setDailyCount(Integer dailyCount) {
        this.dailyCount = dailyCount;
    }

    public final void setDayLengthMinutes(Long dayLengthMinutes) {
        this.dayLengthMinutes = dayLengthMinutes;
    }

    public final void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public final void setEligibleGenres(List<String> eligibleGenres) {
        this.eligibleGenres = eligibleGenres;
    }

    public final void setEligibleShowTypes(List<String> eligibleShowTypes) {
        this.eligibleShowTypes = eligibleShowTypes;
    }

    public final void setEligibleTiers(List<Integer> eligibleTiers) {
        this.eligibleTiers = eligibleTiers;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public final void setOptionId(Integer optionId) {
        this.optionId = optionId;
    }

    public final void setOverrideConfig(OverrideConfiguration overrideConfig) {
        this.overrideConfig = overrideConfig;
    }

    public final void setSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    public final void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public final void setUserReq(int userReq) {
        this.userReq = userReq;
    }

    // Arguments whose bit is set in mask fall back to their defaults.
    public CreateShowConfigOption(Integer optionId, String identifier, String titleText, String descriptionText, int userReq, boolean enabled, Boolean isCash, OverrideConfiguration overrideConfig, Integer dailyCount, Long dayLengthMinutes, Boolean isSelected, List eligibleTiers, List eligibleShowTypes, List eligibleGenres, int mask, DefaultConstructorMarker marker) {
        // Bits map in argument order, from 1 (optionId) to 8192 (eligibleGenres). Defaulted values
        // are null, except userReq, which becomes -1, enabled, which becomes false, and isCash,
        // which becomes Boolean.FALSE. The lists arrive as raw List and pass through unchecked.
        this((mask & 1) != 0 ? null : optionId, (mask & 2) != 0 ? null : identifier, (mask & 4) != 0 ? null : titleText, (mask & 8) != 0 ? null : descriptionText, (mask & 16) != 0 ? -1 : userReq, (mask & 32) != 0 ? false : enabled, (mask & 64) != 0 ? Boolean.valueOf(false) : isCash, (mask & 128) != 0 ? null : overrideConfig, (mask & 256) != 0 ? null : dailyCount, (mask & 512) != 0 ? null : dayLengthMinutes, (mask & 1024) != 0 ? null : isSelected, (mask & 2048) != 0 ? null : eligibleTiers, (mask & 4096) != 0 ? null : eligibleShowTypes, (mask & 8192) != 0 ? null : eligibleGenres);
    }

    public CreateShowConfigOption() {
        // 16383 is 2^14-1, so all fourteen bits are set and every argument here is replaced. The 0
        // and false passed are ignored, and the result has userReq -1, isCash FALSE, enabled false
        // and everything else null.
        this(null, null, null, null, 0, false, null, null, null, null, null, null, null, null, 16383, null);
    }
}
