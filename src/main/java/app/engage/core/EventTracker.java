package app.engage.core;

import android.content.Context;

import com.moengage.core.executor.ITask;
import com.moengage.core.executor.OnTaskCompleteListener;
import com.moengage.core.executor.TaskResult;

import k.p.b.model.UserSession;
import k.p.b.task.TaskExecutor;
import k.p.b.task.TaskManager;

/**
 * Runs the engagement SDK's background work: hands its tasks to the task manager, keeps the
 * device registration going and starts a logout when the unique id changes.
 */
public class EventTracker implements OnTaskCompleteListener {

    public static volatile EventTracker instance;

    public final Context context;
    public final DeviceAddManager deviceAddManager = new DeviceAddManager();
    public final CoreEvaluator evaluator = new CoreEvaluator();
    public boolean logoutInProgress;

    public EventTracker(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        TaskExecutor.getInstance().addTaskCompleteListener(this);
    }

    public static EventTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (EventTracker.class) {
                if (instance == null) {
                    instance = new EventTracker(context);
                }
            }
        }
        return instance;
    }

    /**
     * Queues the task behind those already waiting.
     */
    public void addTask(ITask task) {
        TaskManager.getInstance().addTaskToQueue(task);
    }

    public void submit(ITask task) {
        addTask(task);
    }

    public void enqueueTask(ITask task) {
        addTask(task);
    }

    /**
     * Runs the task at once, beside the queue.
     */
    public void trackEvent(ITask task) {
        TaskManager.getInstance().startTask(task);
    }

    public DeviceAddManager getDeviceAddManager() {
        return deviceAddManager;
    }

    public DeviceAddManager getRegistrationManager() {
        return deviceAddManager;
    }

    public CoreEvaluator getEvaluator() {
        return evaluator;
    }

    public EventTracker getSessionSender() {
        return this;
    }

    /**
     * Keeps the session that ends, so it can still be reported.
     */
    public void sendSession(Context context, UserSession session) {
        if (session != null) {
            DataStore.getInstance(context).saveSession(session);
        }
    }

    /**
     * Stored data goes out only from a registered device, so an unregistered one registers first.
     */
    public void syncData() {
        deviceAddManager.retryDeviceRegistrationIfRequired2(context);
    }

    public void flushEvents() {
        syncData();
    }

    /**
     * A changed unique id means another user: the stored data of the old one is cleared.
     */
    public void setForceLogout(boolean forceLogout) {
        if (forceLogout && !logoutInProgress) {
            logoutInProgress = true;
            addTask(new LogoutTask(context));
        }
    }

    @Override
    public void onTaskComplete(String name, TaskResult result) {
        if ("DEVICE_ADD".equals(name)) {
            deviceAddManager.processTaskResult2(context, result);
        }
    }
}
