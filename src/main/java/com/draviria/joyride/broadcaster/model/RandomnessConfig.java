/*
 * Holds a first value and a from/to range, and getNext() draws a random integer from that range on
 * demand, returning 0 when the range is missing or empty. The first value is stored and exposed,
 * but getNext() never reads it.
 */
package com.draviria.joyride.broadcaster.model;

import java.util.Random;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RandomnessConfig {

    public Integer first;

    public Integer consecutiveFrom;

    public Integer consecutiveTo;

    public RandomnessConfig(Integer first, Integer consecutiveFrom, Integer consecutiveTo) {
        this.first = first;
        this.consecutiveFrom = consecutiveFrom;
        this.consecutiveTo = consecutiveTo;
    }

    public final Integer getConsecutiveFrom() {
        return this.consecutiveFrom;
    }

    public final Integer getConsecutiveTo() {
        return this.consecutiveTo;
    }

    public final Integer getFirst() {
        return this.first;
    }

    /**
     * The result lies in [consecutiveFrom, consecutiveTo), with the upper bound excluded. For
     * example, from 3 and to 7 give range 4, nextInt(4) yields 0 to 3, and the result is 3 to 6.
     * Equal bounds, a to below from, or a null bound all give 0. A new Random is created on every
     * call.
     */
    public final int getNext() {
        if (this.consecutiveFrom == null || this.consecutiveTo == null) {
            return 0;
        }
        int intValue = this.consecutiveTo.intValue();
        Integer from = this.consecutiveFrom;
        if (from == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        int range = intValue - from.intValue();
        // This guard is needed because Random.nextInt throws for a bound of zero or less.
        if (range <= 0) {
            return 0;
        } else {
            Random random = new Random();
            Integer start = this.consecutiveFrom;
            if (start != null) {
                return random.nextInt(range) + start.intValue();
            }
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public final void setConsecutiveFrom(Integer consecutiveFrom) {
        this.consecutiveFrom = consecutiveFrom;
    }

    public final void setConsecutiveTo(Integer consecutiveTo) {
        this.consecutiveTo = consecutiveTo;
    }

    public final void setFirst(Integer first) {
        this.first = first;
    }

    // Arguments whose bit is set in mask fall back to their defaults.
    public RandomnessConfig(Integer first, Integer consecutiveFrom, Integer consecutiveTo, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : first, (mask & 2) != 0 ? null : consecutiveFrom, (mask & 4) != 0 ? null : consecutiveTo);
    }

    public RandomnessConfig() {
        this(null, null, null, 7, null);
    }
}
