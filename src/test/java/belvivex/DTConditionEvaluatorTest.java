package belvivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.moengage.addon.trigger.TriggerMessage;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import app.analytics.bundle.AnalyticsBundle;
import app.battle.analytics.remote.trigger.BelviVexUtils;
import k.p.b.events.EventManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DTConditionEvaluatorTest {

    private final DTConditionEvaluator evaluator = new DTConditionEvaluator();

    private static TriggerMessage campaign(long now) {
        TriggerMessage message = new TriggerMessage();
        message.b = "campaign-1";
        message.h = "general";
        message.g.d = true;          // active
        message.f.f = now + 60_000;  // expires in a minute
        message.f.e = now - 1_000;   // updated a second ago
        message.f.c = 10_000;        // minimum delay between shows
        message.g.a = now - 20_000;  // last shown 20 s ago
        message.f.a = 3;             // shown at most 3 times
        message.g.b = 2;
        return message;
    }

    @Test
    public void triggerCampaignShowsOnlyWhileEveryRuleHolds() {
        long now = 1_000_000L;
        assertTrue(evaluator.canShowTriggerMessage(campaign(now), 5_000, now));

        TriggerMessage shownRecently = campaign(now);
        shownRecently.g.a = now - 5_000;
        assertFalse(evaluator.canShowTriggerMessage(shownRecently, 5_000, now));

        TriggerMessage limitReached = campaign(now);
        limitReached.g.b = 3;
        assertFalse(evaluator.canShowTriggerMessage(limitReached, 5_000, now));
        limitReached.f.a = -9090909L; // no show limit
        assertTrue(evaluator.canShowTriggerMessage(limitReached, 5_000, now));

        TriggerMessage stale = campaign(now);
        stale.f.e = now - 10_000;
        assertFalse(evaluator.canShowTriggerMessage(stale, 5_000, now));
        assertTrue(evaluator.canShowTriggerMessage(stale, 0, now));

        TriggerMessage expired = campaign(now);
        expired.f.f = now - 1;
        assertFalse(evaluator.canShowTriggerMessage(expired, 5_000, now));
    }

    @Test
    public void dndWindowWrapsPastMidnightWithBothEndsInside() {
        assertTrue(evaluator.isWithinDndWindow(2200, 600, 23, 10));
        assertTrue(evaluator.isWithinDndWindow(2200, 600, 6, 0));
        assertFalse(evaluator.isWithinDndWindow(2200, 600, 6, 1));
        assertFalse(evaluator.isWithinDndWindow(2200, 600, 12, 0));
        assertFalse(evaluator.isWithinDndWindow(-1, 600, 3, 0));
    }

    /**
     * J36: a device-trigger campaign from a sync answer is shown when the app tracks its event
     * (the segment check can't reach the engagement server, so the campaign's offline show runs).
     */
    @Test
    public void trackedEventShowsItsDeviceTriggerCampaign() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(HostStore.class).create(app.getPackageName() + ".moegenerated");
        long now = System.currentTimeMillis();
        BelviVexUtils.parseAndSaveSyncResponse("{\"global_delay\":0,\"campaigns\":[{\"campaign_id\":\"dt-7\","
                + "\"event_name\":\"show_joined\",\"campaign_type\":\"general\",\"max_count\":1,"
                + "\"should_show_offline\":true,\"expiry_time\":" + (now + 3_600_000) + ",\"campaign_payload\":{},"
                + "\"payload\":{\"gcm_campaign_id\":\"dt-7\",\"title\":\"Your show is on\",\"message\":\"Join now\"}}]}", app);

        EventManager.getInstance(app).trackEvent("show_joined", new AnalyticsBundle());

        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        for (long end = now + 10_000; notifications.size() == 0 && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(1, notifications.size());
        assertEquals("Your show is on", notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    /** The host SDK's store, absent from the app: its device-trigger table only. */
    public static class HostStore extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE dtcampaign (_id INTEGER PRIMARY KEY AUTOINCREMENT, campaign_id TEXT, event_name TEXT,"
                    + " payload TEXT, campaign_payload TEXT, campaign_type TEXT, max_count INTEGER, minimum_delay INTEGER,"
                    + " should_show_offline INTEGER, max_sync_delay_time INTEGER, expiry_time INTEGER, priority INTEGER,"
                    + " last_show_time INTEGER, show_count INTEGER, last_updated_time INTEGER, status TEXT,"
                    + " should_ignore_dnd INTEGER, delay_before_showing INTEGER)");
            return true;
        }

        private static boolean triggers(Uri uri) {
            return "dtcampaign".equals(uri.getPathSegments().get(0));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return triggers(uri) ? db.query("dtcampaign", projection, selection, args, null, null, sortOrder) : null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return triggers(uri) ? ContentUris.withAppendedId(uri, db.insert("dtcampaign", null, values)) : null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return triggers(uri) ? db.update("dtcampaign", values, "_id = ?", new String[]{uri.getLastPathSegment()}) : 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return triggers(uri) ? db.delete("dtcampaign", selection, args) : 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
