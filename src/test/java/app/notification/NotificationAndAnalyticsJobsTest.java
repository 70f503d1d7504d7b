package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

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
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import app.adjust.event.AdjustEventType;
import app.adjust.event.AdjustEventTracker;
import app.analytics2.BiEventManager;
import app.attribute.AttributeManager;
import app.device.ServerUrls;
import app.engage.core.CoreInstance;
import app.engage.core.DataStore;
import app.engage.core.RemoteSdkConfig;
import app.engage.pushamp.PushAmp;
import app.launchpad2.HomeTab;
import app.metrics.TimingEvent;
import app.moengage.MoEngageInitializer;
import app.moengage.MoEngageState;
import app.notification.preference.NotificationPreferenceDialog;
import app.quest.UserManager;
import app.social.SignedInApp;
import app.social.SignedInAppTest;
import app.support.PreferenceStore;
import backend.EngageRoutes;
import backend.EventRoutes;
import backend.GameShowRoutes;
import k.p.b.analytics.AnalyticsHelper;
import k.p.b.model.UserSession;
import k.p.geofence.LocationController;

/**
 * The part's background and notification jobs as the app runs them, against the backend stand-in:
 * BI batches, server events, the push token, pushes and their taps, reminders, notification
 * preferences, campaign deep links, the engagement SDK's start and its scheduled syncs.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationAndAnalyticsJobsTest extends SignedInAppTest {

    @Before
    public void setUp() throws Exception {
        createProviders();
        // preferences are new for each test's app; the store's in-memory copy outlives it in this JVM
        PreferenceStore.cache.clear();
        // as in a new process: a campaign tap an earlier test's app took but never opened a launchpad for
        MoEngageState.pendingBundle = null;
        // and the SDK's location controller, which keeps the app it was first given (an earlier app's open made it)
        LocationController.instance = null;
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
        JsonObject event = SignedInApp.await(() -> biEvent("job_probe"));
        assertEquals("probe", event.get("screen").getAsString());
    }

    /** J35: the launchpad's first showing sends the app's load time with the startup timings, then the user's engagement. */
    @Test
    public void appLoadAndEngagementReachTheBackendFromTheLaunchpad() throws Exception {
        // as in a new process: the app's load is sent once per process
        BiEventManager.instance = null;
        ServerUrls.instance = new ServerUrls();
        SignedInApp.startLaunchpad(backend, signIn("2025550166"));
        JsonObject loaded = SignedInApp.await(() -> biEvent("app_load_complete"));
        String timings = loaded.get("field_2").getAsString();
        assertTrue(timings.contains(TimingEvent.AppLoadComplete.getDescription()));
        assertFalse(timings.contains("xxx : " + TimingEvent.AppLoadComplete.getDescription()));
        assertNotNull(SignedInApp.await(() -> biEvent("user_engaged")));
    }

    /** J35: a once-only server event goes out until the backend has taken it; a repeatable one every time. */
    @Test
    public void onceOnlyServerEventIsSentOnlyUntilTaken() throws Exception {
        long userId = signIn("2025550171");
        AdjustEventTracker tracker = AppManager.getInstance().getRetentionTracker();
        tracker.trackEvent(AdjustEventType.LP_OPEN, null);
        SignedInApp.await(() -> PreferenceStore.getBoolean("registration_jrgames", false) ? Boolean.TRUE : null);

        tracker.trackEvent(AdjustEventType.LP_OPEN, null);
        tracker.trackEvent(AdjustEventType.AD_WATCHED_EVENT, null);
        tracker.trackEvent(AdjustEventType.AD_WATCHED_EVENT, null);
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
        SignedInApp.await(() -> RemoteSdkConfig.getInstance().inAppEnabled ? null : Boolean.TRUE);
        assertTrue(RemoteSdkConfig.getInstance().appEnabled);
    }

    /** J36: a tracked user attribute is kept as the one last sent; a custom attribute is only sent. */
    @Test
    public void userAttributeIsKeptAndACustomOneIsOnlySent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AttributeManager attributes = new AttributeManager(app);
        attributes.trackCustomAttribute(new JSONObject().put("favourite_show", "quiz"));
        attributes.trackUserAttribute(new JSONObject().put("city", "Pune"));

        assertEquals("Pune", SignedInApp.await(() -> DataStore.getInstance(app).getAttribute("city")).value);
        assertNull(DataStore.getInstance(app).getAttribute("favourite_show"));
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

    /** J30: a push is shown with the app closed; its tap opens the app, and after the splash the push's screen. */
    @Test
    public void pushIsShownAndItsTapOpensItsScreenAfterTheSplash() throws Exception {
        signIn("2025550165");
        Bundle data = new Bundle();
        data.putString("type", "CONTESTS_REWARDED");
        data.putString("title", "Your contest prize is in");
        data.putString("message", "See how you placed");
        data.putString("apnsCollapseId", "contest-reward-9");
        LaunchPadActivity launchPad = openedByItsTap(data);
        // a contest's reward opens the contests tab, and the tap is no longer pending
        SignedInApp.waitFor(() -> launchPad.bottomNavigation.getSelectedItemId() == R.id.lp_audition);
        assertEquals(HomeTab.Audition.getIndex(), launchPad.viewPager.getCurrentItem());
        assertNull(NotificationHandler.getInstance().getPendingData());
    }

    /** J30: a friend's show invite tapped with the app closed opens the show, which stays after the splash; once he leaves it, the launchpad's tabs take his taps. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showPushTappedWithTheAppClosedOpensTheShowThatStays() throws Exception {
        JsonObject params = new JsonObject();
        params.addProperty("gameShowType", app.domain.GameType.GameShowTrivia.getGameName());
        params.addProperty("autoStart", "true");
        JsonObject show = backend.area(GameShowRoutes.class).allocate(SignedInApp.newUser(backend, "2025550192", "Hal"), params);
        long friend = SignedInApp.newUser(backend, "2025550193", "Rio");
        long me = signIn("2025550194");
        // as GameShowJobsTest.joinFromCard: the show chat's presence unencrypted (README), the battery's sticky broadcast a device holds
        backend.state.setAppParam("is_pubnub_encryption_enabled", "false");
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 80).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        // the friend's app in the show sends it (SessionStateHandler.sendShowJoinNotification); the server adds its text and id
        com.draviria.joyride.models.gameshow.common.GameShowInfo info = com.draviria.joyride.GsonParser.getInstance().getGson()
                .fromJson(show, com.draviria.joyride.models.gameshow.common.GameShowInfo.class);
        Bundle data = new Bundle();
        data.putString("fromUserId", "" + friend);
        data.putString("type", "SHOW_JOIN");
        data.putString("game_id", info.getSessionId());
        data.putString("session_id", "");
        data.putString("game_name", info.getTitle());
        data.putString("userId", "" + me);
        data.putString("title", "Rio is in a show");
        data.putString("message", "Join Rio in " + info.getTitle());
        data.putString("apnsCollapseId", "show-join-" + friend);
        LaunchPadActivity launchPad = openedByItsTap(data);

        // the show opens, and stays after the splash has put the home's video chat in place
        app.gameshow.launchpad.GameShowFragment screen = SignedInApp.await(() -> (app.gameshow.launchpad.GameShowFragment)
                launchPad.getSupportFragmentManager().findFragmentByTag("GameShowInfo"));
        SignedInApp.idleUntil(3000, () -> false);
        assertEquals(screen, launchPad.getSupportFragmentManager().findFragmentById(R.id.llContent));
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog instanceof app.popup.OnboardingDialog && dialog.isShowing()) {
                app.wallet.MoneyJobs.tap(((app.popup.OnboardingDialog) dialog).doNotHaveButton);
            }
        }
        com.draviria.joyride.activities.AppStartTest.save(launchPad, "show-push-closed-app");
        // he leaves: the exit button asks first
        app.wallet.MoneyJobs.tap(screen.exitButton);
        SignedInApp.idleUntil(500, () -> false);
        app.wallet.MoneyJobs.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.completion_button));
        SignedInApp.await(() -> launchPad.getSupportFragmentManager().findFragmentByTag("GameShowInfo") == null ? true : null);
        SignedInApp.idleUntil(2000, () -> false);
        com.draviria.joyride.activities.AppStartTest.save(launchPad, "show-push-left");
        // the launchpad's tabs, not a video layer left over them, take his tap
        assertFalse(launchPad.bottomNavigation.getSelectedItemId() == R.id.lp_friends);
        app.wallet.MoneyJobs.tap(launchPad.findViewById(R.id.lp_friends));
        assertEquals(R.id.lp_friends, launchPad.bottomNavigation.getSelectedItemId());
    }

    /** The push comes with the app closed and shows; the user taps it: the app opens, then its launchpad after the splash. */
    private static LaunchPadActivity openedByItsTap(Bundle data) throws Exception {
        Robolectric.setupService(NotificationListenerService.class).onMessageReceived(new RemoteMessage(data));
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        assertEquals(1, notifications.size());
        Notification posted = notifications.getAllNotifications().get(0);
        assertEquals(data.getString("title"), posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(data.getString("message"), posted.extras.getString(Notification.EXTRA_TEXT));

        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SplashscreenActivity.class.getName(), tap.getComponent().getClassName());
        Intent next = SignedInApp.open(tap);
        assertEquals(LaunchPadActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LaunchPadActivity.class, next).setup().get();
    }

    /** J30: a friend's "hi" while the launchpad is open shows a banner; its tap hands that push on. */
    @Test
    public void pushWithTheLaunchpadOpenShowsABannerWhoseTapIsHandedOn() throws Exception {
        long me = signIn("2025550177");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashscreenActivity.class.getName());
        ActivityController<LaunchPadActivity> opened = Robolectric.buildActivity(LaunchPadActivity.class, SignedInApp.open(launcher)).setup();
        LaunchPadActivity launchPad = opened.get();
        // the home screen's video chat, which takes the banner's tap, comes after the splash animation
        SignedInApp.await(() -> launchPad.getSupportFragmentManager().findFragmentById(R.id.llContent) instanceof app.VideoChatFragment ? Boolean.TRUE : null);
        SignedInApp.declineFirstLaunchPrompt(launchPad);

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
        app.wallet.MoneyJobs.tap(banner.findViewById(R.id.btnActionText));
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
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, userId);
        app.language.select.SettingsReferralTest.openRow(launchpad, app.settings.NavigationScreen.Friends);
        NotificationPreferenceDialog dialog = SignedInApp.await(() -> (NotificationPreferenceDialog) launchpad
                .getSupportFragmentManager().findFragmentByTag("NOTIFICATION_PREFERENCE_DIALOG"));
        RecyclerView options = dialog.requireView().findViewById(R.id.rv_notification_setting_options);
        SwitchCompat social = SignedInApp.await(() -> options.getChildCount() > 0 ? options.getChildAt(0) : null)
                .findViewById(R.id.preference_switch_friend);
        assertTrue(social.isChecked());

        app.wallet.MoneyJobs.tap(social);
        app.wallet.MoneyJobs.tap(dialog.getView().findViewById(R.id.img_back_arrow));
        // the answer reaches the app last: then the user kept on the device has the setting too
        SignedInApp.await(() -> UserManager.getInstance().getUserModel().getUserData().isFriendsNotificationEnabled() ? null : Boolean.TRUE);
        synchronized (backend.state) {
            assertFalse(backend.state.users.get(userId).getAsJsonObject("userData")
                    .get("friendsNotificationEnabled").getAsBoolean());
        }
    }

    /** J31, J36: a campaign push's deep link, tapped, opens the app and is handed on to the launchpad; the SDK logs the click. */
    @Test
    public void campaignDeepLinkIsHandedToTheLaunchpad() throws Exception {
        signIn("2025550188");
        Bundle data = new Bundle();
        data.putString("gcm_campaign_id", "campaign-friends-1");
        data.putString("title", "Your friends are here");
        data.putString("message", "See who is online");
        data.putString("jr_deeplink_type", "tab_change");
        data.putString("jr_tab_name", "friend");
        data.putString("utm_source", "push");
        data.putString("utm_campaign", "friends-back");
        Robolectric.setupService(NotificationListenerService.class).onMessageReceived(new RemoteMessage(data));
        Notification posted = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
                .getAllNotifications().get(0);

        Intent next = SignedInApp.open(shadowOf(posted.contentIntent).getSavedIntent());
        assertEquals(LaunchPadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tab_change", MoEngageState.pendingBundle.getString("jr_deeplink_type"));
        assertEquals("friend", MoEngageState.pendingBundle.getString("jr_tab_name"));
        // the SDK's session now comes from the campaign the user tapped
        UserSession session = SignedInApp.await(() -> {
            UserSession s = AnalyticsHelper.getInstance(RuntimeEnvironment.getApplication()).session;
            return s != null && s.trafficSource != null && "friends-back".equals(s.trafficSource.campaignName) ? s : null;
        });
        assertEquals("push", session.trafficSource.source);
    }

    /**
     * J35/J36: the app's start runs the SDK's app-open: a push-amp campaign published on the engagement server is
     * fetched and shown, and with location permission the geofence fetch sends the device's location and sets
     * the fence it gets, whose hit is reported; the SDK adds the device. The next scheduled sync shows only
     * what was published since.
     */
    @Test
    public void appOpenSyncsPushAmpCampaignsAndFetchesGeofencesAtTheDevicesLocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EngageRoutes engage = backend.area(EngageRoutes.class);
        synchronized (backend.state) {
            engage.publish(JsonParser.parseString("{\"data\":{\"gcm_campaign_id\":\"amp-weekend-1\","
                    + "\"title\":\"Weekend show tonight\",\"message\":\"Join at 9pm\"}}").getAsJsonObject());
            engage.geofences.add(JsonParser.parseString("{\"transitionType\":\"enter\",\"lat\":12.5,\"lng\":77.25,"
                    + "\"distance\":300,\"geoId\":\"g-studio\",\"cid\":\"c-studio\"}").getAsJsonObject());
        }
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.5);
        here.setLongitude(77.25);
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);

        SignedInApp.launch();
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        Notification shown = SignedInApp.await(() -> notifications.size() == 0 ? null : notifications.getAllNotifications().get(0));
        assertEquals("Weekend show tonight", shown.extras.getString(Notification.EXTRA_TITLE));
        JsonObject fetch = SignedInApp.await(() -> {
            synchronized (backend.state) {
                return engage.geofenceFetches.isEmpty() ? null : engage.geofenceFetches.get(0);
            }
        });
        assertEquals("12.5", fetch.get("lat").getAsString());
        assertEquals("77.25", fetch.get("lng").getAsString());
        // the next syncs are scheduled
        assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(20002));
        assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(500006));
        SignedInApp.waitFor(() -> {
            synchronized (backend.state) {
                return engage.devices.containsKey("a1b2c3d4e5f60718");
            }
        });

        // Play services reports the device entering the fence, through the intent the fence was set with
        Intent enter = new Intent().putExtra(com.google.android.gms.location.GeofencingEvent.EXTRA_TRANSITION, 1)
                .putStringArrayListExtra(com.google.android.gms.location.GeofencingEvent.EXTRA_GEOFENCE_IDS,
                        new ArrayList<>(Collections.singletonList("g-studio:c-studio")))
                .putExtra(com.google.android.gms.location.GeofencingEvent.EXTRA_TRIGGERING_LOCATION, here);
        SignedInApp.await(() -> android.app.PendingIntent.getBroadcast(app, 0, new Intent(app, com.moengage.geofence.GeoFenceBroadcastReceiver.class),
                android.app.PendingIntent.FLAG_NO_CREATE)).send(app, 0, enter);
        JsonObject hit = SignedInApp.await(() -> {
            synchronized (backend.state) {
                return engage.geofenceHits.isEmpty() ? null : engage.geofenceHits.get(0);
            }
        });
        assertEquals("enter", hit.get("transitionType").getAsString());
        assertTrue(hit.get("geoIds").toString(), hit.get("geoIds").toString().contains("g-studio"));

        // the user clears the shown campaign; the next sync does not show it again, one published since it shows
        app.getSystemService(NotificationManager.class).cancelAll();
        synchronized (backend.state) {
            engage.publish(JsonParser.parseString("{\"data\":{\"gcm_campaign_id\":\"amp-weekend-2\","
                    + "\"title\":\"Finals on Sunday\",\"message\":\"Join at 8pm\"}}").getAsJsonObject());
        }
        JobService sync = runScheduledJob(20002);
        SignedInApp.waitFor(() -> shadowOf(sync).getIsJobFinished());
        SignedInApp.waitFor(() -> notifications.size() > 0);
        SignedInApp.idleUntil(1000, () -> false);
        assertEquals(1, notifications.size());
        assertEquals("Finals on Sunday", notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    /** J36: the push-amp sync job the controller schedules syncs the campaigns with the backend, then schedules the next. */
    @Test
    public void scheduledPushAmpJobSyncsWithTheBackendAndSchedulesTheNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushAmp.getInstance().getController(app).scheduleServerSync(app);
        JobService job = runScheduledJob(20002);
        SignedInApp.waitFor(() -> shadowOf(job).getIsJobFinished());
        // the sync time is kept only when the backend answered the sync (with no campaigns)
        assertTrue(CoreInstance.getInstance(app).getPreferences().getLong("last_message_sync", 0) > 0);
        assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(20002));
    }

    /** J36: the geofence sync job runs the location controller's update, which schedules the next (no location is known yet: nothing to fetch for). */
    @Test
    public void scheduledGeofenceJobRunsTheLocationUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationController.getInstance(app).scheduleGeofenceFetchIfRequired();
        runScheduledJob(500006);
        assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(500006));
    }

    /** J36: a geofence sync job within 15 minutes of the last fetch has nothing to fetch, and is still reported finished. */
    @Test
    public void geofenceJobSoonAfterAFetchIsReportedFinished() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CoreInstance.getInstance(app).getPreferences().edit().putString("key_geoinfo", "12.5,77.25").commit();
        LocationController.getInstance(app).scheduleGeofenceFetchIfRequired();
        JobService fetched = runScheduledJob(500006);
        SignedInApp.waitFor(() -> shadowOf(fetched).getIsJobFinished());
        JobService next = runScheduledJob(500006);
        SignedInApp.waitFor(() -> shadowOf(next).getIsJobFinished());
    }

    /** J36: the push-amp and geofence syncs are forced within their deadlines, counted from the scheduling. */
    @Test
    public void scheduledSyncsAreForcedWithinTheirDeadlines() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushAmp.getInstance().getController(app).scheduleServerSync(app);
        LocationController.getInstance(app).scheduleGeofenceFetchIfRequired();
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        JobInfo pushAmp = scheduler.getPendingJob(20002);
        assertEquals(pushAmp.getMinLatencyMillis() + 3600000L, pushAmp.getMaxExecutionDelayMillis());
        assertEquals(4 * 3600000L, scheduler.getPendingJob(500006).getMaxExecutionDelayMillis());
    }

    /** Runs a job the app scheduled as Android does: the job leaves the pending ones and its service starts it. */
    private static JobService runScheduledJob(int jobId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        JobInfo scheduled = scheduler.getPendingJob(jobId);
        assertNotNull(scheduled);
        scheduler.cancel(jobId);
        JobService service = Robolectric.setupService(Class.forName(scheduled.getService().getClassName()).asSubclass(JobService.class));
        assertTrue(service.onStartJob(new JobParameters(null, null, jobId, scheduled.getExtras(), null, null, 0,
                false, false, false, null, null, null)));
        return service;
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

    /** The first event of that name in the BI batches the backend took, or null. */
    private static JsonObject biEvent(String name) {
        return SignedInApp.biEvent(backend, e -> name.equals(e.get("eventName").getAsString()));
    }
}
