package k.p.b.task;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.moengage.core.executor.ITask;
import com.moengage.core.executor.OnTaskCompleteListener;
import com.moengage.core.executor.TaskResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Executor that runs queued and immediate tasks.
 * All the checks to be done to queue or execute a task being done in TaskManager class.
 */
public class TaskExecutor {
    public static volatile TaskExecutor instance = null;
    public final Object listenerLock = new Object();
    public ExecutorService executor;
    /**
     * A deque, so that enqueueTaskFirst can place a task ahead of those already waiting.
     */
    public BlockingDeque<ITask> queue;
    public ITask currentTask;
    public ArrayList<WeakReference<OnTaskCompleteListener>> listeners;

    public TaskExecutor() {
        // The cached pool lets immediate tasks from startTask run on their own threads, alongside
        // the queued chain.
        executor = Executors.newCachedThreadPool();
        queue = new LinkedBlockingDeque<>();
        listeners = new ArrayList<>();
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * Adds a task to the end of the queue.
     */
    public synchronized void enqueueTask(ITask task) {
        if (task == null) {
            return;
        }

        queue.add(task);
        // The chain is started only when nothing is running. Otherwise the running task's runNext
        // call picks this task up.
        if (currentTask == null) {
            runNext();
        }
    }

    /**
     * Executes the task and notifies the listeners once it completes.
     */
    public final void executeTask(ITask task) {
        // Tasks with an empty tag are still executed, but they are neither untracked nor reported
        // to listeners.
        String name = task.getTaskTag();
        TaskResult result;
        try {
            result = task.execute();
        } finally {
            if (TextUtils.isEmpty(name) == false) {
                TaskManager.getInstance().removeTaskFromList(name);
            }
        }
        if (TextUtils.isEmpty(name) == false) {
            notifyTaskComplete(name, result);
        }
    }

    /**
     * Runs the next tasks in the queue.
     */
    public final synchronized void runNext() {
        // poll returns null when the queue is empty. That clears currentTask and stops the chain
        // until the next enqueue.
        currentTask = queue.poll();
        if (currentTask != null) {
            final ITask task = currentTask;
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        executeTask(task);
                    } finally {
                        // Calling runNext only after executeTask finishes keeps queued tasks strictly
                        // one at a time.
                        runNext();
                    }
                }
            });
        }
    }

    @Nullable
    public WeakReference<OnTaskCompleteListener> addTaskCompleteListener(@NonNull OnTaskCompleteListener listener) {
        if (listener == null) {
            return null;
        }
        // Held weakly, so registering does not keep the listener alive. Cleared references are
        // skipped when notifying.
        WeakReference<OnTaskCompleteListener> mListener = new WeakReference<>(listener);
        synchronized (listenerLock) {
            listeners.add(mListener);
        }
        return mListener;
    }

    /**
     * Enqueue to beginning of queue.
     */
    public synchronized void enqueueTaskFirst(ITask task) {
        if (task == null) {
            return;
        }

        queue.addFirst(task);

        if (currentTask == null) {
            runNext();
        }
    }

    public final void notifyTaskComplete(String name, TaskResult result) {
        if (listeners == null) {
            return;
        }

        // Iterates while holding listenerLock, and listeners are called on the task's worker
        // thread.
        synchronized (listenerLock) {
            for (WeakReference<OnTaskCompleteListener> listener : listeners) {
                OnTaskCompleteListener taskListener = listener.get();
                if (taskListener != null) {
                    taskListener.onTaskComplete(name, result);

                }
            }
        }

    }

}
