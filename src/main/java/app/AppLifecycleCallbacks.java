/*
 * Turns per-activity callbacks into process-wide events by keeping two counters, one for created
 * activities and one for started ones. When the first activity is created, a long list of static
 * singletons is cleared and a fresh AppManager is built and initialized. When the last activity is
 * destroyed, AppManager's cleanup is called. The started counter leaving zero triggers
 * AppManager's resume and foreground calls, and its return to zero triggers pause, background and
 * a StartupTimer reset. currentActivity is updated on create, start and resume so other code can
 * reach the visible activity.
 */
package app;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.diff.DiffService;
import com.draviria.joyride.game.model.AudioTriviaQuizBook;
import com.draviria.joyride.game.model.EvviRoQuizBook;
import com.draviria.joyride.game.model.PopTriviaQuizBook;
import com.draviria.joyride.game.model.TriviaQuizBook;
import com.draviria.joyride.handlers.SoundEffectsHandler;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.assets.AssetDataModelCache;
import com.draviria.joyride.models.matchmaking.PartyRoomSessionBucketModelForAge;

import app.alerts.ErrorAlertManager;
import app.alerts.UserHelper;
import app.overlay.OverlayManager;
import app.referral.BranchManager;
import app.cache.manager.ContactManager;
import app.concurrent.ThreadManager;
import app.contacts.ContactSyncManager;
import app.crash.CrashHandler;
import app.filter.store.FilterManager;
import app.gardalix.GardaLixManager;
import app.valnorix.FriendManager;
import app.valnorix.FriendActionManager;
import app.valnorix.ValnoRixCache;
import app.headshot.game.HeadshotContentRepository;
import app.invite.FireStarterHelper;
import app.invite.InviteManager;
import app.launchpad.LaunchPadModel;
import app.launchpad.SocialStatusUpdater;
import k.a.a.f.rating.AppRateManager;
import app.metrics.StartupTimer;
import app.network.request.RequestManager;
import app.notification2.GameSessionTracker;
import app.pixel.PixelFilterManager;
import app.quest.UserManager;
import app.rating.RatingPopupManager;
import k.a.a.speech.AudioTriggerManager;
import k.a.a.speech.BaseVoiceRecognition;
import app.stream.stats.CameraCapturer;
import app.stream.stats.StreamStatsHelper;
import app.support.AppUtils;
import app.support.ElapsedTimeClock;
import app.support.GameShowManager;
import app.support.Logger;
import app.support.PartyRoomManager;
import app.support.RoomShareTextBuilder;
import app.permission.prompt.PermissionManager;
import app.tooltip.TooltipManager;
import app.update.popup.AppUpdateManager;
import app.user.block.BlockManager;
import app.stream.bi.VideoChannelClient;

