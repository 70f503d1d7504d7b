package app.task;

import app.concurrent.PriorityTask;
import app.concurrent.priority.Priority;

/**
 * Priority task that does nothing when run.
 */
public final class BackgroundTask extends PriorityTask {
    /**
     * This task does nothing when run; instances differ only by the priority given here.
     */
    public BackgroundTask(Priority priority) {
        super(priority);
    }



    @Override
    public void run() {
    }
}
