package com.draviria.joyride.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.draviria.joyride.launchpad.LaunchPadActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import androidx.fragment.app.Fragment;

import app.domain.PopupType;
import app.launchpad2.HomeTab;
import app.popup.actions.PopupDialogFragment;
import app.quest.UserManager;
import app.social.SignedInApp;
import app.social.SignedInAppTest;

/**
 * The app's start as Android runs it: the Application from the manifest, then the launcher
 * Activity, whose startup sync against the backend stand-in picks the next screen. Each run prints
 * the Activity it landed on and leaves a screenshot and a view tree dump in target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends SignedInAppTest {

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

    /** J01: a versions answer without versions is asked for again, and the start goes on to the launchpad. */
    @Test
    public void versionsAnswerWithoutVersionsIsAskedForAgain() throws Exception {
        signIn(0);
        String versions = "/diff/global/dataVersions";
        backend.state.files.put(versions, "{}".getBytes());
        SignedInApp.launch();
        Intent[] started = new Intent[1];
        SignedInApp.idleUntil(60000, () -> {
            // the app has found the answer unusable: the server answers in full from now on
            if (com.draviria.joyride.diff.DiffService.getInstance().getStatus()
                    == com.draviria.joyride.diff.DiffService.DiffServiceStatus.NeedToCallDiff) {
                synchronized (backend.state) {
                    backend.state.files.remove(versions);
                }
            }
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null && started[0].getComponent() != null;
        });
        assertNotNull("the splash did not move on", started[0]);
        assertEquals(LaunchPadActivity.class.getName(), started[0].getComponent().getClassName());
    }

    /** J05: the launchpad home shows the user's keys, moves between its tabs and opens its overflow menu. */
    @Test
    public void launchpadHomeShowsKeysTabsAndOverflow() throws Exception {
        signIn(1234);
        LaunchPadActivity launchpad = (LaunchPadActivity) start("launchpad-home");
        assertEquals("1,234", launchpad.keyCountTextView.getText().toString());
        app.wallet.MoneyJobs.tap(launchpad.bottomNavigation.findViewById(com.draviria.joyride.R.id.lp_friends));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(HomeTab.Friend.getIndex(), launchpad.viewPager.getCurrentItem());
        assertEquals(HomeTab.Friend.getIndex(), launchpad.currentTabIndex);
        // the options button is hidden and disabled on the launchpad home (LaunchPadActivity.hideVideoChatMenu);
        // a user reaches it only in a room's video (PartyRoomVideoTest): this calls its click as the code did
        launchpad.optionsButton.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNotNull(launchpad.getSupportFragmentManager().findFragmentByTag("OverflowMenu"));
    }

    /** J05: on the launchpad home, the key count, the wallet amount and the first tab's first card lay out inside the window. */
    @Test
    public void launchpadHomeShowsKeysWalletAndFirstCard() throws Exception {
        long id = signIn(7);
        // a game of the Playground's public rooms that he has played: the startup's user data lists it
        backend.state.catalogs.get("gameData").put("gameId", com.google.gson.JsonParser.parseString("{\"gameId\":\"stacker\","
                + "\"displayName\":\"Stacker\",\"releaseState\":\"LIVE\",\"orientation\":\"PORTRAIT\",\"gameSessionType\":\"IN_HOUSE\","
                + "\"engineData\":{\"engineType\":\"WEB\",\"url\":\"http://127.0.0.1:1/stacker\"},\"gameModeDataList\":["
                + "{\"gameMode\":\"PVP_FREE\",\"releaseState\":\"LIVE\",\"rulesText\":\"\",\"socialConfig\":\"\"}]}"));
        backend.area(backend.ContestRoutes.class).gameScores.computeIfAbsent("stacker", game -> new java.util.HashMap<>()).put(id, 120L);
        LaunchPadActivity launchpad = (LaunchPadActivity) start("launchpad-cards");
        View firstTab = launchpad.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:2131298774:" + launchpad.viewPager.getCurrentItem()).getView();
        androidx.recyclerview.widget.RecyclerView cards = firstTab.findViewById(com.draviria.joyride.R.id.rv_public_games);
        SignedInApp.waitFor(() -> cards.getChildCount() > 0);
        for (View view : new View[]{launchpad.keyCountTextView, launchpad.walletView.amountView, cards.getChildAt(0)}) {
            android.graphics.Rect inWindow = new android.graphics.Rect();
            assertTrue(view + " is shown with a height inside the window", view.isShown() && view.getHeight() > 0
                    && view.getGlobalVisibleRect(inWindow) && inWindow.height() > 0);
        }
    }

    /** J01: the startup ends while the splash is paused (the notification shade pulled down); it moves on when resumed. */
    @Test
    public void startupEndingWhilePausedMovesOnWhenResumed() throws Exception {
        signIn(0);
        SplashscreenActivity splash = SignedInApp.launch();
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(splash);
        SignedInApp.idleUntil(20000, () -> splash.state != SplashscreenActivity.SplashState.Wait);
        instrumentation.callActivityOnResume(splash);
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        assertEquals(LaunchPadActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    /** J01: below the backend's minimum version, the start stops at the forced update. */
    @Test
    public void appBelowMinimumVersionShowsForcedUpdate() throws Exception {
        backend.state.setAppParam("android_min_supported_app_version_beta", "4.2.0");
        try {
            signIn(0);
            SplashscreenActivity splash = SignedInApp.launch();
            Fragment[] shown = new Fragment[1];
            SignedInApp.idleUntil(60000, () -> {
                for (Fragment fragment : splash.getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof PopupDialogFragment) {
                        shown[0] = fragment;
                    }
                }
                return shown[0] != null;
            });
            assertEquals(PopupType.ForceUpdate, ((PopupDialogFragment) shown[0]).dialogType);
            save(splash, "forced-update");
        } finally {
            backend.state.setAppParam("android_min_supported_app_version_beta", "0.0.1");
        }
    }

    /** A user who signed up earlier, stored as the app stores its login. */
    private static long signIn(int keyCount) throws Exception {
        long id = SignedInApp.newUser(backend, "2025550147", "Ava");
        backend.state.user(id).addProperty("keyCount", keyCount);
        UserManager.getInstance().saveUser(SignedInApp.model(backend, id));
        return id;
    }

    public static Activity start(String name) throws Exception {
        SplashscreenActivity splash = SignedInApp.launch();
        Intent[] started = new Intent[1];
        SignedInApp.idleUntil(60000, () -> {
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started[0] != null && started[0].getComponent() == null) {
                System.out.println("started outside the app: " + started[0]);
                started[0] = null;
            }
            return started[0] != null;
        });
        Intent next = started[0];
        if (next == null) {
            throw new AssertionError("the splash did not move on: " + splash.state);
        }
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity landed = Robolectric.buildActivity(type, next).setup().get();
        // with frames on the clock, the first layout pass needs the clock to move
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        if (landed instanceof LaunchPadActivity) {
            SignedInApp.declineFirstLaunchPrompt((LaunchPadActivity) landed);
        }
        System.out.println("landed on " + landed.getClass().getName());
        save(landed, name);
        return landed;
    }

    public static void save(Activity activity, String name) throws Exception {
        File dir = new File("target/start");
        dir.mkdirs();
        // the top window: a dialog's or popup's when one is showing over the Activity (its first frame comes with the clock)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        java.util.List<View> windows = windows(activity);
        View root = windows.get(windows.size() - 1);
        int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File(dir, name + "-views.txt"))) {
            for (View window : windows) {
                dump(window, "", out);
            }
        }
        System.out.println("screenshot " + new File(dir, name + ".png").getPath());
    }

    /** The shown windows of the Activity, its own first, in the order they were added (the top one last). */
    private static java.util.List<View> windows(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        java.util.List<View> shown = new java.util.ArrayList<>();
        boolean after = false;
        for (View root : app.wallet.MoneyJobs.windows()) {
            after |= root == decor;
            if (after && root.isShown()) {
                shown.add(root);
            }
        }
        if (shown.isEmpty()) {
            shown.add(decor);
        }
        return shown;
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
