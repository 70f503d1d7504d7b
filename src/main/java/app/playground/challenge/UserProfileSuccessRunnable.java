/*
 * The main-thread step after a successful on-demand user fetch. It hides the leaderboard
 * fragment's loader, then shows the fetched profile data.
 */
package app.playground.challenge;

import com.draviria.joyride.models.UserProfileData;

public final class UserProfileSuccessRunnable implements Runnable {
    public final OnDemandUserDataListener callback;
    public final UserProfileData data;

    public UserProfileSuccessRunnable(UserProfileData userProfileData, OnDemandUserDataListener onDemandUserDataListener) {
        this.data = userProfileData;
        this.callback = onDemandUserDataListener;
    }

    @Override
    public final void run() {
        // The loader is hidden first, so it is gone before the profile is shown.
        this.callback.fragment.hideLoader();
        this.callback.fragment.showUserProfile(this.data);
    }
}
