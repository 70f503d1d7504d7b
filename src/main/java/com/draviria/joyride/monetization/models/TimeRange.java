/*
 * Holds a start and an end time as longs. The no-argument constructor leaves both at zero.
 */
package com.draviria.joyride.monetization.models;

public class TimeRange {
    public long startTime;
    public long endTime;

    public TimeRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public TimeRange() {}
}
