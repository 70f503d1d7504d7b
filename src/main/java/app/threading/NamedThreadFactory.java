/*
 * Creates threads named with the prefix plus a running count that starts at 1; for example, the
 * prefix "worker-" gives "worker-1" and then "worker-2".
 */
package app.threading;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
    public final int priority;
    public final String namePrefix;
    public int threadCount;

    public NamedThreadFactory(int priority, String namePrefix) {
        this.priority = priority;
        this.namePrefix = namePrefix;
        threadCount = 0;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        Thread thr = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // setThreadPriority applies to the calling thread, so it runs inside the new
                    // thread before the task starts. A failure here is ignored and the task still
                    // runs.
                    Process.setThreadPriority(priority);
                } catch (Throwable ignored) {
                }
                runnable.run();
            }
        });
        ++threadCount;
        thr.setName(namePrefix + threadCount);
        return thr;
    }
}
