package app.engage.core;

import android.content.Context;

import com.moengage.core.executor.ITask;

import k.p.b.task.TaskExecutor;

/**
 * Hands SDK tasks to the shared task executor.
 */
public class SdkTaskRunner {

    public static SdkTaskRunner instance;

    public final Context context;

    public SdkTaskRunner(Context context) {
        this.context = context;
    }

    public static SdkTaskRunner getInstance(Context context) {
        if (instance == null) {
            instance = new SdkTaskRunner(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void submit(ITask task) {
        TaskExecutor.getInstance().enqueueTask(task);
    }
}
