/*
 * Lists the repetition schedules a task can have, with no attached data.
 */
package com.draviria.joyride.task.models;

public enum TaskFrequency {
    DAILY, WEEKLY, MONTHLY, YEARLY, LIFETIME, RECURRING, ONETIME_WITH_DURATION_ONE_DAY
}
