/*
 * Creates and holds the app's shared executors: a background and a foreground priority pool, a
 * plain FIFO worker pool, a main-thread executor and a single-thread scheduler. getInstance builds
 * one instance on first use, and every caller then shares its pools. The priority pools cast each
 * runnable to PriorityTask, so only such tasks may be given to them.
 */
package app.concurrent;

import android.os.Process;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.threading.NamedThreadFactory;

/**
 * Thread manager to aid in thread dispatching and management.
 */
public class ThreadManager {
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully built
     * instance.
     */
    public static volatile ThreadManager instance;

    // Plain thread pool on background-priority threads
    public final ThreadPoolExecutor workerPool;

    // Priority thread pool on background-priority threads
    public final PriorityThreadPoolExecutor backgroundPool;

    // Priority thread pool on foreground-priority threads
    public final PriorityThreadPoolExecutor foregroundPool;

    public final MainThreadExecutor mainExecutor;

    public final ScheduledExecutorService scheduler;

    public ThreadManager() {
        NamedThreadFactory bkgrdThreadFactory = new NamedThreadFactory(Process.THREAD_PRIORITY_BACKGROUND, "background");
        NamedThreadFactory fgrdThreadFactory = new NamedThreadFactory(Process.THREAD_PRIORITY_FOREGROUND, "foreground");

        // Core and max sizes are equal, so with an unbounded queue the pool keeps a fixed cpuCount
        // * 2 threads (8 on a 4-core device) and extra tasks wait in the queue.
        backgroundPool = new PriorityThreadPoolExecutor(
                cpuCount * 2,
                cpuCount * 2,
                60L, TimeUnit.SECONDS,
                bkgrdThreadFactory);

        // Shares the background thread factory with backgroundPool but runs tasks in submission
        // order.
        workerPool = new ThreadPoolExecutor(
                cpuCount * 2,
                cpuCount * 2,
                60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                bkgrdThreadFactory);

        mainExecutor = new MainThreadExecutor();

        scheduler = Executors.newSingleThreadScheduledExecutor();

        foregroundPool = new PriorityThreadPoolExecutor(
                cpuCount * 2,
                cpuCount * 2,
                60L, TimeUnit.SECONDS,
                fgrdThreadFactory);
    }

    public static ThreadManager getInstance() {
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }

    public ThreadPoolExecutor getBackgroundPool() {
        return backgroundPool;
    }

    public ThreadPoolExecutor getWorkerPool() {
        return workerPool;
    }

    public MainThreadExecutor getMainExecutor() {
        return mainExecutor;
    }
}
