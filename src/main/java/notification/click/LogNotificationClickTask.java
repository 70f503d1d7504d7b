/*
 * Runs a background task that records a notification click from the intent's extras and then hands
 * the intent to TtlParser for click handling. execute() stops early, calling neither, when the
 * intent, its extras or the campaign id is missing or empty, and isSynchronous() reports false.
 */
package notification.click;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.moengage.core.executor.TaskResult;

import app.engage.core.AttributeUtils;
import app.engage.core.Log;
import k.p.b.analytics.AnalyticsHelper;
import k.p.b.task.BaseTask;
import push.notification.channel.TtlParser;

public class LogNotificationClickTask extends BaseTask {

    public Intent clickIntent;
    /**
     * Passed as is to AnalyticsHelper.onNotificationClicked.
     */
    public boolean logEnabled;

    public LogNotificationClickTask(Context context, Intent intent, boolean logNotificationClickEvent) {
        super(context);
        clickIntent = intent;
        logEnabled = logNotificationClickEvent;
    }

    @Override
    public TaskResult execute() {
        try {
            Log.logVerbose("LogNotificationClickTask execute() : Started Execution.");
            if (clickIntent == null) {
                // Each early return hands back result as it stands, without the update made after
                // a handled click.
                return result;
            }
            Bundle notificationPayload = clickIntent.getExtras();
            if (notificationPayload == null) {
                return result;
            }
            // Payloads without a campaign id are not tracked
            if (AttributeUtils.isEmpty(TtlParser.getCampaignId(notificationPayload))) {
                return result;
            }

            // The click is recorded before TtlParser handles the intent, so a failure inside the
            // recording skips the handling.
            AnalyticsHelper.getInstance(context).onNotificationClicked(context, notificationPayload, logEnabled);

            TtlParser.handleNotificationClick(context, clickIntent);
            result.a(true);
            Log.logVerbose("LogNotificationClickTask execute() : Completed Execution.");
        } catch (Exception e) {
            Log.logger.e("LogNotificationClickTask execute() : Exception ", e);
        }
        return result;
    }

    @Override
    public String getTaskTag() {
        return "LOG_NOTIFICATION_CLICK";
    }

    @Override
    public boolean isSynchronous() {
        return false;
    }
}
