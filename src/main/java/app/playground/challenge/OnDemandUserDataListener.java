/*
 * Listens for the result of the on-demand user data fetch started from the leaderboard. On failure
 * it logs the error and hides the fragment's loader on the main handler. On success with non-null
 * data, it posts a UserProfileSuccessRunnable, which hides the loader and shows the profile.
 */
package app.playground.challenge;

import app.concurrent.ThreadManager;
import app.support.Logger;

import com.draviria.joyride.models.UserProfileData;
import com.draviria.joyride.network.interfaces.IResponseListener;

public final class OnDemandUserDataListener implements IResponseListener {
    public final PlaygroundLeaderboardFragment fragment;

    public OnDemandUserDataListener(PlaygroundLeaderboardFragment playgroundLeaderboardFragment) {
        this.fragment = playgroundLeaderboardFragment;
    }

    @Override
    public void failure(Throwable throwable, String message) {
        // The log uses level 6 and appends the throwable. The message argument is not included.
        Logger.log(6, this.fragment.logTag, "Demand data exception" + throwable);
        // Hiding the loader is posted to the main handler instead of being done in this callback.
        ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
            @Override
            public final void run() {
                OnDemandUserDataListener.this.fragment.hideLoader();
            }
        });
    }

    @Override
    public void success(Object response) {
        UserProfileData userProfileData = (UserProfileData) response;
        String logTag = this.fragment.logTag;
        Logger.log(3, logTag, "onUserProfileSelected(): is not a friend case, response getOnDemandUserData() api -> " + userProfileData);
        // When the data is null, only the log line runs. Nothing is posted, so the loader is left
        // as it is.
        if (userProfileData != null) {
            ThreadManager.getInstance().mainExecutor.handler.post(new UserProfileSuccessRunnable(userProfileData, this));
        }
    }
}