public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * for knowing how many activities created
     */
    public int createdCount;

    /**
     * for knowing how many activities are started
     */
    public int startedCount;

    /**
     * To keep the current activity
     */
    public Activity currentActivity = null;

    /**
     * Returns the activity last recorded by create, start or resume. It is not cleared on pause,
     * stop or destroy, so it can point to an activity that is no longer shown.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public boolean hasStartedActivities() {
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {
        // Only the first created activity, or one created while none is recorded, becomes current
        // here. Later activities take over in onActivityStarted and onActivityResumed.
        if (createdCount < 1 || currentActivity == null) {
            currentActivity = activity;
        }

        // A count of 0 means the process has no live activity, but static fields can outlive
        // earlier activities in the same process, so they are reset before a new AppManager is
        // built.
        if (createdCount == 0) {
            Logger.log(4, "[@pp][lyf]", "Application created from scratch");
            // fresh instance of application
            if (LaunchPadModel.instance != null) {
                AppUtils.onStaleInstance();
                LaunchPadModel.instance = null; //NOPMD
            }

            // A leftover CameraCapturer is released rather than only dropped.
            if (CameraCapturer.instance != null) {
                AppUtils.onStaleInstance();
                CameraCapturer.instance.release();
            }

            // Drops each cached singleton reference so nothing from the previous run is reused.
            // ContactManager is reset through its companion setter instead of a field.
            ThreadManager.instance = null; //NOPMD
            ElapsedTimeClock.instance = null; //NOPMD
            AppManager.instance = null; //NOPMD
            GardaLixManager.instance = null; //NOPMD
            FriendManager.instance = null; //NOPMD
            FriendActionManager.instance = null; //NOPMD
            ValnoRixCache.instance = null; //NOPMD
            PermissionManager.instance = null; //NOPMD
            RatingPopupManager.instance = null; //NOPMD
            AudioTriggerManager.instance = null; //NOPMD
            UserHelper.instance = null; //NOPMD
            PartyRoomManager.instance = null; //NOPMD
            GameShowManager.instance = null; //NOPMD
            AppParamModel.sInstance = null; //NOPMD
            VideoChannelClient.instance = null; //NOPMD
            UserManager.instance = null; //NOPMD
            BlockManager.instance = null; //NOPMD
            SocialStatusUpdater.instance = null; //NOPMD
            FilterManager.instance = null; //NOPMD
            InviteManager.instance = null; //NOPMD
            BranchManager.instance = null; //NOPMD
            ContactSyncManager.sharedInstance = null; //NOPMD
            ContactManager.companion.setInstance(null);
            BaseVoiceRecognition.instance = null; //NOPMD
            OverlayManager.instance = null; //NOPMD
            RequestManager.instance = null; //NOPMD
            ErrorAlertManager.instance = null; //NOPMD
            TriviaQuizBook.sInstance = null; //NOPMD
            PopTriviaQuizBook.sInstance = null; //NOPMD
            AudioTriviaQuizBook.instance = null; //NOPMD
            EvviRoQuizBook.instance = null; //NOPMD
            HeadshotContentRepository.instance = null; //NOPMD
            PixelFilterManager.instance = null; //NOPMD
            RoomShareTextBuilder.instance = null; //NOPMD
            GameSessionTracker.instance = null; //NOPMD
            AppRateManager.instance = null; //NOPMD
            AssetDataModelCache.sAssetDataModelCache = null; //NOPMD
            PartyRoomSessionBucketModelForAge.partyRoomSessionBucketModelForAge = null; //NOPMD
            TooltipManager.instance = null; //NOPMD
            StreamStatsHelper.instance = null; //NOPMD
            AppUpdateManager.instance = null; //NOPMD
            SoundEffectsHandler.instance = null; //NOPMD
            FireStarterHelper.instance = null;  //NOPMD
            DiffService.sInstance = null; //NOPMD
            // AppManager is built only after every reset above, so each of those fields is already
            // null when initialize runs.
            final JoyrideApplication application = JoyrideApplication.instance;
            AppManager.instance = new AppManager(application);
            Logger.log(3, "[@ppMgr][lyf]", "created new AppManager forced on start:" + AppManager.instance);
            AppManager.instance.initialize();
        }
        // Counted after the reset so that only the very first creation sees 0.
        createdCount++;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Mirrors the increment in onActivityCreated. Reaching 0 means the last activity is gone,
        // and the next creation will rebuild AppManager.
        createdCount--;
        if (createdCount == 0) {
            Logger.log(4, "[@pp][lyf]", "Application destroyed completely");
            final AppManager manager = AppManager.getInstance();
            manager.cleanup();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Each resumed activity becomes current, and the app's posted notifications are cancelled
        // whenever any activity comes to the front.
        currentActivity = activity;
        if (activity != null) {
            // Any exception, such as one from a missing service, goes to CrashHandler instead of
            // breaking the resume.
            try {
                NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
            } catch (Exception e) {
                CrashHandler.reportException(e);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

        currentActivity = activity;
        // Testing <= 0 rather than == 0 still yields a foreground event if unmatched stops pushed
        // the count below zero. For example, the first start after launch sees 0, calls onResume
        // and then onForeground, and then counts itself.
        if (startedCount <= 0) {
            // activities restored from background
            Logger.log(4, "[@pp][lyf]", "Application enter foreground");
            AppManager.getInstance().onResume();
            AppManager.getInstance().onForeground();
        }
        startedCount++;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

        startedCount--;
        // Runs when the last started activity stops, for example the count dropping from 1 to 0
        // when the user leaves the app.
        if (startedCount <= 0) {
            // activities switched to stopping
            Logger.log(4, "[@pp][lyf]", "Application enter background");
            AppManager.getInstance().onPause();
            AppManager.getInstance().onBackground();

            // startTime is set to -1 and the recorded events are cleared, so timings from this
            // session are not carried into the next one.
            StartupTimer timer = StartupTimer.getInstance();
            timer.startTime = -1L;
            timer.eventTimes.clear();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }
}
