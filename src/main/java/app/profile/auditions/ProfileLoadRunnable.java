/*
 * Applies a loaded profile to the fragment on the thread it is posted to. The data is applied
 * before the views are rebound, and the popup-shown log comes last, after both steps.
 */
package app.profile.auditions;


import com.draviria.joyride.models.UserProfileData;

public final class ProfileLoadRunnable implements Runnable {
    public final ProfileLoadListener listener;
    public final UserProfileData data;

    public ProfileLoadRunnable(ProfileLoadListener profileLoadListener, UserProfileData userProfileData) {
        this.listener = profileLoadListener;
        this.data = userProfileData;
    }

    @Override
    public final void run() {
        this.listener.fragment.updateUserProfile(this.data);
        this.listener.fragment.bindProfileViews();
        this.listener.fragment.otherProfileViewModel.getValue().logGenericPopupShown(this.listener.fragment.profileData);
    }
}
