/*
 * Opens the other-user profile popup for the bound user when a row is tapped. It builds the
 * popup's data model from that user through the app's popup helper and tags the entry point as
 * FC_FOLLOWER before showing it.
 */
package k.a.a.g1.friendviews;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.profilepopup.ProfileEntryPoint;
import app.profilepopup.ProfilePopupHelper;
import app.profilepopup.ProfilePopupType;
import app.support.AppUtils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.profilepopup.ProfilePopupDataModel;

public final class ProfileClickListener implements View.OnClickListener {
    public final User user;

    public ProfileClickListener(User user) {
        this.user = user;
    }

    @Override
    public final void onClick(View view) {
        AppManager appManager = AppManager.getInstance();
        ProfilePopupHelper roomHelper = appManager.getRoomHelper();
        ProfilePopupDataModel fromUser = roomHelper.fromUser(this.user);
        fromUser.setKind(ProfileEntryPoint.FC_FOLLOWER);
        Activity currentActivity = AppUtils.getCurrentActivity();
        // The activity is passed only when it is an AppCompatActivity; otherwise, including when
        // there is no current activity, null is passed.
        AppCompatActivity appCompatActivity = (AppCompatActivity) (!(currentActivity instanceof AppCompatActivity) ? null : currentActivity);
        ProfilePopupType profilePopupType = ProfilePopupType.OtherUserProfile;
        roomHelper.showProfilePopup(appCompatActivity, profilePopupType, fromUser);
    }
}
