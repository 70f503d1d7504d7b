/*
 * Chooses where the app goes after launch and plays the splash animation while it waits. When the
 * activity is not the task root, onCreate finishes at once, first handing a non-launcher intent to
 * the current activity. Otherwise it sets up two Lottie views and registers on EventBus.
 * DiffLaunchpad, DiffOnboarding or DiffOnboardingIntro records the destination in state and
 * unregisters. navigateNextScreen, reached from onStart, onResume, the DiffLaunchpad handler and
 * advanceState, then starts that screen and moves state to None.
 */
package com.draviria.joyride.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.core.app.NavUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchPadActivity;

import app.activities.SplashAnimationListener;
import app.activities.SplashAnimationRepeatListener;
import app.activities.SplashScreenViewTask;
import app.adjust.request.Notification.DiffLaunchpad;
import app.adjust.request.Notification.DiffOnboarding;
import app.adjust.request.Notification.DiffOnboardingIntro;
import app.adjust.request.Notification.HereNowCallbackReceived;
import app.adjust.request.Notification.LpLoaderRemoved;
import app.analytics2.BiEventManager;
import app.concurrent.ThreadManager;
import app.concurrent.priority.Priority;
import app.metrics.StartupTimer;
import app.metrics.TimingEvent;
import app.onboarding2.GuestLoginManager;
import app.onboarding2.GuestRegistrationSource;
import app.referral.BranchManager;
import app.support.AppUtils;
import app.support.ElapsedTimeClock;
import app.support.Logger;

import org.greenrobot.eventbus.ThreadMode;

public class SplashscreenActivity extends BaseFullScreenActivity {
    public enum SplashState {
        Wait, // Our initial state
        Launchpad, // We have received DiffLaunchpad
        Onboarding, // We have receive DiffOnboarding
        Intro, // We have received DiffOnboardingIntro
        None // navigateNextScreen() has already moved on to the next screen
    }

    public LottieAnimationView explosionView2;
    public LottieAnimationView explosionView3;

    /**
     * Changed only on the main thread, since every handler uses ThreadMode.MAIN; Wait and None
     * both make navigateNextScreen return immediately.
     */
    public SplashState state = SplashState.Wait;
    /**
     * onDestroy logs a close event only when this is above 0.
     */
    public long splashStartTime;
    public boolean paused = false;
    /**
     * Plays explosionView3 once state has left Wait; None counts as left.
     */
    public static void showAnimationIfStarted(SplashscreenActivity activity) {
        if (activity.state != SplashState.Wait) {
            activity.explosionView3.setVisibility(View.VISIBLE);
            activity.explosionView3.playAnimation();
        }
    }

    /**
     * Static entry point to navigateNextScreen for code that holds the activity.
     */
    public static void advanceState(SplashscreenActivity activity) {
        activity.navigateNextScreen();
    }

