/*
 * A prioritized task that logs the splash screen view-open event with no extra parameter maps. It
 * then records the splash start time, in wall-clock seconds, on the activity.
 */
package app.activities;

import com.draviria.joyride.activities.SplashscreenActivity;

import java.util.Map;

import app.analytics2.BiEventManager;
import app.concurrent.PriorityTask;
import app.concurrent.priority.Priority;
import app.support.ElapsedTimeClock;

public class SplashScreenViewTask extends PriorityTask {

    public final SplashscreenActivity activity;

    public SplashScreenViewTask(SplashscreenActivity splashscreenActivity, Priority priority) {
        super(priority);
        activity = splashscreenActivity;
    }

    public void run() {
        BiEventManager.getDefaultInstance().logViewOpen("splash_screen_view", (Map) null, (Map) null);
        // Read when the task runs, not when it was created, so the stored time follows the
        // logging.
        activity.splashStartTime = ElapsedTimeClock.getInstance().getWallClockSeconds();
    }
}
