package app.social;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.activities.SplashscreenActivity;
import com.draviria.joyride.models.user.UserModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.quest.UserManager;
import backend.BackendServer;
import backend.EventRoutes;

/**
 * The app started as a signed-in user: the launcher Activity's startup sync against the backend
 * stand-in runs to its end; a job's screen is then opened the way the app opens it, in {@link Host}
 * where it is a fragment (the launchpad home is another part's).
 */
public final class SignedInApp {

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(com.draviria.joyride.R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    private SignedInApp() {
    }

    /** The first event in the BI batches the backend took that the test picks, or null. */
    public static JsonObject biEvent(BackendServer backend, Predicate<JsonObject> picked) {
        synchronized (backend.state) {
            for (JsonObject batch : backend.area(EventRoutes.class).reported) {
                if ("/batch/logBiEventsV2".equals(batch.get("path").getAsString())) {
                    for (JsonElement e : batch.getAsJsonObject("body").getAsJsonArray("events")) {
                        if (picked.test(e.getAsJsonObject())) {
                            return e.getAsJsonObject();
                        }
                    }
                }
            }
        }
        return null;
    }

    /** A US user who finished onboarding; his user name is the lower-cased first name. */
    public static long newUser(BackendServer backend, String phone, String first) {
        JsonObject u = backend.state.newUser(phone, "US", false);
        u.addProperty("isNew", false);
        u.addProperty("displayName", first + "|::|Reyes");
        u.addProperty("userName", first.toLowerCase());
        long id = u.get("userId").getAsLong();
        backend.state.userByName.put(first.toLowerCase(), id);
        // as the sign-up records him: "<country code>:<number>"
        backend.state.userByPhone.put("1:" + phone, id);
        return id;
    }

    public static UserModel model(BackendServer backend, long userId) throws Exception {
        return GsonParser.getInstance().getGson().fromJson(backend.state.userModel(userId), UserModel.class);
    }

    /** Stores the user as the app does at sign-in, then runs the launcher Activity's startup. */
    public static Host start(BackendServer backend, long userId) throws Exception {
        startup(backend, userId);
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    /** As {@link #start}, then the launchpad the startup opens, from the startup's own intent. */
    public static com.draviria.joyride.launchpad.LaunchPadActivity startLaunchpad(BackendServer backend, long userId) throws Exception {
        Intent[] next = {startup(backend, userId)};
        // the startup may ask for a permission first (an intent to the system's permission screen)
        idleUntil(20000, () -> {
            if (next[0] == null || next[0].getComponent() == null) {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return next[0] != null && next[0].getComponent() != null;
        });
        com.draviria.joyride.launchpad.LaunchPadActivity launchpad = kept(Robolectric
                .buildActivity(com.draviria.joyride.launchpad.LaunchPadActivity.class, next[0]).setup());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        declineFirstLaunchPrompt(launchpad);
        return launchpad;
    }

    /**
     * Once its splash has drawn, the launchpad puts the video chat into its content and, on a first
     * launch, brings up the friends invite prompt over itself (ensureJoyrideFragment); the user
     * taps its No Thanks to reach the launchpad.
     */
    public static void declineFirstLaunchPrompt(com.draviria.joyride.launchpad.LaunchPadActivity launchpad) throws Exception {
        waitFor(() -> launchpad.getSupportFragmentManager().findFragmentByTag("Joyride") != null);
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog instanceof app.popup.OnboardingDialog && dialog.isShowing()) {
                app.wallet.MoneyJobs.tap(((app.popup.OnboardingDialog) dialog).doNotHaveButton);
            }
        }
    }

    private static Intent startup(BackendServer backend, long userId) throws Exception {
        // the diff URLs are read once per process; this class's backend has its own port
        app.device.ServerUrls.instance = new app.device.ServerUrls();
        android.app.Application app = RuntimeEnvironment.getApplication();
        UserManager.getInstance().saveUser(model(backend, userId));
        SplashscreenActivity splash = launch();
        idleUntil(20000, () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("the startup did not finish: " + splash.state + ", sync "
                    + com.draviria.joyride.diff.DiffService.getInstance().getStatus());
        }
        return next;
    }

    /**
     * A tap on the launchpad's bottom tab; the pager scrolls to the tab's page as a device's frames
     * draw it (here nothing draws a window, so the frames are drawn on the clock until it settles).
     */
    public static void showTab(com.draviria.joyride.launchpad.LaunchPadActivity launchpad, int tab) throws Exception {
        app.wallet.MoneyJobs.tap(launchpad.findViewById(tab));
        android.view.View window = launchpad.getWindow().getDecorView();
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        waitFor(() -> {
            window.draw(frame);
            return launchpad.viewPager.getScrollX() == launchpad.viewPager.getCurrentItem() * launchpad.viewPager.getWidth();
        });
    }

    /** Starts the app as Android does: its content providers, then the launcher Activity. */
    public static SplashscreenActivity launch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // a device has an Android id (the startup sync sends it); Robolectric's settings hold none
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Android creates the manifest's content providers at start (WorkManager's initializer
        // among them); Robolectric only on first use
        for (android.content.pm.ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PROVIDERS).providers) {
            app.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashscreenActivity.class.getName());
        return kept(Robolectric.buildActivity(SplashscreenActivity.class, launcher).setup());
    }

    /** Opens the app with the intent as Android does (a push's tap, a link): the Activity it names, then the intent of the screen that one moves on to. */
    public static Intent open(Intent intent) throws Exception {
        kept(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class), intent).setup());
        return await(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started != null && started.getComponent() != null ? started : null;
        });
    }

    /** The Activities the app was opened with here, as Android keeps them until the user leaves. */
    private static final java.util.List<ActivityController<?>> activities = new java.util.ArrayList<>();

    private static <T extends android.app.Activity> T kept(ActivityController<T> activity) {
        activities.add(activity);
        return activity.get();
    }

    /** The kept Activity's controller, for a test to move it as Android does while another of the app's screens is over it. */
    public static ActivityController<?> controller(android.app.Activity activity) {
        for (ActivityController<?> kept : activities) {
            if (kept.get() == activity) {
                return kept;
            }
        }
        throw new AssertionError(activity + " was not opened here");
    }

    /** The user leaves the app (the home button): the Activities it was opened with stop. */
    public static void leave() {
        for (ActivityController<?> activity : activities) {
            activity.pause().stop();
        }
        activities.clear();
    }

    public static boolean idleUntil(long ms, BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /**
     * A device's frames over the next second: the window is drawn as the clock runs, so that a
     * scroll the app started (a pager's page change) comes to its end, as it does on a screen.
     */
    public static void frames(android.app.Activity activity) {
        android.view.View window = activity.getWindow().getDecorView();
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                    android.graphics.Bitmap.Config.ARGB_8888)));
        }
    }

    /** As {@link #idleUntil}, failing when the outcome does not come within 20 s. */
    public static void waitFor(BooleanSupplier done) throws Exception {
        if (!idleUntil(20000, done)) {
            throw new AssertionError("timed out");
        }
    }

    /** The outcome, once the app has made it (not null) within 20 s. */
    @SuppressWarnings("unchecked")
    public static <T> T await(java.util.concurrent.Callable<T> outcome) throws Exception {
        Object[] value = new Object[1];
        waitFor(() -> {
            try {
                return (value[0] = outcome.call()) != null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return (T) value[0];
    }

    /**
     * The newest showing dialog of this kind that the test wants. Not "the latest dialog": on a
     * first launch the app's friends invite comes up when the store check fails, before or after it.
     */
    public static <T extends android.app.Dialog> T shown(Class<T> type, java.util.function.Predicate<T> wanted) throws Exception {
        return await(() -> {
            T found = null;
            for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (type.isInstance(dialog) && dialog.isShowing() && wanted.test(type.cast(dialog))) {
                    found = type.cast(dialog);
                }
            }
            return found;
        });
    }

    /** The next Activity the app starts that is the wanted one; the others started before it are passed over. */
    public static Intent started(java.util.function.Predicate<Intent> wanted) throws Exception {
        Intent[] found = new Intent[1];
        boolean done = idleUntil(10000, () -> {
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (wanted.test(i)) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        if (!done) {
            throw new AssertionError("the wanted Activity was not started");
        }
        return found[0];
    }

    /**
     * What outlives a test in the process: EventBus's default instance, Glide's view tag,
     * WorkManager and the preferences cache are set up again by the next test's app; AppManager,
     * the startup sync's service and the database are made again on it, for the next backend.
     */
    public static void reset() throws Exception {
        activities.clear();
        // the pool work the test left runs out first, against the app it started
        com.draviria.joyride.activities.AppStartTest.resetAppStatics();
        com.draviria.joyride.AppManager.instance = null;
        // a startup sync the test left unfinished would hold off the next one
        com.draviria.joyride.diff.DiffService.sInstance = null;
        // the chat topics' database of this test's app (user ids repeat in the next class)
        if (com.draviria.joyride.cache.db.AppDatabase.INSTANCE != null) {
            com.draviria.joyride.cache.db.AppDatabase.INSTANCE.close();
        }
        com.draviria.joyride.cache.db.AppDatabase.INSTANCE = null;
        com.draviria.joyride.JoyrideApplication.database = null;
        app.onboarding.AppRestart.reset();
    }
}
