/*
 * Drives periodic campaign syncing. scheduleServerSync arranges a future wake-up through
 * JobScheduler on Lollipop and later, or a one-shot RTC_WAKEUP alarm before that, and
 * syncCampaigns queues an immediate ServerSyncTask on the EventTracker and then reschedules. The
 * task builds a SyncRequest and calls back into processSyncResult on a worker thread. That method
 * fetches through the shared CampaignDependencies, records the time under last_message_sync on
 * success and hands each returned message map to PushRouter. shouldSync gates both the scheduling
 * and the task itself.
 */
package k.p.pushamp;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.common.sdk.base.util.SdkUtils;
import app.engage.core.AttributeUtils;
import app.engage.core.CoreInstance;
import app.engage.core.EventTracker;
import app.engage.core.Log;
import app.engage.core.RemoteSdkConfig;
import k.p.b.model.JobCompleteInfo;
import notification.click.PushRouter;
import k.p.pushamp.campaign.CampaignDependencies;
import k.p.pushamp.campaign.remote.ServerSyncTask;
import k.p.pushamp.campaign.sync.SyncRequest;
import k.p.pushamp.campaign.sync.SyncResult;

import com.moengage.push.PushManager;
import com.moengage.pushamp.PushAmpAlarmReceiver;
import com.moengage.pushamp.PushAmpSyncJob;

import java.util.List;
import java.util.Map;

public class PushAmpController {
    /**
     * Holds the local store, which supplies the context, config and sync delay, and the remote
     * repository; both are dereferenced here and in ServerSyncTask without null checks.
     */
    public final CampaignDependencies dependencies;

    public PushAmpController(CampaignDependencies dependencies) {
        this.dependencies = dependencies;
    }

    public void scheduleServerSync(Context context) {
        Log.logVerbose("PushAmp_PushAmpController scheduleServerSync() : Will schedule server sync.");
        // Returns before any scheduling when push is opted out or when the app or push-amp is
        // disabled in the remote config, so no new job or alarm is set.
        if(!shouldSync())
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // The delay in milliseconds is read fresh from the remote config on each call. The job
            // may run no sooner than this and must run within one more hour (3600000 ms); for
            // example, a 900000 ms delay gives a window from 15 to 75 minutes.
            long syncDelay = dependencies.localStore.getSyncDelay();
            Log.logVerbose("PushAmp_PushAmpController scheduleSyncJob() : scheduling sync job");

            ComponentName pushAmpComponent = new ComponentName(context, PushAmpSyncJob.class);

            // A fixed job id means that scheduling again replaces the pending job instead of
            // adding a second one.
            JobInfo.Builder builder = new JobInfo.Builder(20002, pushAmpComponent);
            builder.setOverrideDeadline(syncDelay+3600000L);
            builder.setMinimumLatency(syncDelay);
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            // Persisting across reboots requires the boot-completed permission, so without it the
            // job is left unpersisted rather than being rejected by JobScheduler.
            if (SdkUtils.hasPermission(context, Manifest.permission.RECEIVE_BOOT_COMPLETED)) {
                builder.setPersisted(true);
            }
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                jobScheduler.schedule(builder.build());
            }

        } else {
            final long syncDelay = dependencies.localStore.getSyncDelay();
            Log.logVerbose("PushAmp_PushAmpController scheduleSyncAlarm() : Scheduling sync alarm");
            // Pre-Lollipop path: the constant action, request code and FLAG_UPDATE_CURRENT yield
            // an equal PendingIntent on every call, so AlarmManager.set replaces any earlier
            // pending sync alarm.
            Intent intent = new Intent(context, PushAmpAlarmReceiver.class);
            intent.setAction("ACTION_SYNC_MESSAGES");
            PendingIntent pendingIntent = PendingIntent
                    .getBroadcast(context, 20001, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                // The trigger is an absolute wall-clock time, the current time plus the delay, and
                // RTC_WAKEUP wakes the device when it fires.
                alarmManager.set(AlarmManager.RTC_WAKEUP,
                        AttributeUtils.getCurrentTimeMillis()+syncDelay, pendingIntent);
            }
        }
    }


    /**
     * Queues an immediate sync marked as not coming from app open, then arranges the next one; the
     * callback travels with the task and is notified after processing.
     */
    public void syncCampaigns(final Context context, @Nullable JobCompleteInfo callback) {
        dispatchSync(context, false, callback);
        scheduleServerSync(context);
    }

    /**
     * Performs no network work itself; the fetch happens inside ServerSyncTask.execute when
     * EventTracker runs the task.
     */
    public final void dispatchSync(final Context context,final boolean onAppOpen, JobCompleteInfo callback) {
        ServerSyncTask task = new ServerSyncTask(context, onAppOpen, callback);
        EventTracker.getInstance(context).enqueueTask(task);
    }

    @WorkerThread
    public void processSyncResult(Context context, SyncRequest request) {
    // This is a blocking fetch and parse. ResponseParser.parseSyncResponse returns a SyncResult on
    // every path, with success false on any failure.
    SyncResult result = dependencies.remoteRepository.fetchCampaigns(request);
    if (result.success) {
            // The time is stored only on success, so after a failure the next request still
            // carries the older last_message_sync value as last_updated.
            long syncTime = AttributeUtils.getCurrentTimeMillis();
            SharedPreferences preferences =
                    CoreInstance.getInstance(dependencies.localStore.context).getPreferences();
            if (preferences != null) {
                preferences.edit().putLong("last_message_sync", syncTime).apply();
            }
    }
    if (result.success) {
            // A successful result can still hold null messages, for an empty body or a missing
            // messagesInfo, and then nothing is shown.
            List<Map<String, String>> messages = result.messages;
            if (messages != null) {
                Log.logVerbose("PushAmp_PushAmpController showPush() : Push Amp synced. Will try to show messages.");
                if (messages == null) {
                    Log.logVerbose("PushAmp_PushAmpController showPush(): No push messages to be shown");
                } else if (PushManager.b().a() == null) {
                    Log.logError("PushAmp_PushAmpController showPush() : Cannot show push, push module not found");
                } else {
                    // Each map already carries the moe_push_source and from_appOpen entries added
                    // by ResponseParser.
                    for (Map<String, String> message : messages) {
                        PushRouter.getInstance().showPush(context, message);
                    }
                }
            }
        }
    }
    /**
     * Checks run in order: push opt-out, then app enabled, then push-amp enabled. The first
     * failing check logs and returns false, and the config is re-read on every call.
     */
    public boolean shouldSync() {
        Context context = dependencies.localStore.context;
        if(CoreInstance.getInstance(context).isPushOptedOut()) {
            Log.logError("PushAmp_PushAmpController shouldSync() : Push notifications are opted out, disabling push-amp.");
            return false;
        }
        RemoteSdkConfig config = dependencies.localStore.getConfig();
        if(!config.appEnabled) {
            Log.logError("PushAmp_PushAmpController shouldSync() : App is disabled, disabling push-amp.");
            return false;
        }
        if(!config.isPushAmpEnabled) {
            Log.logError("PushAmp_PushAmpController shouldSync() : Push amp is disabled.");
            return false;
        }
        return true;
    }
}
