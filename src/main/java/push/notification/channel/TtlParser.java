package push.notification.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import push.storage.PushDAO;

/**
 * Helpers for campaign push payloads: time-to-live, campaign id and click bookkeeping.
 */
public class TtlParser {

    /**
     * The ttl is given in seconds, like inbox_expiry; a non-numeric value throws
     * NumberFormatException.
     */
    public static long parse(String ttl) {
        return Long.parseLong(ttl.trim()) * 1000L;
    }

    /**
     * Null for a null payload or one without a campaign id.
     */
    public static String getCampaignId(Bundle payload) {
        if (payload == null) {
            return null;
        }
        return payload.getString("gcm_campaign_id");
    }

    /**
     * Marks the clicked campaign as read in the inbox.
     */
    public static void handleNotificationClick(Context context, Intent clickIntent) {
        Bundle extras = clickIntent.getExtras();
        if (extras == null) {
            return;
        }
        PushDAO.getInstance().updateNotificationClick(context, extras);
    }
}
