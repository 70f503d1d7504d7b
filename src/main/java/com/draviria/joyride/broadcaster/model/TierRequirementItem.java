/*
 * Holds one requirement row: a label and sublabel, a target value and an achieved value kept as
 * strings, an integer requirement value, and three flags. The flags record whether the target is
 * met, whether an option should be enabled and whether the row is an extra field. All fields are
 * public and mutable. Nothing here compares the achieved value with the target, so
 * isTargetFulfilled holds only what the caller set.
 */
package com.draviria.joyride.broadcaster.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TierRequirementItem {

    public String requirementLabel;

    public String requirementSublabel;

    /**
     * This is kept as text, not a number; requirementValue is the only numeric field, and it is
     * boxed, so it may be null.
     */
    public String targetValue;

    public String achievedValue;

    /**
     * The three boolean flags are independent, and the constructor enforces no relation between
     * them.
     */
    public boolean isTargetFulfilled;

    public Integer requirementValue;

    public boolean shouldEnableOption;

    public boolean isExtraField;

    public TierRequirementItem(
            String requirementLabel,
            String requirementSublabel,
            String targetValue,
            String achievedValue,
            boolean isTargetFulfilled,
            Integer requirementValue,
            boolean shouldEnableOption,
            boolean isExtraField)
    {
        this.requirementLabel = requirementLabel;
        this.requirementSublabel = requirementSublabel;
        this.targetValue = targetValue;
        this.achievedValue = achievedValue;
        this.isTargetFulfilled = isTargetFulfilled;
        this.requirementValue = requirementValue;
        this.shouldEnableOption = shouldEnableOption;
        this.isExtraField = isExtraField;
    }

    public final String getAchievedValue() {
        return this.achievedValue;
    }

    public final String getRequirementLabel() {
        return this.requirementLabel;
    }

    public final String getRequirementSublabel() {
        return this.requirementSublabel;
    }

    public final Integer getRequirementValue() {
        return this.requirementValue;
    }

    public final boolean getShouldEnableOption() {
        return this.shouldEnableOption;
    }

    public final String getTargetValue() {
        return this.targetValue;
    }

    public final boolean isExtraField() {
        return this.isExtraField;
    }

    public final boolean isTargetFulfilled() {
        return this.isTargetFulfilled;
    }

    public final void setAchievedValue(String achievedValue) {
        this.achievedValue = achievedValue;
    }

    public final void setExtraField(boolean isExtraField) {
        this.isExtraField = isExtraField;
    }

    public final void setRequirementLabel(String requirementLabel) {
        this.requirementLabel = requirementLabel;
    }

    public final void setRequirementSublabel(String requirementSublabel) {
        this.requirementSublabel = requirementSublabel;
    }

    public final void setRequirementValue(Integer requirementValue) {
        this.requirementValue = requirementValue;
    }

    public final void setShouldEnableOption(boolean shouldEnableOption) {
        this.shouldEnableOption = shouldEnableOption;
    }

    public final void setTargetFulfilled(boolean isTargetFulfilled) {
        this.isTargetFulfilled = isTargetFulfilled;
    }

    public final void setTargetValue(String targetValue) {
        this.targetValue = targetValue;
    }

    // Arguments whose bit is set in mask fall back to their defaults.
    public TierRequirementItem(String requirementLabel, String requirementSublabel, String targetValue, String achievedValue, boolean isTargetFulfilled, Integer requirementValue, boolean shouldEnableOption, boolean isExtraField, int mask, DefaultConstructorMarker marker) {
        // Bits follow argument order: 1 requirementLabel, 2 requirementSublabel, 4 targetValue, 8
        // achievedValue, 16 isTargetFulfilled, 32 requirementValue, 64 shouldEnableOption, 128
        // isExtraField. A set bit turns a String or Integer argument into null and a boolean
        // argument into false.
        this((mask & 1) != 0 ? null : requirementLabel, (mask & 2) != 0 ? null : requirementSublabel, (mask & 4) != 0 ? null : targetValue, (mask & 8) != 0 ? null : achievedValue, (mask & 16) != 0 ? false : isTargetFulfilled, (mask & 32) != 0 ? null : requirementValue, (mask & 64) != 0 ? false : shouldEnableOption, (mask & 128) != 0 ? false : isExtraField);
    }

    public TierRequirementItem() {
        // 255 sets all eight bits, so the result has every reference null and every flag false.
        this(null, null, null, null, false, null, false, false, 255, null);
    }
}
