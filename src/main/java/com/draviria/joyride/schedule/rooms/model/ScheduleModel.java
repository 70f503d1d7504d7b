/*
 * Models a recurring daily or weekly slot as a start offset and a length, both in seconds within
 * its cycle. From these it answers whether the slot is running, how long until it starts, and what
 * label to show. scheduleType chooses the cycle in every method: seconds of the day for daily,
 * JoyrideUtils weekday seconds for weekly. isRunning and remainingTimeForSchedule both measure
 * against getScheduleRange, so a slot that crosses the end of the cycle wraps to its start.
 * scheduleType must be non-null before any method runs, because isWeekly calls equals on it.
 */
package com.draviria.joyride.schedule.rooms.model;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import app.battle.analytics.JoyrideUtils;

public class ScheduleModel {

    public static String DAILY_SCHEDULE_TYPE = "DAILY";
    public static String WEEKLY_SCHEDULE_TYPE = "WEEKLY";

    /**
     * Start of the slot in seconds from the beginning of the day or week. It is cast to int and
     * compared directly with the JoyrideUtils offsets.
     */
    public long startTimeWithOffSet;

    /**
     * Duration in seconds. Adding it to the start and reducing modulo the cycle length gives the
     * end offset.
     */
    public long length;

    /**
     * Any value other than WEEKLY is treated as a daily schedule.
     */
    public String scheduleType;

    public String scheduleId;

    private int getEpochOffset(long timeMS) {
        if (isWeekly()) {
            return JoyrideUtils.getWeekdaySeconds(timeMS);
        } else {
            return JoyrideUtils.getSecondOfDay(timeMS);
        }
    }

    /**
     * Returns 604800 seconds for a week or 86400 for a day. This is the modulus for the end offset
     * and the amount added when the wait wraps around.
     */
    private int getScheduleRange() {
        if (isWeekly()) {
            return 7 * 24 * 3600;
        } else {
            return 24 * 3600;
        }
    }

    private boolean isWeekly() {
        return scheduleType.equals(WEEKLY_SCHEDULE_TYPE);
    }

    public String getScheduleText() {

        int offset = 0;

        if (isWeekly()) {
            // weekly start times are shifted by three days before formatting
            offset = 60 * 60 * 24 * 3;

            long dateMilli = ((int) startTimeWithOffSet + offset) * 1000;
            Date date = new Date(dateMilli);
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE's at' h:mm a");
            sdf.setTimeZone(TimeZone.getDefault());
            SimpleDateFormat sdf1;
            String dayOfWeekToday ,dayOfWeekPrev;

            // Below Android N the weekday numbers come from JoyrideUtils.getDayOfWeekNumber. From
            // N on they come from the "u" pattern, which gives 1 for Monday through 7 for Sunday.
            // Both branches must yield text that parseInt accepts.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                sdf1 = new SimpleDateFormat();
                dayOfWeekToday = String.valueOf(JoyrideUtils.getDayOfWeekNumber(JoyrideUtils.getClockSkewMillis()));
                dayOfWeekPrev = String.valueOf(JoyrideUtils.getDayOfWeekNumber(dateMilli));
            }else {
                sdf1 = new SimpleDateFormat("u");
                dayOfWeekToday = sdf1.format(JoyrideUtils.getCurrentDate());
                dayOfWeekPrev = sdf1.format(date);
            }
            sdf1.setTimeZone(TimeZone.getDefault());
            // When the slot falls on today's weekday, "Today" replaces the weekday label only if
            // the time is still ahead.
            if (Integer.parseInt(dayOfWeekToday) == Integer.parseInt(dayOfWeekPrev)) {
                if (JoyrideUtils.isTimeAfterNow(date)) {
                    sdf = new SimpleDateFormat("'Today' h:mm a");
                }
            } else if (((Integer.parseInt(dayOfWeekToday) + 1) == 8 ? 1 : (Integer.parseInt(dayOfWeekToday) + 1)) == Integer.parseInt(dayOfWeekPrev)) {
                // Reached when the slot's weekday follows today's, with 7 wrapping to 1. For
                // example, today 7 and slot day 1 give "Tomorrow".
                sdf = new SimpleDateFormat("'Tomorrow' h:mm a");
            }
            return sdf.format(date);
        } else {
            offset = 0;
            Date date = new Date(1000 * ((int) startTimeWithOffSet + offset));
            SimpleDateFormat sdf = new SimpleDateFormat("'Daily at' h:mm a");
            sdf.setTimeZone(TimeZone.getDefault());
            // A daily slot still ahead today is labelled "Today", and any other daily slot is
            // labelled "Tomorrow".
            if (JoyrideUtils.isTimeAfterNow(date)) {
                sdf = new SimpleDateFormat("'Today' h:mm a");
            } else {
                sdf = new SimpleDateFormat("'Tomorrow' h:mm a");
            }
            return sdf.format(date);
        }
    }

    public boolean isRunning(long timeInMillis) {
        int epochTime = getEpochOffset(timeInMillis);
        int startTime = (int) startTimeWithOffSet;
        // Example: a daily slot with start 82800 and length 7200 gives end (7200 + 82800) % 86400
        // = 3600, so the slot wraps past midnight.
        int endTime = ((int) length + startTime) % getScheduleRange();

        boolean isRunning = false;
        if (startTime < endTime) {
            // When the slot does not wrap, both ends count as running, so an offset equal to
            // endTime is still inside the slot.
            isRunning = startTime <= epochTime && epochTime <= endTime;
        } else {
            // For the wrapped slot above, offset 84000 matches through the first test and offset
            // 1800 through the second.
            isRunning = startTime <= epochTime || epochTime <= endTime;
        }
        return isRunning;
    }

    /**
     * Get the remaining time until the schedule starts.
     *
     * @param timeInMillis current time
     * @return time in seconds, 0 if the schedule is currently running
     */
    public int remainingTimeForSchedule(long timeInMillis) {
        if (isRunning(timeInMillis)) {
            return 0;
        }
        int secondsOfDay = JoyrideUtils.getSecondOfDay(timeInMillis);
        if (scheduleType.equals(WEEKLY_SCHEDULE_TYPE)) {
            secondsOfDay = JoyrideUtils.getWeekdaySeconds(timeInMillis);
        }
        int startTime = (int) startTimeWithOffSet;
        // Example: a daily start of 3600 checked at offset 7200 has already passed, so the wait is
        // 86400 + 3600 - 7200 = 82800 seconds.
        if (startTime >= secondsOfDay) {
            return startTime - secondsOfDay;
        } else {
            return getScheduleRange() + startTime - secondsOfDay;
        }
    }
}
