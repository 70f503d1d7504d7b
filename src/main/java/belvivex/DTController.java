/*
 * Keeps one process-wide controller, built lazily by getInstance. Construction loads the set of
 * trigger event names from TriggerDao and removes expired campaigns. getCampaignToShown walks the
 * stored campaigns for an event and returns the first that passes DTConditionEvaluator and its
 * optional condition expression. Display goes through showPushAndUpdateCounter, which routes the
 * payload to PushRouter and then records the show, both on the campaign and in the
 * dt_last_show_time preference that CheckAndShowDTCampaignTask reads. Offline display adds a GMT
 * do-not-disturb check and a campaign-id suffix, and delayed display sets an AlarmManager alarm
 * aimed at DTIntentService carrying the id, offline flag and payload.
 */
package belvivex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.moengage.addon.trigger.DTIntentService;
import com.moengage.addon.trigger.TriggerMessage;

import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.TimeZone;

import app.common.analytics.events.util.EventAttributeUtils;
import app.engage.core.AttributeUtils;
import app.engage.core.CoreInstance;
import app.engage.core.Log;
import k.p.b.events.EventManager;
import app.engage.evaluator.ConditionExpression;
import notification.click.PushRouter;
import app.analytics.bundle.AnalyticsBundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point of the device trigger module. Used to cache device trigger meta, update it, check campaign evaluation
 * pass to show module to show trigger messages
 */
public class DTController {

    /**
     * Current application context
     */
    public Context context;
    /**
     * Assigned only by getInstance and never cleared, so the Context given on the first call is
     * the one all later callers share.
     */
    public static DTController instance;
    public TriggerDao dtStorage;
    public DTConditionEvaluator conditionEvaluator;
    /**
     * Null when the DAO returns none or loading failed, so every reader must null-check before
     * calling contains.
     */
    @Nullable
    public HashSet<String> deviceTriggers;

    public enum ShowType {
        SYNC_API, USER_IN_SEGMENT
    }

    public DTController(@NonNull Context context) {
        this.context = context;
        dtStorage = TriggerDao.getInstance(this.context);
        // The storage read runs inside the constructor, so the first getInstance call does DAO
        // work on whichever thread makes that call.
        updateDTCache();
        conditionEvaluator = new DTConditionEvaluator();
    }

    public static DTController getInstance(Context context) {
        if (instance == null) {
            instance = new DTController(context);
        }
        return instance;
    }


    @WorkerThread
    public void updateDTCache() {
        try {
            deviceTriggers = dtStorage.getTriggerEvents();
            if (deviceTriggers != null) {
                Log.logVerbose("DTController updateDTCache() : device trigger event " + deviceTriggers.toString());
            } else {
                Log.logVerbose("DTController updateDTCache() : no device trigger events");
            }
            // If either call throws, the exception is logged and deviceTriggers keeps whatever was
            // last assigned.
            dtStorage.removeExpiredCampaigns();
        } catch (Exception e) {
            Log.logger.e("DTController updateDTCache() : ", e);
        }
    }

    @Nullable
    public TriggerMessage getCampaignToShown(String eventName, JSONObject eventPayload) {
        try {
            LinkedList<TriggerMessage> messages = dtStorage.getCampaignsForEvent(eventName);
            if (messages == null) {
                return null;
            }
            for (TriggerMessage message : messages) {
                // A failure on one campaign is logged and the loop moves on to the next campaign
                // instead of giving up on the event.
                try {
                    Log.logVerbose("DTController getCampaignToShown() : evaluating conditions for campaign id: " + message.b);
                    message.a();
                    if (!conditionEvaluator.canShowTriggerMessage(
                            message, CoreInstance.getInstance(context).getStaleInterval(), System.currentTimeMillis()
                         )
                       ) {
                        continue;
                    }

                    JSONObject extras = message.e;
                    if (extras == null) {
                        continue;
                    }
                    if (!extras.has("condition")) {
                        return message;
                    }

                    JSONObject condition = message.e.getJSONObject("condition");
                    boolean result = new ConditionExpression(condition, EventAttributeUtils.transformEventAttributes(eventPayload)).evaluate();
                    Log.logVerbose("DTController getCampaignToShown() : Evaluation result: " + result);
                    if (result) {
                        return message;
                    }
                } catch (Exception e) {
                    Log.logger.e("DTController"+"getCampaignToShown() : inside for loop ", e);
                }
            }

        } catch (Exception e) {
            Log.logger.e("DTController"+"getCampaignToShown() : ", e);
        }
        return null;
    }

    /**
     * Acts only when message.f.d is true and a payload exists. It marks the payload shownOffline,
     * then shows it at once when message.f.b is 0, or otherwise schedules it message.f.b
     * milliseconds ahead; a JSONException from put propagates to the caller.
     */
    public void showOrScheduleOffline(TriggerMessage message) throws JSONException {

        if (message.f.d && !conditionEvaluator.hasEmptyPayload(message)) {
            message.d.put("shownOffline", true);

            if (message.f.b == 0L) {
                tryShowingNotificationOffline(message);
            } else {
                schedulePushNotification(message, true);
            }
        }

    }

    /**
     * Takes the campaign id, offline flag and payload string that schedulePushNotification packs
     * into its Intent. An unknown id is logged and nothing is shown, and a malformed payload ends
     * in the catch.
     */
    public void showScheduledNotification(String campaignId, boolean isOffline, String payload) {
        try {
            TriggerMessage message = dtStorage.getCampaignById(campaignId);
            if (message != null) {
                // The payload carried by the alarm replaces the stored one, so the shownOffline
                // flag added before scheduling reaches the display.
                message.d = new JSONObject(payload);
                if (isOffline) {
                    tryShowingNotificationOffline(message);
                } else {
                    showPushAndUpdateCounter(message);
                }
            } else {
                Log.logError("DTController showScheduledNotification() : did not find campaign with id: " + campaignId);
            }
        } catch (Exception e) {
            Log.logger.e("DTController showScheduledNotification() : ", e);
        }
    }

