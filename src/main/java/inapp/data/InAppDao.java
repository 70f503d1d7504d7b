/*
 * Gives the in-app data layer one access point to the campaign store, the core instance's shared
 * preferences and the user payload. deleteExpiredCampaignIds reads, through the content resolver,
 * the ids of campaigns whose deletion_time has passed. It deletes each one's file directory and
 * then asks the store to drop the expired rows. getSyncConfig bundles the stored global delay, the
 * last shown time and the current time.
 */
package inapp.data;

import android.content.Context;
import android.database.Cursor;

import java.util.HashSet;
import java.util.Set;

import app.engage.core.AttributeUtils;
import app.engage.core.CoreInstance;
import app.engage.core.FileManager;
import app.engage.core.LazyFactory;
import app.engage.core.Log;
import k.p.b.model.SdkPayload;
import app.engage.inapp.model.AuditionAdapter;

import org.json.JSONException;

public class InAppDao {

    public CoreInstance preferences;
    public InAppStore store;

    public InAppDao(Context context) {
        preferences = CoreInstance.getInstance(context);
        this.store = new InAppStore(context);
    }

    public SdkPayload getUserInfo() throws JSONException {
        return LazyFactory.createPayload(store.context);
    }

    public void deleteExpiredCampaignIds() {
        Context context = store.context;
        FileManager fileHandler = new FileManager(context);
        // Stays null when the query fails or returns no rows, so no directory is deleted then, yet
        // the store cleanup below still runs.
        Set<String> expiredCampaignIds = null;
        Cursor cursor = null;
        try {
            String[] projection = new String[]{"campaign_id"};
            String selection = "deletion_time < ? ";
            // A row is expired when its deletion time is strictly earlier than now; with now =
            // 1000, a row holding 999 qualifies and one holding 1000 does not.
            String[] selectionArgs = new String[]{String.valueOf(AttributeUtils.currentTime())};
            cursor = store.context.getContentResolver()
                    .query(store.campaignTableUri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                Set<String> campaignIds = new HashSet<String>();
                do {
                    final String campaignId = cursor.getString(0);
                    campaignIds.add(campaignId);
                } while (cursor.moveToNext());
                expiredCampaignIds = campaignIds;
            }
        } catch (Exception e) {
            Log.logger.e("InAppDAO campaignsEligibleForDeletion() : ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (expiredCampaignIds != null) {
            for (String id : expiredCampaignIds) {
                fileHandler.deleteDirectory(id);
            }
        }
        // The ids must be read before this call, because the directories are found through the
        // rows it removes.
        store.deleteExpiredCampaigns();
    }

    public AuditionAdapter getSyncConfig() {
        // When the keys were never written, the global delay defaults to 900 and the last shown
        // time to 0.
        return new AuditionAdapter(
                preferences.getSharedPreferences().getLong("in_app_global_delay", 900L),
                preferences.getSharedPreferences().getLong("MOE_LAST_IN_APP_SHOWN_TIME", 0L),
                AttributeUtils.currentTime()
        );
    }
}
