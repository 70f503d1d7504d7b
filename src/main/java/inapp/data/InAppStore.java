package inapp.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.moe.pushlibrary.providers.MoEDataContract;

import java.util.List;

import app.engage.core.AttributeUtils;
import app.engage.core.CoreInstance;
import app.engage.core.Log;
import app.engage.inapp.model.campaign.InAppCampaign;

/**
 * The in-app campaigns and their stats in the engagement SDK's content provider, and the sync
 * times in its preferences.
 */
public class InAppStore {

    public final Context context;
    public final Uri campaignTableUri;
    public final Uri statsTableUri;
    public final InAppMarshallingHelper marshallingHelper = new InAppMarshallingHelper();

    public InAppStore(Context context) {
        this.context = context;
        this.campaignTableUri = MoEDataContract.p.a(context);
        this.statsTableUri = Uri.parse("content://" + MoEDataContract.a(context) + "/inappstats");
    }

    public void setLastSyncTime(long time) {
        CoreInstance.getInstance(context).getSharedPreferences().edit().putLong("inapp_last_sync_time", time).apply();
    }

    public void setLastStatsSyncTime(long time) {
        CoreInstance.getInstance(context).getSharedPreferences().edit().putLong("inapp_last_stats_sync_time", time).apply();
    }

    /**
     * A campaign already stored is updated and keeps its local state (shows, clicks); a new one is
     * inserted.
     */
    public void saveCampaigns(List<InAppCampaign> campaigns) {
        if (campaigns == null) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        for (InAppCampaign campaign : campaigns) {
            try {
                ContentValues values = marshallingHelper.toContentValues(campaign);
                String[] args = new String[]{campaign.campaignMeta.campaignId};
                if (isStored(args)) {
                    values.remove("state");
                    resolver.update(campaignTableUri, values, "campaign_id = ?", args);
                } else {
                    resolver.insert(campaignTableUri, values);
                }
            } catch (Exception e) {
                Log.logger.e("INAPP_InAppStore saveCampaigns() : ", e);
            }
        }
    }

    private boolean isStored(String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(campaignTableUri, new String[]{"_id"}, "campaign_id = ?", args, null);
            return cursor != null && cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Removes the campaigns whose deletion time has passed.
     */
    public void deleteExpiredCampaigns() {
        try {
            context.getContentResolver().delete(campaignTableUri, "deletion_time < ? ",
                    new String[]{String.valueOf(AttributeUtils.currentTime())});
        } catch (Exception e) {
            Log.logger.e("INAPP_InAppStore deleteExpiredCampaigns() : ", e);
        }
    }
}
