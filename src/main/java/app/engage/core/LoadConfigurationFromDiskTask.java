package app.engage.core;

import android.content.Context;

import com.moengage.core.executor.TaskResult;

import java.util.Set;

import org.json.JSONObject;

import k.p.b.task.BaseTask;

/**
 * Loads the stored remote configuration into RemoteSdkConfig.instance and merges the saved
 * sent-activity list. It returns null rather than a TaskResult.
 */
public class LoadConfigurationFromDiskTask extends BaseTask {

    public LoadConfigurationFromDiskTask(Context context) {
        super(context);
    }

    @Override
    public TaskResult execute() {
        try {
            // 1. Retrieve remote configuration
            String remoteConfigString = CoreInstance.getInstance(context).getSharedPreferences()
                    .getString("remote_configuration", null);
            RemoteSdkConfig config = new RemoteSdkConfig();
            // Missing config, or a null from fromJson, falls back to a default RemoteSdkConfig.
            // Unparsable JSON throws into the catch before the assignment, so the current instance
            // stays.
            if (remoteConfigString != null) {
                RemoteSdkConfig newConfig = RemoteSdkConfig.fromJson(new JSONObject(remoteConfigString));
                if (newConfig != null)
                    config = newConfig;
            }

            // 2. Assign the config object to static variable
            RemoteSdkConfig.instance = config;

            // 3. Initialize the sent activity tracker
            Set<String> sentActivities = CoreInstance.getInstance(context).getSharedPreferences()
                    .getStringSet("sent_activity_list", null);
            if (sentActivities != null) {
                // addAll merges into the existing set without clearing it.
                SentActivityTracker.getInstance().sentActivities.addAll(sentActivities);
            }
            // Debug builds force logging on for signed builds and set log level 5.
            if (CoreInstance.getInstance(context).isDebugBuild()) {
                SdkConfig.getInstance().isLogEnabledForSignedBuild = true;
                SdkConfig.getInstance().logLevel = 5;
            }
        } catch (Exception e) {
            Log.logger.e("LoadConfigurationFromDiskTask loadRemoteConfigFromDisk() : Exception ", e);
        }
        return null;
    }

    @Override
    public String getTaskTag() {
        return "LOAD_CONFIGURATION_FROM_DISK";
    }

    @Override
    public boolean isSynchronous() {
        return true;
    }
}
