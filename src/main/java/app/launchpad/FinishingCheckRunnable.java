/*
 * Runnable meant to be posted for later: when it runs, it checks isFinishing on the held activity
 * and dismisses loadingDialog only if the activity is not finishing.
 */
package app.launchpad;

import com.draviria.joyride.launchpad.LaunchPadActivity;

/**
 * Hides the loading dialog unless the activity is finishing.
 */
public class FinishingCheckRunnable implements Runnable {

    public final LaunchPadActivity activity;

    public FinishingCheckRunnable(LaunchPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.loadingDialog.dismiss();
        }
    }
}
