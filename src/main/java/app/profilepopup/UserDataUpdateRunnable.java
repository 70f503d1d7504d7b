/*
 * Applies an on-demand profile reply on the main thread. It copies the win count, friend count and
 * profile type into the presenter's user data, then rebinds the dialog's content if it is a
 * SocialWinView. A null reply sets all three fields to null rather than leaving them. The model
 * must be present at each step and the dialog must be set, or Kotlin's uninitialized-property
 * exception is thrown.
 */
package app.profilepopup;

import android.view.View;

import com.draviria.joyride.launchpad.lpuserprofile.SocialWinView;
import com.draviria.joyride.models.UserProfileData;
import com.draviria.joyride.profilepopup.ProfilePopupDataModel;
import com.draviria.joyride.profilepopup.ProfilePopupUserDataModel;

import app.popup.actions.PopupDialogFragment;
import kotlin.jvm.internal.Intrinsics;

public final class UserDataUpdateRunnable implements Runnable {
    public final UserProfileResponseListener listener;
    public final UserProfileData data;

    public UserDataUpdateRunnable(UserProfileResponseListener listener, UserProfileData data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public final void run() {
        // The presenter is reached through the listener, so the update lands on whatever model it
        // holds when this runs, not when the fetch began.
        ProfilePopupPresenter it = this.listener.popup;
        UserProfileData data = this.data;
        ProfilePopupDataModel _profilePopupDataModel = it.profileDataModel;

        if (_profilePopupDataModel != null) {
            ProfilePopupUserDataModel userData = _profilePopupDataModel.getUserData();

            if (userData != null) {
                Integer winCount = null;
                if (data != null) {
                    // The primitive count is boxed; for example, a reply with 12 wins stores 12.
                    winCount = Integer.valueOf(data.getActualWinCount());
                }
                userData.setActualWinCount(winCount);
            }
            // Each step reads profileDataModel from the presenter again and throws if it has
            // become null.
            ProfilePopupDataModel _profilePopupDataModel2 = it.profileDataModel;
            if (_profilePopupDataModel2 != null) {
                userData = _profilePopupDataModel2.getUserData();
                if (userData != null) {

                    Integer friendCount = null;
                    if (data != null) {
                        friendCount = Integer.valueOf(data.getFriendsCount());
                    }
                    userData.setFriendCount(friendCount);
                }

                ProfilePopupDataModel profilePopupDataModel3 = it.profileDataModel;
                if (profilePopupDataModel3 != null) {
                    userData = profilePopupDataModel3.getUserData();
                    if (userData != null) {
                        Integer profileType = null;
                        if (data != null) {
                            profileType = Integer.valueOf(data.getProfileType());
                        }
                        // A later buildActionItems call reads this type to decide whether to offer
                        // follow.
                        userData.setProfileType(profileType);
                    }
                    PopupDialogFragment dialogFragment = it.jrPopupDialog;
                    if (dialogFragment != null) {
                        View contentView = dialogFragment.contentView;
                        // Any other content view is left alone; the fields above stay updated.
                        if (contentView instanceof SocialWinView) {
                            SocialWinView winView = (SocialWinView) contentView;

                            ProfilePopupDataModel innerProfilePopupDataModel = it.profileDataModel;
                            if (innerProfilePopupDataModel != null) {
                                ProfilePopupUserDataModel userDataModel = innerProfilePopupDataModel.getUserData();
                                Runnable defRunnable = null;
                                // No callback is passed, unlike createWinView, whose callback is
                                // what can start this fetch.
                                winView.bindUserModel(userDataModel, defRunnable);
                                PopupDialogFragment jrPopupDialog = it.jrPopupDialog;
                                if (jrPopupDialog != null) {
                                    // The same view, now rebound, is set as the dialog's content
                                    // again.
                                    jrPopupDialog.setContentView(contentView);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mProfilePopupDataModel");
                                throw null;
                            }

                        }
                    } else {
                        // A missing dialog throws, whereas a non-SocialWinView content view is
                        // just skipped.
                        Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mProfilePopupDataModel");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mProfilePopupDataModel");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mProfilePopupDataModel");
            throw null;
        }


    }
}
