/*
 * Adapts a task to Runnable so it can be submitted to a thread pool. run goes through the
 * executor's executeTask, so tag removal and listener notification happen just as for queued
 * tasks.
 */
package k.p.b.task;

import com.moengage.core.executor.ITask;

/**
 * Runnable that executes a task through the TaskExecutor.
 */
public class TaskRunnable implements Runnable {
    public final TaskExecutor executor;
    public final ITask task;

    public TaskRunnable(TaskExecutor executor, ITask task) {
        this.executor = executor;
        this.task = task;
    }

    @Override
    public void run() {
        executor.executeTask(task);
    }
}
