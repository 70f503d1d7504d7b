package app.concurrent;

import app.concurrent.priority.Priority;

/**
 * A base class for all prioritized tasks for use in ThreadPools
 *
 */
public abstract class PriorityTask implements Runnable {

    /**
     * Fixed at construction. The executor's queue reads it on every comparison.
     */
    public final Priority priority;

    public PriorityTask(Priority priority) {
        this.priority = priority;
    }

    public Priority getPriority() {
        return priority;
    }
}
