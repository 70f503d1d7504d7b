// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): the helper the app hands user attributes,
// events and lifecycle to. It tracks whether an activity is started (foreground), runs the SDK core's app-open (its
// modules' app-open work, in the app's own classes) when the first activity starts, and hands the install/update
// report to the app's own task; everything else just returns.
package com.moe.pushlibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.moengage.core.executor.ITask;
import com.moengage.core.executor.TaskResult;

import java.util.Date;

import app.engage.pushamp.PushAmp;
import k.p.b.analytics.AnalyticsHelper;
import k.p.geofence.LocationController;
import k.p.pushamp.PushAmpController;
import k.p.token.pushkit.PushKitManager;

public class MoEHelper {

    private static MoEHelper instance;
    private static int startedActivities;
    private static Application lifecycleRegistered;

    private final Context context;

    private MoEHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized MoEHelper a(Context context) {
        if (instance == null) {
            instance = new MoEHelper(context);
        }
        return instance;
    }

    /** Whether the app is in the background: no activity is started. */
    public static boolean j() {
        return !k();
    }

    /** Whether the app is in the foreground: an activity is started. */
    public static boolean k() {
        return startedActivities > 0;
    }

    /** Registers for the activity lifecycle, which tells foreground from background. */
    public synchronized void a(Application application) {
        if (lifecycleRegistered == application) {
            return;
        }
        // a new Application is a new process: none of its activities is started yet
        lifecycleRegistered = application;
        startedActivities = 0;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (startedActivities++ == 0) {
                    onAppOpen(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities = Math.max(0, startedActivities - 1);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void b(Application application) {
    }

    /** The app opens: on the SDK's task queue, each module's app-open work, as the SDK's core runs it. */
    private static void onAppOpen(final Activity activity) {
        final Context context = activity.getApplicationContext();
        app.engage.core.SdkTaskRunner.getInstance(context).submit(new ITask() {
            @Override
            public TaskResult execute() {
                AnalyticsHelper.getInstance(context).onAppOpen(activity);
                PushAmpController pushAmp = PushAmp.getInstance().getController(context);
                pushAmp.dispatchSync(context, true, null);
                pushAmp.scheduleServerSync(context);
                LocationController location = LocationController.getInstance(context);
                location.updateFenceAndLocation(null);
                location.scheduleGeofenceFetchIfRequired();
                PushKitManager.getInstance().notifyAppOpen(context);
                return new TaskResult();
            }

            @Override
            public String getTaskTag() {
                return "APP_OPEN";
            }

            @Override
            public boolean isSynchronous() {
                return false;
            }
        });
    }

    /** Reports this start as an install or update: the app's own install/update task, on the SDK's task queue. */
    public void a(k.p.b.n0.a installType) {
        app.engage.core.SdkTaskRunner.getInstance(context).submit(new app.engage.core.TrackInstallUpdateTask(context,
                k.p.b.model.AppUpdateType.valueOf(installType.name())));
    }

    public void a(String name, Object value) {
    }

    public void a(String email) {
    }

    public void a(Date birthday) {
    }

    public void a(k.p.b.model.Gender gender) {
    }

    public void b(String firstName) {
    }

    public void c(String fullName) {
    }

    public void d(String lastName) {
    }

    public void e(String phone) {
    }

    public void f(String uniqueId) {
    }

    public void f() {
    }

    public void g() {
    }
}
