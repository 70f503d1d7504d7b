/*
 * Sets up app-wide state and libraries at startup and keeps static handles to the application, its
 * context, its preferences and a lazily opened database. onCreate runs the setup on the main
 * thread in a fixed order, then queues the device checks on a background pool. Those checks fold
 * several root tests into the securityFlags bit mask and end by initializing EmojiCompat. A
 * frame-rate monitor fills the shared FpsLoggingTask and queues it on each sample; the task
 * reports context to analytics only when many frames were dropped. The AppLifecycleCallbacks
 * tracker backs the foreground and current-activity queries.
 */
package com.draviria.joyride;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.provider.FontRequest;
import androidx.emoji.text.EmojiCompat;
import androidx.emoji.text.FontRequestEmojiCompatConfig;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.draviria.joyride.cache.db.AppDatabase;
import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.recievers.NetworkingReciever;
import com.draviria.joyride.tinydancer.ui.IFPSCallback;

import org.greenrobot.eventbus.EventBusBuilder;

import io.branch.referral.Branch;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

import app.AppLifecycleCallbacks;
import app.analytics2.BiEventManager;
import app.concurrent.PriorityTask;
import app.concurrent.ThreadManager;
import app.concurrent.priority.Priority;
import app.device.AppEnvironment;
import app.domain.GameType;
import app.game.base.GameManager;
import app.metrics.StartupTimer;
import app.metrics.TimingEvent;
import app.moengage.MoEngageInitializer;
import app.pixel.PixelFilterManager;
import app.referral.BranchManager;
import app.render.animation.config.AnimationConfig;
import app.support.AppUtils;
import app.support.DeviceInfo;
import app.support.PreferenceStore;
import app.tinydancer.TinyDancer;
import app.tinydancer.TinyDancerBuilder;
import app.util.Utils;
import k.v.a.b;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Application class. to hold singletons.
 */
public class JoyrideApplication extends MultiDexApplication {

    public static final String TAG = JoyrideApplication.class.getSimpleName();

    /**
     * Filled from the advertising id when the background device checks run; empty until then.
     */
    public static String deviceId = "";
    /**
     * Bit mask rebuilt by checkDeviceSecurity. 2 and 4 come from the e() and f() results, 8 from
     * the build-tag, path and which test, and 16 from CommonUtils.isRooted. For example, a
     * test-keys build that CommonUtils also reports as rooted gives 8 + 16 = 24.
     */
    public static int securityFlags = 0;
    /**
     * Set in onCreate; static helpers that use it, such as getDatabase, depend on that having
     * happened.
     */
    public static JoyrideApplication instance;
    public static Context appContext;
    public static SharedPreferences preferences;
    public static AppDatabase database;
    /**
     * One task object serves every frame-rate sample; the callback overwrites its fields before
     * each queueing.
     */
    public final FpsLoggingTask fpsTask = new FpsLoggingTask(Priority.LOW);


    /**
     * Opens the database on the first call and caches it. There is no lock, and the call needs
     * instance to have been set by onCreate.
     */
    public static AppDatabase getDatabase() {
        if (database == null) {
            database = AppDatabase.getDatabase(instance);
        }
        return database;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void runDeviceChecks(JoyrideApplication joyrideApplication) {

        joyrideApplication.checkDeviceSecurity();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate, so classes outside the main dex can
        // load during startup.
        MultiDex.install(this);
    }


    /**
     * Runs on the background pool, not the main thread. It records the advertising id, runs the
     * root tests, then rebuilds securityFlags.
     */
    public final void checkDeviceSecurity() {
        deviceId = DeviceInfo.getAdvertisingId();

        boolean isRootedBool = CommonUtils.isRooted(this);
        String buildTags = Build.TAGS;
        // Builds signed with test keys carry test-keys in Build.TAGS, a common sign of a custom or
        // rooted image.
        boolean isTestTag = buildTags != null && buildTags.contains("test-keys");

        // The build-tag check alone seeds isRooted; the result from CommonUtils.isRooted is kept apart and only
        // feeds its own flag bit.
        boolean isRooted = isTestTag ? true : false;


        // The path and which tests run only when the build-tag test has not already flagged the
        // device.
        if (!isRooted) {
            // Paths where an su binary or the Superuser app is commonly found.
            String[] knownRootIndicatorPaths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su",
                    "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                    "/system/bin/failsafe/su", "/data/local/su","/su/bin/su"};

            // Loop through the common paths and flag the device if we find one.
            for (String rootIndicatorPath : knownRootIndicatorPaths) {
                // The loop does not stop at the first hit; any existing path sets isRooted.
                File rootIndicatorFile = new File(rootIndicatorPath);
                if (rootIndicatorFile.exists()) {
                    isRooted =  true;
                }
            }

            // No known su path found, ask "which" for an su binary.
            if (isRooted == false) {
                Process process = null;
                try {
                    // The array form runs the binary directly, without a shell. Any first line of
                    // output counts as a hit.
                    process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    if (bufferedReader.readLine() != null) {
                        isRooted = true; // It must have found the su binary if it got some output.
                    }
                } catch (Throwable t) {
                    // Couldn't run the process, most likely su was not found.
                } finally {
                    // Destroyed in finally, so the child process is released even when reading
                    // fails.
                    if (process != null) {
                        process.destroy();
                    }
                }
            }
        }

        // Combine the check results into bit flags.
        b al = new b(this);
        boolean isJailBroken1=al.e();
        boolean isJailBroken2 =al.f();
        // Reset before adding so a second call does not stack bits on the old value. With +=
        // alone, calling twice on a device flagged 8 would leave 16.
        securityFlags=0;
        if(isJailBroken1){
            securityFlags+= 2;
        }
        if(isJailBroken2){
            securityFlags+= 4;
        }
        if(isRooted){
            securityFlags+=8;
        }
        if(isRootedBool){
            securityFlags+=16;
        }

        // EmojiCompat is set up only after the checks finish, on the same background thread.
        initEmoji();
    }

    /**
     * Loads the emoji font on demand from the Google Play services font provider; the certificate
     * array lets the system verify that provider.
     */
    public final void initEmoji() {
        // Use a downloadable font for EmojiCompat
        FontRequest fontRequest = new FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                "Noto Color Emoji Compat",
                R.array.com_google_android_gms_fonts_certs);

        EmojiCompat.Config config = new FontRequestEmojiCompatConfig(getApplicationContext(), fontRequest);
        EmojiCompat.init(config);
    }

