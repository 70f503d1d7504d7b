package app.concurrent;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.concurrent.priority.Priority;

/**
 * Thread pool that supports priority based execution.
 *
 * This uses an underlying PriorityBlockingQueue together with a future task wrapper
 * to affect the prioritization.
 *
 * Any runnable submitted to this thread pool MUST be of type PriorityTask.
 */
public class PriorityThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * Constructor for a priority thread pool executor that uses the PriorityBlockingQueue as default
     * queue.
     *
     * @param corePoolSize    the core pool size
     * @param maxPoolSize     the max pool size
     * @param keepAliveTime   the duration of keep alive time
     * @param timeUnit        the keep alive time unit
     * @param threadFactory   the thread factory to be used
     */
    public PriorityThreadPoolExecutor(int corePoolSize, int maxPoolSize,
                                      long keepAliveTime, TimeUnit timeUnit,
                                      ThreadFactory threadFactory) {
        // The PriorityBlockingQueue orders waiting tasks by compareTo. Running tasks are
        // unaffected, and while fewer than core threads exist a new task starts at once without
        // queueing.
        super(corePoolSize, maxPoolSize,
                keepAliveTime, timeUnit,
                new PriorityBlockingQueue<Runnable>(),
                threadFactory);
    }

    @Override
    public void execute(Runnable command) {
        // The cast throws ClassCastException for any other Runnable before anything is queued.
        super.execute(new PriorityFuture((PriorityTask)command));
    }

    @Override
    public Future<?> submit(Runnable task) {
        // Wrapping before super.execute keeps the queue holding only PriorityFuture, which
        // compareTo relies on.
        PriorityFuture ftask = new PriorityFuture((PriorityTask)task);
        super.execute(ftask);
        return ftask;
    }

    /**
     * A future task wrapper of the priority task runnable.
     */
    public static final class PriorityFuture extends FutureTask<PriorityTask>
            implements Comparable {
        public final PriorityTask task;
        public PriorityFuture(PriorityTask task){
            // Null result: get() on the returned future yields null once the task has run.
            super(task, null);
            this.task = task;
        }

        @Override
        public int compareTo(Object another) {
            Priority thisPriority = this.task.getPriority();
            Priority anotherPriority = ((PriorityFuture) another).task.getPriority();
            // Reversed so that a higher ordinal sorts first. Example: IMMEDIATE (3) against LOW
            // (0) gives -3, so IMMEDIATE runs first. Equal priorities have no set order.
            return anotherPriority.ordinal() - thisPriority.ordinal();
        }
    }
}
