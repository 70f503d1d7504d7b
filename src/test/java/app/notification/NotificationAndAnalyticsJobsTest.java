package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.R;
import com.draviria.joyride.NotificationListenerService;
import com.draviria.joyride.activities.SplashscreenActivity;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.notifications.AlarmReceiver;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import app.adjust.event.AdjustEvent2;
import app.adjust.event.AdjustEventTracker;
import app.analytics2.BiEventManager;
import app.device.ServerUrls;
import app.engage.core.CoreInstance;
import app.engage.core.DataStore;
import app.engage.core.SdkConfig2;
import app.moengage.MoEngageInitializer;
import app.moengage.MoEngageState;
import app.notification.preference.NotificationPreferenceDialog;
import app.quest.UserManager;
import app.social.SignedInApp;
import app.social.SignedInAppTest;
import app.support.PreferenceStore;
import backend.EventRoutes;

/**
 * The part's background and notification jobs as the app runs them, against the backend stand-in:
 * BI batches, server events, the push token, pushes and their taps, reminders, notification
 * preferences, campaign deep links and the engagement SDK's start.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationAndAnalyticsJobsTest extends SignedInAppTest {

    @Before
    public void setUp() throws Exception {
        createProviders();
        // preferences are new for each test's app; the store's in-memory copy outlives it in this JVM
        PreferenceStore.cache.clear();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /** J35: an event the app logs goes out in a BI batch that the backend accepts. */
    @Test
    public void loggedEventReachesTheBackendInABatch() throws Exception {
        // as in a new process: an earlier test's flush may still wait for an answer that its main
        // looper dropped when that test ended
        BiEventManager.instance = null;
        // the BI address is read once per process; another test class's backend may have set it
        ServerUrls.instance = new ServerUrls();
        BiEventManager bi = BiEventManager.getDefaultInstance();
        bi.logEventWithParams("job_probe", Collections.singletonMap("screen", "probe"));
        bi.flush();
        JsonObject event = SignedInApp.await(() -> {
            for (JsonObject batch : reported("/batch/logBiEventsV2")) {
                for (JsonElement e : batch.getAsJsonObject("body").getAsJsonArray("events")) {
                    if ("job_probe".equals(e.getAsJsonObject().get("eventName").getAsString())) {
                        return e.getAsJsonObject();
                    }
                }
            }
            return null;
        });
        assertEquals("probe", event.get("screen").getAsString());
    }

    /** J35: a once-only server event goes out until the backend has taken it; a repeatable one every time. */
    @Test
    public void onceOnlyServerEventIsSentOnlyUntilTaken() throws Exception {
        long userId = signIn("2025550171");
        AdjustEventTracker tracker = AppManager.getInstance().getRetentionTracker();
        tracker.trackEvent(AdjustEvent2.LP_OPEN, null);
        SignedInApp.await(() -> PreferenceStore.getBoolean("registration_jrgames", false) ? Boolean.TRUE : null);

        tracker.trackEvent(AdjustEvent2.LP_OPEN, null);
        tracker.trackEvent(AdjustEvent2.AD_WATCHED_EVENT, null);
        tracker.trackEvent(AdjustEvent2.AD_WATCHED_EVENT, null);
        SignedInApp.await(() -> reported("/user/" + userId + "/event/ad_watched").size() == 2 ? Boolean.TRUE : null);
        assertEquals(1, reported("/user/" + userId + "/event/registration_jrgames").size());
    }

    /** J36: the engagement SDK's start reports the install once and reads back the config it last synced. */
    @Test
    public void engagementSdkStartReportsTheInstallAndLoadsItsStoredConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.content.SharedPreferences sdk = CoreInstance.getInstance(app).getSharedPreferences();
        SignedInApp.await(() -> sdk.getBoolean("pref_installed", false) ? Boolean.TRUE : null);
        assertEquals(CoreInstance.getInstance(app).getVersionCode(), sdk.getInt("appVersion", -1));

        DataStore.getInstance(app).storeConfigResponse("{\"in_app_enabled\":false}");
        MoEngageInitializer.instance.initialize((JoyrideApplication) app);
        SignedInApp.await(() -> SdkConfig2.getInstance().inAppEnabled ? null : Boolean.TRUE);
        assertTrue(SdkConfig2.getInstance().appEnabled);
    }

    /** J35: a new push token is registered for the signed-in user. */
    @Test
    public void newPushTokenIsRegisteredForTheUser() throws Exception {
        long userId = signIn();
        NotificationListenerService service = Robolectric.setupService(NotificationListenerService.class);
        service.onNewToken("token-7f3a");
        String token = SignedInApp.await(() -> {
            synchronized (backend.state) {
                JsonElement t = backend.state.users.get(userId).get("deviceToken");
                return t == null ? null : t.getAsString();
            }
        });
        assertEquals("token-7f3a", token);
        assertEquals("token-7f3a", NotificationListenerService.getFcmDeviceToken(service));
    }

    /** J30: a friend's push is shown, and its tap opens the app with that push's data pending. */
    @Test
    public void pushIsShownAndItsTapOpensTheAppWithItsData() throws Exception {
        Bundle data = new Bundle();
        data.putString("type", "ONLINE");
        data.putString("fromUserId", "4242");
        data.putString("title", "Mia is online");
        data.putString("message", "Say hi to Mia");
        data.putString("apnsCollapseId", "online-4242");
        Robolectric.setupService(NotificationListenerService.class).onMessageReceived(new RemoteMessage(data));

        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        assertEquals(1, notifications.size());
        Notification posted = notifications.getAllNotifications().get(0);
        assertEquals("Mia is online", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Say hi to Mia", posted.extras.getString(Notification.EXTRA_TEXT));

        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SplashscreenActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(SplashscreenActivity.class, tap).create();
        Map pending = NotificationHandler.getInstance().getPendingData();
        assertNotNull(pending);
        assertEquals("ONLINE", pending.get("type"));
        assertEquals("4242", pending.get("fromUserId"));
    }

    /** J30: a friend's "hi" while the launchpad is open shows a banner; its tap hands that push on. */
    @Test
    public void pushWithTheLaunchpadOpenShowsABannerWhoseTapIsHandedOn() throws Exception {
        long me = signIn("2025550177");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashscreenActivity.class.getName());
        ActivityController<LaunchPadActivity> opened = Robolectric.buildActivity(LaunchPadActivity.class, openApp(launcher)).setup();
        LaunchPadActivity launchPad = opened.get();
        // the home screen's video chat, which takes the banner's tap, comes after the splash animation
        SignedInApp.await(() -> launchPad.getSupportFragmentManager().findFragmentById(R.id.llContent) instanceof app.VideoChatFragment ? Boolean.TRUE : null);

        Bundle data = new Bundle();
        data.putString("type", "HI");
        data.putString("fromUserId", "4242");
        data.putString("userId", String.valueOf(me));
        data.putString("aps", "{\"alert\":\"Mia says hi\"}");
        data.putString("apnsCollapseId", "hi-4242");
        Robolectric.setupService(NotificationListenerService.class).onMessageReceived(new RemoteMessage(data));
        android.widget.TextView text = SignedInApp.await(() -> withText(launchPad.getWindow().getDecorView(), "Mia says hi"));
        assertEquals(R.id.notification_text, text.getId());

        View banner = text;
        while (banner.findViewById(R.id.btnActionText) == null) {
            banner = (View) banner.getParent();
        }
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        banner.findViewById(R.id.btnActionText).performClick();
        assertNotNull(tapped);
        assertEquals("hi-4242", tapped.params.get("apnsCollapseId"));
        // the home screen hands the tap on to the hi's deep link, which clears that hi's count
        SignedInApp.await(() -> reported("/resetHiCount/4242/" + me).isEmpty() ? null : Boolean.TRUE);
        // the user leaves: the launchpad no longer takes campaign deep links
        opened.pause().stop().destroy();
    }

    private app.adjust.request.Notification tapped;

    @org.greenrobot.eventbus.Subscribe
    public void onBannerTapped(app.adjust.request.Notification.InAppNotificationClicked click) {
        tapped = click;
    }

    private static android.widget.TextView withText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return (android.widget.TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.TextView found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** J30: a reminder the app params name is scheduled at start and shows when it fires with the app closed. */
    @Test
    public void engagementReminderIsScheduledAtStartAndShownWhenItFires() throws Exception {
        synchronized (backend.state) {
            backend.state.setAppParam("user_engagement_notification_data", "[{\"notificationType\":\"PLAYGROUND_GAME\","
                    + "\"delayInMin\":60,\"title\":\"Your game is waiting\",\"message\":\"Come back and play\"}]");
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashscreenActivity.class.getName());
        ActivityController<SplashscreenActivity> splash = Robolectric.buildActivity(SplashscreenActivity.class, launcher).setup();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = SignedInApp.await(() -> {
            for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
                Intent fired = a.operation == null ? null : shadowOf(a.operation).getSavedIntent();
                if (fired != null && fired.getComponent() != null
                        && AlarmReceiver.class.getName().equals(fired.getComponent().getClassName())) {
                    return a;
                }
            }
            return null;
        });
        assertEquals(60 * 60 * 1000, alarm.getTriggerAtMs() - System.currentTimeMillis(), 60 * 1000);

        // the user has left the app when the alarm fires and Android hands its intent to the receiver
        splash.pause().stop();
        new AlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Your game is waiting", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back and play", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    /** J30: turning friends' notifications off in the preferences saves it for the user. */
    @Test
    public void friendNotificationsTurnedOffAreSavedForTheUser() throws Exception {
        long userId = signIn();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NotificationPreferenceDialog dialog = NotificationPreferenceDialog.companion.newInstance("friends");
        dialog.show(host.getSupportFragmentManager(), "preferences");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        RecyclerView options = dialog.getView().findViewById(R.id.rv_notification_setting_options);
        SwitchCompat social = options.getChildAt(0).findViewById(R.id.preference_switch_friend);
        assertTrue(social.isChecked());

        social.performClick();
        dialog.getView().findViewById(R.id.img_back_arrow).performClick();
        // the answer reaches the app last: then the user kept on the device has the setting too
        SignedInApp.await(() -> UserManager.getInstance().getUserModel().getUserData().isFriendsNotificationEnabled() ? null : Boolean.TRUE);
        synchronized (backend.state) {
            assertFalse(backend.state.users.get(userId).getAsJsonObject("userData")
                    .get("friendsNotificationEnabled").getAsBoolean());
        }
    }

    /** J31: a campaign push's deep link, tapped, opens the app and is handed on to the launchpad. */
    @Test
    public void campaignDeepLinkIsHandedToTheLaunchpad() throws Exception {
        signIn("2025550188");
        Bundle data = new Bundle();
        data.putString("gcm_campaign_id", "campaign-friends-1");
        data.putString("title", "Your friends are here");
        data.putString("message", "See who is online");
        data.putString("jr_deeplink_type", "tab_change");
        data.putString("jr_tab_name", "friend");
        Robolectric.setupService(NotificationListenerService.class).onMessageReceived(new RemoteMessage(data));
        Notification posted = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
                .getAllNotifications().get(0);

        Intent next = openApp(shadowOf(posted.contentIntent).getSavedIntent());
        assertEquals(LaunchPadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tab_change", MoEngageState.pendingBundle.getString("jr_deeplink_type"));
        assertEquals("friend", MoEngageState.pendingBundle.getString("jr_tab_name"));
    }

    /** Opens the app with the given intent as Android does and returns the splash's next screen's intent. */
    private static Intent openApp(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(type, intent).setup();
        return SignedInApp.await(() -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            return started != null && started.getComponent() != null ? started : null;
        });
    }

    /** Android creates the manifest's content providers (WorkManager's initializer) at start. */
    private static void createProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (android.content.pm.ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PROVIDERS).providers) {
            try {
                app.getContentResolver().acquireContentProviderClient(provider.authority).close();
            } catch (IllegalStateException e) {
                // WorkManager keeps the instance an earlier test in this JVM initialized
            }
        }
    }

    private static long signIn() throws Exception {
        return signIn("2025550163");
    }

    private static long signIn(String phone) throws Exception {
        long id;
        synchronized (backend.state) {
            id = SignedInApp.newUser(backend, phone, "Noa" + phone.substring(phone.length() - 3));
            JsonObject userData = new JsonObject();
            userData.addProperty("friendsNotificationEnabled", true);
            userData.addProperty("challengerShowNotificationEnabled", true);
            backend.state.users.get(id).add("userData", userData);
        }
        UserManager.getInstance().saveUser(SignedInApp.model(backend, id));
        return id;
    }

    private static List<JsonObject> reported(String path) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (backend.state) {
            for (JsonObject r : backend.area(EventRoutes.class).reported) {
                if (path.equals(r.get("path").getAsString())) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    /** Idles the main looper (where answers arrive) until the probe gives a value, ~10 s at most. */
}
