/*
 * Completion callback that, whatever thread calls it, posts to the main executor's handler to
 * refresh all launchpad tabs and then track a screen view, in that order.
 */
package app.launchpad;

import com.draviria.joyride.callbacks.ICompletionHandler;
import com.draviria.joyride.launchpad.LaunchPadActivity;

import app.concurrent.ThreadManager;

/**
 * Refreshes the launchpad on the main thread once the work completes.
 */
public class RefreshOnCompleteHandler implements ICompletionHandler {

    public final LaunchPadActivity activity;

    public RefreshOnCompleteHandler(LaunchPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        ThreadManager.getInstance().mainExecutor.handler.post(() -> {
            activity.refreshAllTabs();
            activity.trackScreenView();
        });
    }
}