    public void showPushAndUpdateCounter(TriggerMessage message) {
        try {

            // Refuses the show when message.f.f is already past, the same bound
            // canShowTriggerMessage tests, or when the payload is empty. The repeat check matters
            // for scheduled shows that fire after that bound.
            if (message.f.f < System.currentTimeMillis() || conditionEvaluator.hasEmptyPayload(message)) {
                Log.logError("DTController showPushAndUpdateCounter() : cannot show trigger message for campaign id: " + message.b);
                return;
            }

            Bundle extras = AttributeUtils.jsonToBundle(message.d);
            if (extras == null) {
                Log.logError("DTController showPushAndUpdateCounter() : could not convert json to bundle, cannot show campaign for campaign id: " + message.b);
                return;
            }
            // The counter is updated only after routing returns normally, so a route that throws
            // leaves the show count and last-show time unchanged.
            PushRouter.getInstance().route(context, extras);
            updateCounter(message);
        } catch (Exception e) {
            Log.logger.e("DTController showPushAndUpdateCounter() : ", e);
        }
    }

    public void tryShowingNotificationOffline(TriggerMessage message) {
        try {
            // Hour and minute are read in GMT, so the stored hhmm bounds are compared as GMT
            // times.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            // With the -1 defaults isWithinDndWindow returns false, so when no window is stored
            // nothing is blocked.
            long dndStart = CoreInstance.getInstance(context).getPreferences().getLong("dt_dnd_start", -1L);
            long dndEnd = CoreInstance.getInstance(context).getPreferences().getLong("dt_dnd_end", -1L);

            // When message.f.h is true the campaign is shown even inside an active window.
            if (conditionEvaluator.isWithinDndWindow(dndStart, dndEnd, hour, minute) && !message.f.h) {
                Log.logError("DTController tryShowingNotificationOffline() : dnd is active cannot show notification");
                return;
            }

            // getString throws if gcm_campaign_id is missing, which ends the attempt in the catch
            // before anything is tracked or shown.
            String moCampId = message.d.getString("gcm_campaign_id");

            AnalyticsBundle bundle = new AnalyticsBundle();
            bundle.addAttribute("gcm_campaign_id", moCampId);
            bundle.build();
            // The offline event is tracked with the original id, before the suffix is appended.
            EventManager.getInstance(context).trackEvent("NOTIFICATION_OFFLINE_MOE", bundle);

            // Example: id abc at clock 5000 becomes abcDTSDK5000.
            moCampId = moCampId + "DTSDK" + System.currentTimeMillis();
            message.d.put("gcm_campaign_id", moCampId);

            showPushAndUpdateCounter(message);
        } catch (Exception e) {
            Log.logger.e("DTController tryShowingNotificationOffline() : ", e);
        }
    }

    public void schedulePushNotification(TriggerMessage message, boolean isOffline) {
        try {
            Log.logVerbose("DTController " + "schedulePushNotification() : will schedule notification for campaign id: " + message.b);

            Intent intent = new Intent(context, DTIntentService.class);
            intent.putExtra("isOffline", isOffline);
            intent.putExtra("NOTIFICATION_EXTRA", message.b);
            intent.putExtra("NOTIFICATION_PAYLOAD", message.d.toString());
            intent.setAction("ACTION_SHOW_NOTIFICATION");

            // The request code comes from the truncated clock, so calls made in different
            // milliseconds get separate PendingIntents; under FLAG_UPDATE_CURRENT, a repeated code
            // replaces the earlier extras.
            int pendingIntentId = (int) System.currentTimeMillis();

            PendingIntent pendingIntent = PendingIntent.getService(context, pendingIntentId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // When AlarmManager is unavailable nothing is scheduled, but the DT_CAMPAIGN_SCHEDULED
            // event below is still tracked.
            if (alarmManager != null) {
                long curTime = System.currentTimeMillis();
                // RTC_WAKEUP uses wall-clock time and wakes the device, firing message.f.b
                // milliseconds from now.
                alarmManager.set(
                        AlarmManager.RTC_WAKEUP, curTime + message.f.b, pendingIntent
                                );

            }
            AnalyticsBundle properties = new AnalyticsBundle();
            properties.addAttribute("campaign_id", message.b);
            properties.build();
            EventManager.getInstance(context).trackEvent("DT_CAMPAIGN_SCHEDULED", properties);

        } catch (Exception e) {
            Log.logger.e("DTController " + "schedulePushNotification() : ", e);
        }

    }

    /**
     * Increments message.g.b and stamps message.g.a with the current time; canShowTriggerMessage
     * later compares these against the show limit and the spacing. The same time goes to
     * dt_last_show_time for the global delay in CheckAndShowDTCampaignTask, and the campaign is
     * then saved through TriggerDao.
     */
    public final void updateCounter(TriggerMessage message) {
        message.g.b += 1;
        message.g.a = System.currentTimeMillis();

        // apply writes to disk asynchronously, but the in-memory SharedPreferences already holds
        // the new value for the next read.
        CoreInstance.getInstance(context).getPreferences().edit().putLong(
                "dt_last_show_time", message.g.a
                                                                         )
                                               .apply();


        dtStorage.updateCampaign(message);
    }
}
