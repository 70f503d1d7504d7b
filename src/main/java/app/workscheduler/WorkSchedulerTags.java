/*
 * Holds two fixed strings set in the constructor: a log tag and a key for the flush-scheduled
 * flag. getTag is a static accessor that returns the tag of the given instance.
 */
package app.workscheduler;

public final class WorkSchedulerTags {
    public final String tag;
    public final String flushScheduledKey;

    public WorkSchedulerTags(){
        this.tag = "[work][scheduler]" ;
        this.flushScheduledKey = "IS_WORK_MANAGER_SCHEDULED_FOR_FLUSH_BI_EVENTS" ;
    }

    public static final String getTag(WorkSchedulerTags scheduler) {
        return scheduler.tag;
    }
}
