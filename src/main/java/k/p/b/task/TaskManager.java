package k.p.b.task;

import androidx.annotation.NonNull;

import com.moengage.core.executor.ITask;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.engage.core.Log;

/**
 * Working as a task manager for queueing and starting
 * tasks. Does not queue a synchronous task
 * whose tag is already queued.
 * Task tag added into a list to keep track of queued tasks.
 * The tag is removed after the task completes.
 */
public class TaskManager {

    public static volatile TaskManager instance = null;

    /**
     * Tags of tasks that are queued or running. TaskExecutor.executeTask removes a tag once its
     * task finishes, and only when the tag is non-empty.
     */
    public Set<String> taskTags;

    public TaskManager() {
        taskTags = Collections.synchronizedSet(new HashSet<String>());
    }

    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }

        return instance;
    }

    /**
     * Add task to beginning of queue.
     */
    public boolean addTaskToQueueBeginning(@NonNull ITask task) {
        // Null is rejected despite @NonNull, and the method returns false.
        if (task == null) {
            return false;
        }

        Log.logVerbose("TaskManager addTaskToQueueBeginning() Trying to add "+task.getTaskTag()+" to the queue");

        if (tryTrackTask(task)) {
            Log.logVerbose("TaskManager addTaskToQueueBeginning() "+task.getTaskTag()+" added to beginning of queue");
            // The tag is recorded before enqueueing because enqueueing can start the task at once.
            TaskExecutor.getInstance().enqueueTaskFirst(task);
            return true;
        }

        Log.logVerbose("TaskManager addTaskToQueueBeginning() : Task is already queued. Cannot add it to queue.");
        return false;
    }

    /**
     * Checks that task can be queued or it is already queued.
     */
    public final boolean canQueueTask(ITask task) {
        if (task.isSynchronous() == false) {
            return true;
        } else {
            return !taskTags.contains(task.getTaskTag());
        }
    }

    private boolean tryTrackTask(ITask task) {
        synchronized (taskTags) {
            if (!canQueueTask(task)) {
                return false;
            }
            String tag = task.getTaskTag();
            if (!"".equals(tag)) {
                taskTags.add(tag);
            }
            return true;
        }
    }

    /**
     * Start a task immediately. Ignore all the tasks in the queue.
     */
    public boolean startTask(@NonNull ITask task) {
        if (task == null) {
            return false;
        }

        Log.logVerbose("TaskManager startTask() : Try to start task " + task.getTaskTag());
        if (tryTrackTask(task)) {
            Log.logVerbose("TaskManager Starting task " + task.getTaskTag());
            // This task runs through TaskRunnable, so finishing it does not start the next queued
            // task.
            TaskExecutor.getInstance().executor.submit(new TaskRunnable(TaskExecutor.getInstance(), task));
            return true;
        }

        Log.logVerbose("TaskManager startTask() : Cannot start task. Task is already in progress or queued. "+task.getTaskTag());
        return false;
    }

    /**
     * Add task to queue.
     */
    public boolean addTaskToQueue(@NonNull ITask task) {
        if (task == null) {
            return false;
        }

        Log.logVerbose("TaskManager addTaskToQueue() Trying to add "+task.getTaskTag()+" to the queue");

        if (tryTrackTask(task)) {
            Log.logVerbose(task.getTaskTag()+" added to queue");
            TaskExecutor.getInstance().enqueueTask(task);
            return true;
        }

        Log.logVerbose("TaskManager addTaskToQueue() Task is already queued. Cannot add it to queue. Task : "+task.getTaskTag());
        return false;
    }

    /**
     * Tasks added to a list when queued.
     * Later removed when task completes.
     *
     * @param taskTag the tag associated with the task
     */
    public void removeTaskFromList(String taskTag) {
        Log.logVerbose("TaskManager removeTaskFromList() : Removing tag from list: "+taskTag);

        // Removing a tag that is not tracked does nothing.
        taskTags.remove(taskTag);
    }
}
