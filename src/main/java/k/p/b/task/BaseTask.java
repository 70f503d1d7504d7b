package k.p.b.task;

import android.content.Context;

import com.moengage.core.executor.ITask;
import com.moengage.core.executor.TaskResult;

/**
 * Base class for all the tasks. Contains common stuff.
 */
public abstract class BaseTask implements ITask {

    public TaskResult result;
    public Context context;

    public BaseTask(Context context) {
        this.context = context;
        result = new TaskResult();
        result.a(false);
    }
}
