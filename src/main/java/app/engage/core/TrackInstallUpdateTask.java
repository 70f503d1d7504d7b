/*
 * Records an app install or update analytics event at most once per install or per version change,
 * then stores the current version code under appVersion. execute chooses the path from the given
 * AppUpdateType. trackInstall is guarded by the pref_installed flag, and trackUpdate compares
 * against the stored appVersion. Each path sets the shared result to true only when an event is
 * sent. The version is written after the switch, so trackUpdate reads the previous value before it
 * is overwritten.
 */
package app.engage.core;

import android.content.Context;

import com.moe.pushlibrary.MoEHelper;
import com.moengage.core.executor.TaskResult;

import java.util.Date;

import app.analytics.bundle.AnalyticsBundle;

import k.p.b.model.AppUpdateType;
import k.p.b.task.BaseTask;

public class TrackInstallUpdateTask extends BaseTask {

    public AppUpdateType trackedAppStatus;

    public TrackInstallUpdateTask(Context context, AppUpdateType trackedAppStatus) {
        super(context);
        this.trackedAppStatus = trackedAppStatus;
    }

    @Override
    public TaskResult execute() {
        try {
            Log.logVerbose("TrackInstallUpdateTask execute() : executing task.");
            // When the remote config disables the app, execute returns before tracking and without
            // storing the version.
            if (!RemoteSdkConfig.getInstance().appEnabled) {
                return result;
            }

            Log.logVerbose("TrackInstallUpdateTask execute() : Tracked App Status: "
                    + trackedAppStatus);
            // Current version code of the app
            int currentVersion = CoreInstance.getInstance(context).getVersionCode();

            // A null status throws here, and the catch logs it, so the version is not stored; any
            // other enum value tracks nothing but still reaches the version write.
            switch (trackedAppStatus) {
                case INSTALL:
                    trackInstall(currentVersion);
                    break;

                case UPDATE:
                    trackUpdate(currentVersion);
                    break;

                default:
                    //do nothing
            }

            // Update current version inside shared preference
            CoreInstance.getInstance(context).getSharedPreferences().edit()
                    .putInt("appVersion", currentVersion).apply();
            Log.logVerbose("TrackInstallUpdateTask execute() : completed task.");
        } catch (Exception e) {
            Log.logger.e("TrackInstallUpdateTask execute() : ", e);
        }
        return result;
    }

    /**
     * Tracks the App update. The event is only tracked if the version differs from the last
     * stored version. The update event carries VERSION_FROM, VERSION_TO and UPDATED_ON.
     */
    public final void trackUpdate(int currentVersionCode) {

        // This defaults to 0 when nothing is stored, so the first update reports VERSION_FROM 0;
        // for example, a stored 12 with a current 13 sends an event from 12 to 13.
        int lastTrackedVersion = CoreInstance.getInstance(context).getSharedPreferences()
                .getInt("appVersion", 0);
        // return if update is already tracked
        if (currentVersionCode == lastTrackedVersion) {
            Log.logError("TrackInstallUpdateTask trackUpdateEventIfRequired() : Update is already tracked" +
                    " for this version.");
            return;
        }

        Log.logVerbose("TrackInstallUpdateTask trackUpdateEventIfRequired() : Will track update.");

        // track the update job
        AnalyticsBundle updateAttributes = new AnalyticsBundle();
        updateAttributes.addAttribute("VERSION_FROM", lastTrackedVersion);
        updateAttributes.addAttribute("VERSION_TO", currentVersionCode);
        updateAttributes.addAttribute("UPDATED_ON", new Date());
        MoEHelper.a(context)
                .a("UPDATE", updateAttributes);
        // The result is set only after an event is sent, so a call with an unchanged version
        // leaves the result as it was.
        result.a(true);
    }

    // 1. Check if the event can be tracked or not.
    // 2. Track the event
    public final void trackInstall(int currentVersionCode) {
        // check if the event is already tracked
        boolean isAppInstallTracked = CoreInstance.getInstance(context).getSharedPreferences()
                .getBoolean("pref_installed", false);
        // return if install is already tracked
        if (isAppInstallTracked) {
            Log.logError("TrackInstallUpdateTask execute() : Install event is already tracked will not track again.");
            return;
        }

        Log.logVerbose("TrackInstallUpdateTask execute() : Will track install.");
        // Track the app install
        AnalyticsBundle installAttributes = new AnalyticsBundle();
        installAttributes.addAttribute("VERSION", currentVersionCode);
        installAttributes.addAttribute("sdk_ver", 10202);
        installAttributes.addAttribute("INSTALLED_TIME",
                System.currentTimeMillis());
        installAttributes.addAttribute("os", "ANDROID");
        MoEHelper.a(context)
                .a("INSTALL", installAttributes);

        // The flag is written after the event is tracked, so later runs skip the install path;
        // apply commits the change asynchronously.
        CoreInstance.getInstance(context).getSharedPreferences().edit()
                .putBoolean("pref_installed", true).apply();
        result.a(true);
    }

    @Override
    public String getTaskTag() {
        return "INSTALL_UPDATE_TASK";
    }

    @Override
    public boolean isSynchronous() {
        return true;
    }
}
