/*
 * Coordinates in-app campaign data between the server and local storage. The server is reached
 * through the MetaHolder's API manager and response parser, and storage through the DAO and its
 * store. syncCampaignMeta sends the user payload and stores the returned campaigns and sync
 * settings. fetchCampaignPayload, fetchPayload and fetchTestCampaign request single campaigns, and
 * clearAll wipes campaign files, rows, sync times and stats. Of the fetch and sync methods, only
 * fetchPayload lets exceptions reach its caller; the others return false or null instead.
 */
package inapp.data;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.WorkerThread;

import com.moe.pushlibrary.providers.MoEDataContract;

import java.util.HashSet;
import java.util.Set;

import app.engage.core.AttributeUtils;
import app.engage.core.CoreInstance;
import app.engage.core.FileManager;
import app.engage.core.Log;
import app.engage.core.SdkConfig;
import com.moengage.inapp.InAppController;
import app.engage.inapp.model.CampaignPayload;
import app.engage.inapp.model.CampaignRequest;
import app.engage.inapp.model.CampaignResponse;
import app.engage.inapp.model.SyncRequest;
import app.engage.inapp.model.SyncResponse;
import app.engage.inapp.model.TestCampaignResponse;
import inapp.meta.task.MetaHolder;

public class InAppRepository {

    public final InAppDao dao;

    /**
     * Supplies apiManager, which sends the requests, and responseParser, which turns the replies
     * into response models.
     */
    public final MetaHolder remoteSource;

    /**
     * Cleanup helper that deleteExpired applies to the DAO.
     */
    public final InAppCleanupHelper localSource;

    public InAppRepository(InAppDao dao, MetaHolder remoteSource, InAppCleanupHelper localSource) {
        this.dao = dao;
        this.remoteSource = remoteSource;
        this.localSource = localSource;
    }

