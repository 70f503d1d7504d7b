/*
 * Three plain status constants for scheduling, carrying no fields or methods.
 */
package app.notification.model;

public enum ScheduleStatus {

    NOT_SCHEDULED,
    SCHEDULED,
    COMPLETED

}
