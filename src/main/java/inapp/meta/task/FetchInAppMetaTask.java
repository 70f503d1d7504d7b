/*
 * Runs a synchronous task that decides from stored preferences whether in-app campaign metadata
 * needs a server sync, syncs it through the repository when needed, and on success removes expired
 * campaigns before calling into the controller. The outcome is written into the inherited result,
 * which is returned on every path.
 */
package inapp.meta.task;

import android.content.Context;

import com.moe.pushlibrary.models.Event;
import com.moengage.core.executor.TaskResult;
import com.moengage.inapp.InAppController;

import app.engage.core.AttributeUtils;
import app.engage.core.Log;
import k.p.b.task.BaseTask;
import app.engage.inapp.InAppStoreFactory;
import inapp.data.InAppRepository;

public class FetchInAppMetaTask extends BaseTask {

    public FetchInAppMetaTask(Context context) {
        super(context);
    }

    @Override
    public String getTaskTag() {
        return "FETCH_IN_APP_META_TASK";
    }

    @Override
    public boolean isSynchronous() {
        return true;
    }

    @Override
    public TaskResult execute() {
        try {
            Log.logVerbose("INAPP_FetchMetaTask execute() : Fetching InApp Meta");
            InAppStoreFactory inAppStoreFactory = InAppStoreFactory.getInstance();
            InAppRepository repository = inAppStoreFactory.getRepository(context);
            InAppController dataModelController = InAppController.g();
            // With no stored value this is 0, so 0 + delay falls far below any real clock time and
            // a sync always runs.
            long lastSyncTime = repository.dao.preferences.getSharedPreferences()
                    .getLong("inapp_last_sync_time", 0L);
            final long currentTime = AttributeUtils.currentTimeMs();
            // The default of 900 is added unconverted to millisecond timestamps below.
            long savedSyncDelay = repository.dao.preferences.getSharedPreferences()
                    .getLong("inapp_api_sync_delay", 900L);
            // Sync is skipped only when e() is true and the window is still open, e.g. last
            // 1,000,000 + delay 900 = 1,000,900 >= now 1,000,500.
            boolean shouldServerSync =
                    !(dataModelController.e() && lastSyncTime + savedSyncDelay >= currentTime);
            if (!shouldServerSync) {
                Log.logError("INAPP_FetchMetaTask execute() : Serve sync not required. Next Sync will happen at: " + AttributeUtils.formatTimestamp(repository.dao.preferences.getSharedPreferences()
                        .getLong("inapp_last_sync_time", 0L)));
                // Returns the result without recording any success flag.
                return result;
            }
            boolean successfulSync = repository.syncCampaignMeta();
            // Only after a successful sync are expired campaigns cleared and the controller updated,
            // and the events from d() replayed through a(context, event).
            if (successfulSync) {
                repository.dao.deleteExpiredCampaignIds();
                repository.deleteExpired();
                dataModelController.d(context);
                for (Event event : dataModelController.d()) {
                    dataModelController.a(context, event);
                }
            }
            // Runs whether or not the sync succeeded.
            dataModelController.a();
            result.a(successfulSync);
            Log.logVerbose("INAPP_FetchMetaTask execute() : Task Complete");
        } catch (Exception e) {
            // Any exception is logged and swallowed, and the result is returned as it stands.
            Log.logger.e("INAPP_FetchMetaTask execute() : Exception ", e);
        }
        return result;
    }

}
