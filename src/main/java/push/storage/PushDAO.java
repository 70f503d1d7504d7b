/*
 * Records push campaigns through the app's ContentResolver, using two content URIs. One URI holds
 * campaign IDs with an expiry time; saveCampaignId writes to it and doesCampaignExist checks it.
 * The other holds whole payloads; saveCampaign writes to it, doesCampaignExistInInbox checks it
 * and updateNotificationClick marks rows clicked. updateNotificationClick relies on the
 * "MOE_MSG_RECEIVED_TIME" value that saveCampaign stores as gtime, so both must read the same
 * bundle key. Each database method catches and logs its own exceptions rather than throwing.
 */
package push.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.moe.pushlibrary.providers.MoEDataContract;

import java.util.Set;

import app.engage.core.AttributeUtils;
import app.engage.core.Log;
import app.engage.core.RemoteSdkConfig;
import push.notification.channel.TtlParser;

import org.json.JSONObject;

public class PushDAO {

    /**
     * The field is volatile so that the double-checked locking in getInstance cannot hand another
     * thread a partly built object.
     */
    public static volatile PushDAO instance;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static PushDAO getInstance() {
        if (instance == null) {
            synchronized (PushDAO.class) {
                if (instance == null) {
                    instance = new PushDAO();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when at least one row with this ID exists. An ID rejected by
     * AttributeUtils.isEmpty, a null cursor, an empty result or any exception all give false.
     */
    public boolean doesCampaignExist(Context context, String campaignID){
        Cursor cursor = null;
        try {
            if (AttributeUtils.isEmpty(campaignID))
                return false;

            cursor = context.getContentResolver().query(MoEDataContract.f.a(context), new String[]{"campaign_id"},
                    "campaign_id=?", new String[]{campaignID},
                    null);
            if (cursor == null || !cursor.moveToFirst())
                return false;

            return true;

        } catch (Exception e) {
            Log.logger.e("PushDAO doesCampaignExists() ", e);
        } finally {
            // Closing in finally releases the cursor after the early return as well as after an
            // exception.
            if (cursor != null)
                cursor.close();
        }
        return false;
    }

    public void saveCampaignId(Context context, String campaignId) {
        try {
            ContentValues values = new ContentValues();
            values.put("campaign_id", campaignId);

            // Stores an absolute expiry, the current time plus the remotely configured offset; for
            // example, a current time of 1,000 with an offset of 500 stores 1,500.
            long newExpiry = AttributeUtils.currentTime() + RemoteSdkConfig.getInstance().expiryOffset;
            values.put("ttl", newExpiry);

            context.getContentResolver().insert(MoEDataContract.f.a(context), values);
        } catch (Exception e) {
            Log.logger.f("PushDAO saveCampaignId() ", e);
        }
    }

    public final boolean doesCampaignExistInInbox(Context context, String campaignID) {
        Cursor cursor = null;
        try {
            if (AttributeUtils.isEmpty(campaignID))
                return false;

            cursor = context.getContentResolver().query(MoEDataContract.r.a(context), new String[]{"campaign_id"},
                    "campaign_id = ? ", new String[]{campaignID},
                    null);
            if (cursor == null || !cursor.moveToFirst())
                return false;

            return true;

        } catch (Exception e) {
            Log.logger.e("PushDAO doesCampaignExistInInbox() : ", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return false;
    }

    /**
     * Returns the number of updated rows: 0 means no row matched, and -1 means the received time
     * was missing or an exception occurred.
     */
    public int updateNotificationClick(Context context, Bundle extras) {
        int status = -1;
        try {
            ContentValues values = new ContentValues();
            values.put("msgclicked", true);
            String campaignID = extras.getString("gcm_campaign_id");
            // If the campaign is not in the inbox, match by received time
            if (doesCampaignExistInInbox(context, campaignID)) {
                status =  context.getContentResolver().update(MoEDataContract.r.a(context), values,
                        "campaign_id = ? ", new String[]{campaignID});
            } else {
                // Matching on gtime works because saveCampaign stores this same received time
                // there; -1 marks an absent key.
                long receivedTime = extras.getLong("MOE_MSG_RECEIVED_TIME", -1L);
                if (receivedTime == -1L) {
                    Log.logError("PushDAO updateNotificationClick() : Cannot update click, received time not present.");
                    return -1;
                }
                status =  context.getContentResolver().update(MoEDataContract.r.a(context), values,
                        "gtime = ? ", new String[]{String.valueOf(receivedTime)});
            }
            // Observers are notified only when at least one row actually changed.
            if (status > 0) {
                context.getContentResolver().notifyChange(MoEDataContract.r.a(context), null);
            }

        } catch (Exception e) {
            Log.logger.e("PushDAO updateNotificationClick() : ", e);
        }
        return status;
    }

    public void saveCampaign(Context context, final Bundle payLoad) {
        try {
            Set<String> keys = payLoad.keySet();
            JSONObject jsonObject = new JSONObject();
            // Each value is put into the JSON separately, so a value that fails to convert is
            // logged and skipped without losing the rest of the payload.
            for (String key : keys) {
                try {
                    jsonObject.put(key, payLoad.get(key));
                } catch (Exception e) {
                    Log.logger.f("MoEngageNotificationUtils: convertBundletoJSONString", e);
                }
            }
            String msg = jsonObject.toString();
            ContentValues contentValues = new ContentValues();
            contentValues.put("msg", msg);

            // If the key is absent, getLong returns 0, and the 90-day fallback below would then
            // count from time zero.
            long receivedTime = payLoad.getLong("MOE_MSG_RECEIVED_TIME");
            contentValues.put("gtime", receivedTime);
            contentValues.put("msgclicked", 0);


            long msgTTL;
            // The order of precedence is inbox_expiry multiplied by 1000 (so "60" becomes 60,000),
            // then gcm_msgttl as read by TtlParser, then 90 days after receipt. The 90L keeps that
            // product in long arithmetic: 7,776,000,000 exceeds the int range, and a receipt time
            // of 1,000 gives 7,776,001,000.
            if (payLoad.containsKey("inbox_expiry")) {
                msgTTL = Long.parseLong(payLoad.getString("inbox_expiry")) * 1000L;
            } else if (payLoad.containsKey("gcm_msgttl")) {
                msgTTL = TtlParser.parse(payLoad.getString("gcm_msgttl"));
            } else {
                msgTTL = receivedTime + 90L * 24 * 60 * 60 * 1000; //make ttl as 90 days if not provided.
            }

            contentValues.put("msgttl", msgTTL);
            // The tag falls back to "general" when the payload carries none.
            contentValues.put("msg_tag", payLoad.getString("gcm_msg_tag", "general"));
            contentValues.put("campaign_id", payLoad.getString("gcm_campaign_id"));

            // A null URI from insert means the row was not added; that is logged as an error
            // rather than thrown.
            Uri uri = context.getContentResolver().insert(MoEDataContract.r.a(context), contentValues);
            if (uri != null) {
                Log.logVerbose("PushDAO saveCampaign() : Add a new record with entry: " + uri);
            } else {
                Log.logError("PushDAO saveCampaign() : Failed to add notification to inbox.");
            }
        } catch (Exception e) {
            Log.logger.e("PushDAO saveCampaign() : ", e);
        }
    }

}
