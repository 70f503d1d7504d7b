/*
 * Opens the other-user profile popup for the row's user when the row is tapped. The room helper
 * builds the popup data from the user, tags it with the holder's searchSource as read at tap time,
 * and shows it over the current activity.
 */
package app.launchpad.holder;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.profilepopup.ProfilePopupDataModel;

import app.profilepopup.ProfilePopupHelper;
import app.profilepopup.ProfilePopupType;
import app.support.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public final class UserProfileClickListener implements View.OnClickListener {
    public final SuggestedUserHolder holder;
    public final User user;

    public UserProfileClickListener(SuggestedUserHolder suggestedUserHolder, User user) {
        this.holder = suggestedUserHolder;
        this.user = user;
    }

    @Override
    public final void onClick(View view) {
        AppCompatActivity appCompatActivity;
        AppManager instance = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) instance, "AppManager.getInstance()");
        ProfilePopupHelper roomHelper = instance.getRoomHelper();
        ProfilePopupDataModel fromUser = roomHelper.fromUser(this.user);
        // searchSource comes from the holder's latest bind, so a row bound from the friend centre
        // reports FC_GLOBAL_SEARCH.
        fromUser.setKind(this.holder.searchSource);
        Activity currentActivity = AppUtils.getCurrentActivity();
        // Any current activity that is not an AppCompatActivity, including none at all, is passed
        // to showProfilePopup as null.
        if (!(currentActivity instanceof AppCompatActivity)) {
            appCompatActivity = null;
        } else {
            appCompatActivity = (AppCompatActivity) currentActivity;
        }
        roomHelper.showProfilePopup(appCompatActivity, ProfilePopupType.OtherUserProfile, fromUser);
    }
}