    @WorkerThread
    public boolean syncCampaignMeta() {
        try {
            Log.logVerbose("INAPP_InAppRepository fetchCampaignMeta() : Fetching in-app campaign meta");
            SyncRequest payload = new SyncRequest(dao.getUserInfo());
            SyncResponse response = remoteSource.responseParser.parseSyncResponse(remoteSource.apiManager.syncMeta(payload));
            Log.logVerbose("INAPP_InAppRepository fetchInAppCampaignMeta() : Sync Success: " + response.isSuccessful);
            Log.logVerbose("INAPP_InAppRepository fetchInAppCampaignMeta() : Sync Interval: " + response.syncInterval);
            Log.logVerbose("INAPP_InAppRepository fetchInAppCampaignMeta() : Global Delay: " + response.globalDelay);
            
            // The time is taken after the reply has been parsed, and it becomes the recorded last
            // sync time.
            long fetchTime = AttributeUtils.currentTime();
            if (response.isSuccessful) {
                // The sync time and campaigns are written only on success, so a failed sync keeps
                // the previous ones.
                dao.store.setLastSyncTime(fetchTime);
                dao.store.saveCampaigns(response.campaigns);
                // A sync interval of zero or less is ignored, while a global delay of 0 is stored;
                // for example, a delay of 0 is written but -1 is not.
                if (response.syncInterval > 0) {
                    CoreInstance.getInstance(dao.store.context).getSharedPreferences().edit()
                            .putLong("inapp_api_sync_delay", response.syncInterval)
                            .apply();
                }
                if (response.globalDelay >= 0) {
                    CoreInstance.getInstance(dao.store.context).getSharedPreferences().edit()
                            .putLong("in_app_global_delay", response.globalDelay)
                            .apply();
                }
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Log.logger.e("INAPP_InAppRepository fetchCampaignMeta() : Exception ", e);
            return false;
        }
    }

    public boolean isEnabled() {
        // In-app is treated as enabled unless the lifecycle opt-out flag is set in the SDK config.
        return !SdkConfig.getInstance().isLifecycleInAppOptedOut;
    }

    public void deleteExpired() {
        localSource.cleanUp(dao);
    }

    @Nullable
    @WorkerThread
    public CampaignPayload fetchCampaignPayload(CampaignRequest request, boolean isPersistent) {
        try {
            Log.logVerbose("INAPP_InAppRepository fetchCampaignPayload() : Will try to fetch campaign payload.");
            CampaignResponse response = remoteSource.responseParser.parseCampaignResponse(remoteSource.apiManager.fetchCampaign(request));
            // On an unsuccessful response, the controller is notified when the request failed, and
            // again when the status is neither 409 nor 200. A response that meets both conditions
            // causes two notifications before null is returned.
            if (!response.isSuccessful) {
                if (response.requestFailed) {
                    InAppController controller = InAppController.getInstance();
                    String campaignId = request.campaignId;
                    AttributeUtils.currentTimestamp();
                    controller.onCampaignFetchFailed();
                }
                if (response.statusCode != 409 && response.statusCode != 200) {
                    InAppController controller = InAppController.getInstance();
                    String campaignId = request.campaignId;
                    AttributeUtils.currentTimestamp();
                    controller.onCampaignFetchFailed();
                }
                return null;
            }
            if (response.payload != null) {
                // A payload without a primary widget (-1) is returned only for persistent
                // campaigns; otherwise the result is null.
                if (response.payload.primaryWidget == -1 && !isPersistent) {
                    Log.logError("INAPP_InAppRepository fetchCampaignPayload() : Primary widget missing for a campaign, which isn't persistent. Cannot show campaign. ");
                    return null;
                }
            }
            return response.payload;
        } catch (Exception e) {
            Log.logger.e("INAPP_InAppRepository fetchCampaignPayload() : Exception ", e);
            return null;
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void clearAll(Context context) {
        // The controller is reset before any stored data is touched.
        InAppController.getInstance().reset();
        InAppStore store = dao.store;
        FileManager fileManager = new FileManager(store.context);
        // Campaign ids are read before any rows are deleted, because each directory removed below
        // is addressed by its campaign id.
        Set<String> campaignIds = null;
        Cursor cursor = null;
        try {
            cursor = store.context.getContentResolver()
                    .query(store.campaignTableUri, new String[]{"campaign_id"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                campaignIds = new HashSet<String>();
                do {
                    campaignIds.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.logger.e("InAppDAO campaignsEligibleForDeletion() : ", e);
            // A failed query only skips the directory deletion; deleting the rows, resetting the
            // sync times and clearing the stats still go ahead.
            campaignIds = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (campaignIds != null) {
            for (String id : campaignIds) {
                fileManager.deleteDirectory(id);
            }
        }
        store.context.getContentResolver().delete(MoEDataContract.p.a(store.context), null, null);
        store.setLastSyncTime(0L);
        store.setLastStatsSyncTime(0L);
        // Stats deletion has its own try, so a failure there is logged and deleteExpired still
        // runs.
        try {
            store.context.getContentResolver().delete(store.statsTableUri, null, null);
        } catch (Exception e) {
            Log.logger.e("InAppDAO deleteAllStats() : ", e);
        }
        deleteExpired();
    }

    @Nullable
    @WorkerThread
    public TestCampaignResponse fetchTestCampaign(String stid) {
        try {
            // The stid is sent together with the current user payload, and any failure in
            // building, sending or parsing yields null.
            CampaignRequest payload = new CampaignRequest(dao.getUserInfo(), stid);
            return remoteSource.responseParser.parseTestCampaignResponse(remoteSource.apiManager.fetchTestCampaign(payload));
        } catch (Exception e) {
            Log.logger.e("INAPP_InAppRepository fetchTestCampaignPayload() : Exception ", e);
            return null;
        }
    }

    @Nullable
    @WorkerThread
    public CampaignPayload fetchPayload(CampaignRequest request) {
        // Unlike fetchCampaignPayload, this method has no catch and no primary-widget check.
        // Network and parse exceptions reach the caller.
        CampaignResponse response = remoteSource.responseParser.parsePayloadResponse(remoteSource.apiManager.fetchCampaign(request));
        if (response.isSuccessful) {
            return response.payload;
        }
        // Failure handling matches fetchCampaignPayload: the same two conditions notify the
        // controller before null is returned.
        if (response.requestFailed) {
            InAppController controller = InAppController.getInstance();
            String campaignId = request.campaignId;
            AttributeUtils.currentTimestamp();
            controller.onCampaignFetchFailed();
        }
        if (response.statusCode != 409 && response.statusCode != 200) {
            InAppController controller = InAppController.getInstance();
            String campaignId = request.campaignId;
            AttributeUtils.currentTimestamp();
            controller.onCampaignFetchFailed();
        }
        return null;
    }
}
