// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): the contract of the SDK's content provider (authority and table URIs).
package com.moe.pushlibrary.providers;

import android.content.Context;
import android.net.Uri;

public class MoEDataContract {

    public interface BaseColumns {
        String _ID = "_id";
    }

    /** The provider's authority. */
    public static String a(Context context) {
        return context.getPackageName() + ".moegenerated";
    }

    static Uri table(Context context, String path) {
        return Uri.parse("content://" + a(context) + "/" + path);
    }

    /** Push campaigns already received. */
    public static class f {
        public static Uri a(Context context) {
            return table(context, "campaignlist");
        }
    }

    /** Device-trigger campaigns: b is the projection in the column order readers rely on, c the sort order. */
    public static class h {
        public static final String[] b = {"_id", "campaign_id", "event_name", "payload", "campaign_payload",
                "campaign_type", "max_count", "minimum_delay", "should_show_offline", "max_sync_delay_time",
                "expiry_time", "priority", "last_show_time", "show_count", "last_updated_time", "status",
                "should_ignore_dnd", "delay_before_showing"};
        public static final String c = "priority DESC, last_updated_time DESC";

        public static Uri a(Context context) {
            return table(context, "dtcampaign");
        }
    }

    /** In-app campaigns. */
    public static class p {
        public static Uri a(Context context) {
            return table(context, "inappv3");
        }
    }

    /** Inbox messages. */
    public static class r {
        public static Uri a(Context context) {
            return table(context, "messages");
        }
    }
}
