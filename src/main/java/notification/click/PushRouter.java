package notification.click;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.draviria.joyride.R;

import java.util.Map;

import app.engage.core.Log;
import push.notification.channel.NotificationChannelHelper;
import push.notification.channel.TtlParser;
import push.storage.PushDAO;

/**
 * Shows the engagement campaign pushes: payloads that carry a campaign id. Every other payload is
 * left to the app's own notification handling.
 */
public class PushRouter {

    public static volatile PushRouter instance;

    public static PushRouter getInstance() {
        if (instance == null) {
            synchronized (PushRouter.class) {
                if (instance == null) {
                    instance = new PushRouter();
                }
            }
        }
        return instance;
    }

    public boolean canHandlePayload(Map<String, String> payload) {
        return payload != null && !TextUtils.isEmpty(payload.get("gcm_campaign_id"));
    }

    public boolean canHandleExtras(Bundle extras) {
        return !TextUtils.isEmpty(TtlParser.getCampaignId(extras));
    }

    public void handlePayload(Context context, Map<String, String> payload) {
        Bundle extras = new Bundle();
        for (Map.Entry<String, String> entry : payload.entrySet()) {
            extras.putString(entry.getKey(), entry.getValue());
        }
        route(context, extras);
    }

    public void showPush(Context context, Map<String, String> payload) {
        if (canHandlePayload(payload)) {
            handlePayload(context, payload);
        }
    }

    /**
     * Saves the campaign to the inbox and posts it. A campaign already shown is not posted again.
     */
    public void route(Context context, Bundle extras) {
        if (!canHandleExtras(extras)) {
            Log.logError("PushRouter route() : no campaign id, ignoring payload");
            return;
        }
        String campaignId = TtlParser.getCampaignId(extras);
        PushDAO dao = PushDAO.getInstance();
        if (dao.doesCampaignExist(context, campaignId)) {
            Log.logVerbose("PushRouter route() : campaign already shown: " + campaignId);
            return;
        }
        extras.putLong("MOE_MSG_RECEIVED_TIME", System.currentTimeMillis());
        dao.saveCampaignId(context, campaignId);
        dao.saveCampaign(context, extras);

        NotificationChannelHelper channels = NotificationChannelHelper.getInstance();
        String channelId = channels.getChannelId(extras);
        if (channelId == null || !channels.channelExists(context, channelId)) {
            channels.createFallbackChannelIfRequired(context);
            channelId = "moe_default_channel";
        }

        Intent clickIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (clickIntent == null) {
            clickIntent = new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
        }
        clickIntent.putExtras(extras);
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int requestCode = campaignId.hashCode();
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String body = extras.containsKey("body") ? extras.getString("body") : extras.getString("message", "");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(extras.getString("title", ""))
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(requestCode, builder.build());
    }
}