    // Lowers the animation settings on devices below OpenGL ES 3.0.
    public final void initGpuPerformance() {

        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();

        // getGlEsVersion gives a major.minor string. "2.0" parses to 2.0, which is below 3.0 and
        // applies the lowered settings, while "3.2" keeps the defaults.
        String version = configurationInfo.getGlEsVersion();
        double villianCode = 3.0;
        if (Double.parseDouble(version) < villianCode) {
            AnimationConfig adFreeBuilder = AnimationConfig.INSTANCE;
            adFreeBuilder.getWidth();
            adFreeBuilder.setWidth(560);

            adFreeBuilder = AnimationConfig.INSTANCE;
            adFreeBuilder.getHeight();
            adFreeBuilder.setHeight(320);

            adFreeBuilder = AnimationConfig.INSTANCE;
            adFreeBuilder.setDuration(adFreeBuilder.getDefaultDuration());

            adFreeBuilder = AnimationConfig.INSTANCE;
            adFreeBuilder.getDuration();
            adFreeBuilder.setDuration(600000);


            adFreeBuilder = AnimationConfig.INSTANCE;
            adFreeBuilder.getFrameRate();
            adFreeBuilder.setFrameRate(18);

        }

    }


    /**
     * True while the tracker reports started activities. This method and hasLiveActivity both need
     * onCreate to have created activityTracker.
     */
    public boolean isInForeground() {
        return activityTracker.hasStartedActivities();
    }


    /**
     * A current activity that is already destroyed does not count.
     */
    public boolean hasLiveActivity() {
        Activity liveActivity = activityTracker.getCurrentActivity();
        return liveActivity != null && !liveActivity.isDestroyed();
    }

    public AppLifecycleCallbacks activityTracker;

    @Override
    public void onCreate() {

        AppUtils.isNeverEnabled();
        super.onCreate();

        // Gives Glide its own view tag id, so the requests Glide stores on views do not clash with
        // tags the app sets through setTag.
        com.bumptech.glide.request.target.ViewTarget.setTagId(R.id.glide_tag);
        StartupTimer.getInstance().markEvent(TimingEvent.AppLoadStart);

        EventBusBuilder eventBus = org.greenrobot.eventbus.EventBus.builder();
        // Subscriber exceptions are not rethrown to the poster. installDefaultEventBus must run
        // before the first EventBus.getDefault() call, or EventBus rejects it.
        eventBus.throwSubscriberException(false);
        eventBus.installDefaultEventBus();

        activityTracker = new AppLifecycleCallbacks();
        // Registered early, so activities created after this point are tracked.
        registerActivityLifecycleCallbacks(activityTracker);

        // Assigned after super.onCreate; code that reads instance or appContext earlier sees null.
        instance = this;
        appContext = this;

        // The file name comes from a string resource, and MODE_PRIVATE keeps the file private to
        // this app.
        preferences = getSharedPreferences(getString(R.string.secured_preference_file_key),
                Context.MODE_PRIVATE);

        PreferenceStore.initEncryption(this);
        // Register the network receiver
        NetworkingReciever netReciever = new NetworkingReciever();
        // One receiver handles both connectivity changes and airplane mode changes.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("android.intent.action.AIRPLANE_MODE");
        registerReceiver(netReciever, filter);

        BranchManager.getInstance();

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/GreycliffCF-Bold.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        // The GPU-based animation downscaling applies only when isJoyrideApp() returns false.
        if (!AppEnvironment.instance.isJoyrideApp()) {
            initGpuPerformance();
        }


        //branch initialziation.
        Branch.getAutoInstance((Context) this);
        MoEngageInitializer.instance.initialize(this);
        FacebookSdk.sdkInitialize(this);

        TinyDancerBuilder tinyDancer = TinyDancer.create();
        tinyDancer.addFpsCallback(new IFPSCallback() {
            // On each sample, copies the numbers into the shared task and queues it, so the
            // logging work runs off the callback's thread.
            @Override
            public void logFps(long fps, int droppedFrames) {
                fpsTask.fps = fps;
                fpsTask.droppedFrames = droppedFrames;
                ThreadManager.getInstance().backgroundPool.execute(fpsTask);
            }
        });
        tinyDancer.setInterval(1000L);
        tinyDancer.start(getApplicationContext());

        // Queued at HIGH priority, so onCreate returns without waiting. deviceId and securityFlags
        // keep their defaults until the task finishes.
        ThreadManager.getInstance().getBackgroundPool().execute(new PriorityTask(Priority.HIGH) {
            @Override
            public void run() {
                runDeviceChecks(JoyrideApplication.this);
            }
        });
    }


