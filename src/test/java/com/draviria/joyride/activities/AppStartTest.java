package com.draviria.joyride.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.user.UserModel;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import androidx.fragment.app.Fragment;

import app.domain.PopupType;
import app.launchpad2.HomeTab;
import app.popup.actions.PopupDialogFragment;
import app.quest.UserManager;
import backend.BackendServer;

/**
 * The app's start as Android runs it: the Application from the manifest, then the launcher
 * Activity, whose startup sync against the backend stand-in picks the next screen. Each run prints
 * the Activity it landed on and leaves a screenshot and a view tree dump in target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start().useForApp();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void pauseFrames() {
        // frames come with the clock, as on a device, so a per-frame callback can't spin the looper
        ShadowChoreographer.setPaused(true);
        // the URLs are made once per process: this class's backend
        app.device.ServerUrls.instance = new app.device.ServerUrls();
    }

    @After
    public void resetStatics() throws Exception {
        resetAppStatics();
    }

    /**
     * What outlives a test in the process: the next test's Application installs EventBus's default
     * instance, sets Glide's tag id and starts WorkManager again, and reads preferences afresh. Every
     * test class that starts the app calls this after each test.
     */
    public static void resetAppStatics() throws Exception {
        app.support.PreferenceStore.cache.clear();
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
        for (String name : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
            field = androidx.work.impl.WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        field = com.bumptech.glide.request.target.ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        field.setAccessible(true);
        field.set(null, false);
        // the app's pool threads may still post once more, and so make a default EventBus again
        Thread.sleep(300);
        field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void newUserLandsOnIntro() throws Exception {
        assertEquals(OnboardingIntroActivity.class, start("new-user").getClass());
    }

    @Test
    public void storedLoginLandsOnLaunchpad() throws Exception {
        signIn(0);
        assertEquals(LaunchPadActivity.class, start("stored-login").getClass());
    }

    /** J05: the launchpad home shows the user's keys, moves between its tabs and opens its overflow menu. */
    @Test
    public void launchpadHomeShowsKeysTabsAndOverflow() throws Exception {
        signIn(1234);
        LaunchPadActivity launchpad = (LaunchPadActivity) start("launchpad-home");
        assertEquals("1,234", launchpad.keyCountTextView.getText().toString());
        launchpad.bottomNavigation.setSelectedItemId(com.draviria.joyride.R.id.lp_friends);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(HomeTab.Friend.getIndex(), launchpad.viewPager.getCurrentItem());
        assertEquals(HomeTab.Friend.getIndex(), launchpad.currentTabIndex);
        launchpad.optionsButton.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNotNull(launchpad.getSupportFragmentManager().findFragmentByTag("OverflowMenu"));
    }

    /** J01: below the backend's minimum version, the start stops at the forced update. */
    @Test
    public void appBelowMinimumVersionShowsForcedUpdate() throws Exception {
        backend.state.setAppParam("android_min_supported_app_version_beta", "4.2.0");
        try {
            signIn(0);
            SplashscreenActivity splash = launch();
            Fragment shown = idleUntil(() -> {
                for (Fragment fragment : splash.getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof PopupDialogFragment) {
                        return fragment;
                    }
                }
                return null;
            });
            assertEquals(PopupType.ForceUpdate, ((PopupDialogFragment) shown).dialogType);
            save(splash, "forced-update");
        } finally {
            backend.state.setAppParam("android_min_supported_app_version_beta", "0.0.1");
        }
    }

    /** A user who signed up earlier, stored as the app stores its login. */
    private static void signIn(int keyCount) throws Exception {
        JsonObject user = backend.state.newUser("2025550147", "US", false);
        user.addProperty("isNew", false);
        user.addProperty("displayName", "Ava|::|Reyes");
        user.addProperty("userName", "ava");
        user.addProperty("keyCount", keyCount);
        UserModel stored = GsonParser.getInstance().getGson()
                .fromJson(backend.state.userModel(user.get("userId").getAsLong()), UserModel.class);
        UserManager.getInstance().saveUser(stored);
    }

    public static Activity start(String name) throws Exception {
        SplashscreenActivity splash = launch();
        Intent next = idleUntil(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() == null) {
                System.out.println("started outside the app: " + started);
                return null;
            }
            return started;
        });
        if (next == null) {
            throw new AssertionError("the splash did not move on: " + splash.state);
        }
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity landed = Robolectric.buildActivity(type, next).setup().get();
        // with frames on the clock, the first layout pass needs the clock to move
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        System.out.println("landed on " + landed.getClass().getName());
        save(landed, name);
        return landed;
    }

    /** Lets the app run, the clock moving with it, until the outcome is there or a minute has passed. */
    private static <T> T idleUntil(java.util.function.Supplier<T> outcome) throws InterruptedException {
        T value = null;
        for (long end = System.currentTimeMillis() + 60000; value == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            value = outcome.get();
        }
        return value;
    }

    /** Starts the app as Android does: its content providers, then the launcher Activity. */
    private static SplashscreenActivity launch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // a device has an Android id (the startup sync sends it); Robolectric's settings hold none
        android.provider.Settings.Secure.putString(app.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Android creates the manifest's content providers at start (WorkManager's initializer
        // among them); Robolectric only on first use
        for (android.content.pm.ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PROVIDERS).providers) {
            app.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashscreenActivity.class.getName());
        return Robolectric.buildActivity(SplashscreenActivity.class, launcher).setup().get();
    }

    private static void save(Activity activity, String name) throws Exception {
        File dir = new File("target/start");
        dir.mkdirs();
        View root = activity.getWindow().getDecorView().getRootView();
        int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File(dir, name + "-views.txt"))) {
            dump(root, "", out);
        }
        System.out.println("screenshot " + new File(dir, name + ".png").getPath());
    }

    private static void dump(View view, String indent, PrintWriter out) {
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        out.println(indent + view.getClass().getName() + id + " " + view.getWidth() + "x" + view.getHeight()
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
