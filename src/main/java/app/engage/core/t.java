package app.engage.core;

import android.content.Context;

import com.moengage.core.executor.ITask;

import k.p.b.task.TaskExecutor;

/**
 * Hands SDK tasks to the shared task executor.
 */
public class t {

    public static t instance;

    public final Context context;

    public t(Context context) {
        this.context = context;
    }

    public static t a(Context context) {
        if (instance == null) {
            instance = new t(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void b(ITask task) {
        TaskExecutor.getInstance().enqueueTask(task);
    }
}