    /**
     * Carries the latest fps and dropped-frame counts from the callback into logFpsStats on a
     * background thread.
     */
    public static class FpsLoggingTask extends PriorityTask {
        public long fps;
        public int droppedFrames;

        public FpsLoggingTask(Priority priority){
            super(priority);
        }

        @Override
        public void run() {
            logFpsStats();
        }

        /**
         * Gathers the current game type, visible screen, latest filter, player count and game show
         * room, and sends them with the frame numbers through BiEventManager.
         */
        public final void logFpsStats() {

            // Only log when enough frames were dropped
            if (droppedFrames < 40 || AppManager.instance == null) {
                return;
            }
            // Use the latest active game
            GameType gameName = GameManager.getInstance().getCurrentGameType();

            // Get top-level fragment name
            String topLevelView = null;
            // With no current activity, topLevelView stays null.
            Activity topActivity = AppUtils.getCurrentActivity();
            if (topActivity != null) {
                topLevelView = topActivity.getClass().getSimpleName();
                String allVisibleFragment = "";
                //List of all ACTIVE fragments
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (topActivity instanceof AppCompatActivity) {
                        // androidx
                        FragmentManager manager = ((AppCompatActivity) topActivity).getSupportFragmentManager();
                        List<Fragment> fragments = manager.getFragments();
                        allVisibleFragment = "";
                        for (Fragment fragment : fragments) {
                            if (fragment.isVisible()) {
                                allVisibleFragment = Utils.newBuilderString(allVisibleFragment).append(fragment.getClass().getSimpleName()).append(",").toString();
                            }
                        }
                    } else {
                        // Platform fragments
                        android.app.FragmentManager manager = topActivity.getFragmentManager();
                        List<android.app.Fragment> fragments = manager.getFragments();
                        for (android.app.Fragment fragment : fragments) {
                            if (fragment.isVisible()) {
                                allVisibleFragment = Utils.newBuilderString(allVisibleFragment).append(fragment.getClass().getSimpleName()).append(",").toString();
                            }
                        }
                    }

                    //Remove the last comma
                    if (!allVisibleFragment.isEmpty()) {
                        // With visible fragments A and B the string is "A,B," and becomes "A,B".
                        // With none visible, the activity name stays.
                        topLevelView = allVisibleFragment.substring(0, allVisibleFragment.length() - 1);
                    }
                }
            }
            // Use the latest applied filter
            String filterName = PixelFilterManager.isInstantiated()
                    && PixelFilterManager.getInstance().getLatestResult() != null
                    ? PixelFilterManager.getInstance().getLatestResult().gameName : null;
            // Stays null unless the session is in a game show, in which case it takes the room id.
            String featureName = null;
            // -1 means no count: either there is no session or the session is in selfie view.
            int activeUsersCount = -1;

            // Read player count and game show room from the current session
            if (AppManager.getInstance().getDeepLinkHelper() != null
                    && Utils.currentSessionState() != null) {
                SessionStateModel sessionStateModel = Utils.currentSessionState();
                if (!sessionStateModel.isInSelfieView()) {
                    activeUsersCount = sessionStateModel.getActiveUsersCount();
                }

                // Set feature to game show if applicable
                if (sessionStateModel.isInGameShow()) {
                    featureName = sessionStateModel.getRoomId();
                }
            }


            StringBuilder logStringBuilder = Utils.newBuilderString("FPS:");
            logStringBuilder.append(fps).append("\tDropped Frames:").
                    append(droppedFrames).append("\tGame Type:").append(gameName).append("\tTop View:").
                    append(topLevelView).append("\tFilter:").append(filterName).append("\tPlayer Count:").
                    append(activeUsersCount).append("\tGame Show:").append(featureName).toString();

            // The analytics event gets the same fields as separate arguments.
            BiEventManager.getDefaultInstance().logAppFps(fps, droppedFrames, gameName, topLevelView,
                    filterName, activeUsersCount, featureName);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Same source as hasLiveActivity, without the destroyed check.
     */
    public Activity getCurrentActivity() {
        return activityTracker.getCurrentActivity();
    }

}
