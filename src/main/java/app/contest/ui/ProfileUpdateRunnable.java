/*
 * Deferred action that shows a user's profile popup on a ContestDetailsFragment. When run, it
 * hides the loader and opens the popup only if the fragment is still visible; otherwise it does
 * nothing.
 */
package app.contest.ui;

import com.draviria.joyride.models.UserProfileData;

public final class ProfileUpdateRunnable implements Runnable {
    public final UserProfileData profile;
    public final ContestDetailsFragment holder;

    @Override
    public final void run() {
        if (holder.isVisible()) {
            this.holder.hideLoader();
            holder.openProfilePopup(this.profile);
        }

    }

    public ProfileUpdateRunnable(UserProfileData profile, ContestDetailsFragment holder) {
        this.profile = profile;
        this.holder = holder;
    }
}
