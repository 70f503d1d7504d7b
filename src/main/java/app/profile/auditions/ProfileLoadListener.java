/*
 * Receives the result of a profile load for a UserProfileFragment. On success it hands the data to
 * a ProfileLoadRunnable posted on the main executor's handler, so the fragment updates run there.
 * On failure it only logs the generic popup as shown, using the fragment's current profile data.
 */
package app.profile.auditions;

import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;

import com.draviria.joyride.models.UserProfileData;
import com.draviria.joyride.network.interfaces.IResponseListener;

public final class ProfileLoadListener implements IResponseListener {
    public final UserProfileFragment fragment;

    public ProfileLoadListener(UserProfileFragment userProfileFragment) {
        this.fragment = userProfileFragment;
    }

    @Override
    public void success(Object response) {
        UserProfileData userProfileData = (UserProfileData) response;
        MainThreadExecutor mainExecutor = ThreadManager.getInstance().mainExecutor;
        mainExecutor.handler.post(new ProfileLoadRunnable(this, userProfileData));
    }

    @Override
    public void failure(Throwable throwable, String error) {
        if (throwable != null) {
            throwable.toString();
        }
        this.fragment.otherProfileViewModel.getValue().logGenericPopupShown(this.fragment.profileData);
    }
}
