/*
 * Runs a logout by resetting local state in a fixed order, then registering the device again and
 * notifying logout listeners. It lets the in-app handler react first, clears the data store,
 * deletes the base data folder, starts a new session and calls the push manager. It then starts a
 * device add unless one is already running. Any exception aborts the remaining steps and is
 * logged, and the task still returns its result.
 */
package app.engage.core;

import android.content.Context;

import com.moe.pushlibrary.MoEHelper;
import com.moengage.core.executor.TaskResult;
import com.moengage.core.inapp.InAppHandler;
import com.moengage.core.listeners.OnLogoutCompleteListener;
import com.moengage.push.PushManager;

import java.io.File;
import java.util.List;

import k.p.b.analytics.AnalyticsHelper;
import k.p.b.inapp.InAppManager;
import k.p.b.task.BaseTask;

/**
 * Task responsible for managing logout
 */

public class LogoutTask extends BaseTask {

    public LogoutTask(Context context) {
        super(context);
    }

    @Override
    public boolean isSynchronous() {
        return true;
    }


    @Override
    public TaskResult execute() {
        try {
            Log.logVerbose( "LogoutTask execute() : Executing Logout task.");

            //clear inAppData
            InAppManager inAppManager = InAppManager.getInstance();
            InAppHandler inAppHandler = inAppManager.handler;
            // The handler may be unset, in which case in-app cleanup is skipped.
            if (inAppHandler != null) {
                inAppHandler.onLogout(this.context);
            }

            //Clear all preferences
            DataStore.getInstance(context).clear();

            //Clear saved data files
            FileManager fileManager = new FileManager(this.context);
            File base = new File(fileManager.getBaseFolderPath());
            // Deletion runs only when the path is an existing directory, so a missing folder is
            // not treated as an error.
            if (base.exists() && base.isDirectory()) {
                fileManager.deleteRecursively(base);
            }

            //recreate the session
            AnalyticsHelper.getInstance(this.context).createAndPersistNewSession(this.context,null, MoEHelper.j());

            PushManager.b().b(this.context);

            EventTracker eventTracker = EventTracker.getInstance(this.context);

            //Register the device
            DeviceAddManager deviceAddManager = eventTracker.getDeviceAddManager();
            // Avoids a second registration call while a device add is already under way.
            if (deviceAddManager.deviceAddInProgress) {
                Log.logVerbose( "DeviceAddManager registerDevice() : Device add is already in progress, will not make another call.");
            } else {
                deviceAddManager.initiateDeviceAdd2(this.context);
            }

            // Notify logout complete listeners
            Log.logVerbose( "MoEDispatcher notifyLogoutCompleteListener() : Notifying listeners");
            List<OnLogoutCompleteListener> logoutListeners = ListenerRegistry.getInstance().logoutListeners;
            for (OnLogoutCompleteListener listener : logoutListeners) {
                // Each listener is wrapped on its own, so one failing callback does not stop the
                // others or the rest of the logout.
                try {
                    listener.logoutComplete();
                } catch (Exception e) {
                    Log.logger.e("MoEDispatcher notifyLogoutCompleteListener() : ", e);
                }
            }

            // The event tracker's in-progress flag is cleared only after the listeners have been
            // notified.
            eventTracker.logoutInProgress = false;
            Log.logInfo( "Completed logout process");
            eventTracker.logoutInProgress = false;

            Log.logVerbose( "LogoutTask execute() : Completed Logout task");

        } catch (Exception e) {
            Log.logger.e("LogoutTask execute() : ", e);
        }
        return result;
    }

    @Override
    public String getTaskTag() {
        return "LOGOUT_TASK";
    }
}