    /**
     * Wait means no destination is known yet, and None means navigation already ran. Because state
     * becomes None after the switch, later calls from lifecycle methods or handlers return without
     * starting another screen.
     */
    public final void navigateNextScreen() {
        if ((state == SplashState.Wait) || (state == SplashState.None)) {
            return;
        }

        synchronized (state) {
            switch (state) {
                case Launchpad:
                    Intent launchPadIntent = new Intent(this, LaunchPadActivity.class);
                    Bundle extras = new Bundle();
                    extras.putInt("KEY_CODE_FRAGMENT_", 0);
                    // Tells the launchpad it was opened from the splash; the fade transition
                    // replaces the default animation.
                    extras.putBoolean("KEY_FROM_SPLASH", true);
                    launchPadIntent.putExtras(extras);
                    startActivity(launchPadIntent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                    break;
                case Onboarding:
                    // Onboarding is started by GuestLoginManager with the Splash source; this
                    // activity only finishes.
                    GuestLoginManager.getInstance()
                            .launchOnboarding(this, GuestRegistrationSource.Splash);
                    finish();
                    break;
                case Intro:
                    Intent nextIntent = new Intent(this, OnboardingIntroActivity.class);
                    Bundle b = new Bundle();
                    b.putBoolean("KEY_FROM_SPLASH", true);
                    nextIntent.putExtras(b);
                    startActivity(nextIntent);
                    finish();
                    break;
            }

            state = SplashState.None;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        StartupTimer.getInstance().markEvent(TimingEvent.ActivitySplashOnCreate);
        setTheme(R.style.AppBaseTheme);
        super.onCreate(savedInstanceState);

        Logger.log(Log.INFO, "SplashViewController", "onCreate");

        /* Not the root of its task: pass the intent on to the current activity and close */
        if (!isTaskRoot()) {
            Logger.log(Log.INFO, "[@actvt][lyf]",
                    "!isTaskRoot calling finish activity returning");

            Activity currentActivity = AppUtils.getCurrentActivity();

            Intent intent = getIntent();
            // A plain launcher tap (MAIN plus LAUNCHER) carries nothing to pass on, so only other
            // intents replace the current activity's intent. Branch is initialised first when that
            // activity is a BaseFullScreenActivity.
            boolean isLauncherIntent =
                    intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                            intent.getAction() != null &&
                            intent.getAction().equals(Intent.ACTION_MAIN);

            if (!isLauncherIntent && null != currentActivity) {
                if(currentActivity instanceof BaseFullScreenActivity) {
                    BranchManager.getInstance().initBranch();
                }
                currentActivity.setIntent(intent);
            }
            // Returning here skips the layout and bus registration, which is why onDestroy checks
            // isRegistered before unregistering.
            finish();
            return;
        }
        setContentView(R.layout.activity_splashscreen);
        explosionView2 = findViewById(R.id.explosion_view2);
        explosionView3 = findViewById(R.id.explosion_view3);

        explosionView2.enableMergePathsForKitKatAndAbove(true);
        explosionView3.enableMergePathsForKitKatAndAbove(true);

        // explosionView2 gets the repeating listener and explosionView3 the single-run one; both
        // listeners hold this activity.
        explosionView2.addAnimatorListener(new SplashAnimationRepeatListener(this));

        explosionView3.addAnimatorListener(new SplashAnimationListener(this));

        // Registered last, after the views exist, because the DiffLaunchpad handler uses
        // explosionView3.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        if (splashStartTime > 0) {
            long time = ElapsedTimeClock.getInstance().getWallClockSeconds() - splashStartTime;
            BiEventManager.getDefaultInstance().logViewClose("splash_screen_view", time, null, null, null);
        }
    }

    @Override
    public void onStart() {
        StartupTimer.getInstance().markEvent(TimingEvent.ActivitySplashOnStart);
        super.onStart();
        // The view task runs on the background pool at high priority; navigateNextScreen then
        // handles a destination recorded before this start.
        ThreadManager.getInstance().backgroundPool.execute(
                new SplashScreenViewTask(this, Priority.HIGH));
        navigateNextScreen();
    }

    /**
     * The only destination handler that navigates by itself. It reports the ad ID when deviceId is
     * set and plays the explosion before leaving.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DiffLaunchpad event) {
        BranchManager.getInstance().markSessionStarted();
        // While paused, the state is recorded and onResume navigates to the next screen.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (!TextUtils.isEmpty(JoyrideApplication.deviceId)) {
            AppUtils.reportAdId(JoyrideApplication.deviceId);
        }

        state = SplashState.Launchpad;
        if (paused) return;
        if (state != SplashState.Wait) {
            explosionView3.setVisibility(View.VISIBLE);
            explosionView3.playAnimation();
        }
        navigateNextScreen();
    }

    /**
     * Only records Intro; the screen changes on the next navigateNextScreen call from onStart,
     * onResume or advanceState.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DiffOnboardingIntro event) {
        BranchManager.getInstance().markSessionStarted();

        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);

        state = SplashState.Intro;
    }

    /**
     * Only records Onboarding; navigation waits for a later navigateNextScreen call, as for Intro.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DiffOnboarding event) {
        BranchManager.getInstance().markSessionStarted();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);

        state = SplashState.Onboarding;
    }

    /**
     * A sticky subscription also receives an event posted before registration; removing it stops
     * the event being delivered again to later subscribers.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(LpLoaderRemoved event) {
        Logger.log(Log.INFO, "SplashViewController", "global here now callback received");

        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event);
    }

    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(HereNowCallbackReceived event) {
        Logger.log(Log.INFO, "SplashViewController", "here now succeeded");
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onResume() {
        // Cleared before navigating so events arriving from now on are handled directly. Any
        // destination state may have been set while paused.
        paused = false;
        super.onResume();
        navigateNextScreen();
    }


    @Override
    public void onPause() {
        // Set before super so a DiffLaunchpad arriving from now on only records its state.
        paused = true;
        super.onPause();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // This ID represents the Home or Up button.
            NavUtils.navigateUpFromSameTask(this);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
