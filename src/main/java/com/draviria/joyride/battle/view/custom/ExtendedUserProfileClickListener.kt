/*
 * Opens the other-user profile popup for an ExtendedUserModel when its view is clicked, marking
 * the popup as entered from the game result.
 */
package com.draviria.joyride.battle.view.custom

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.profilepopup.ProfileEntryPoint
import app.profilepopup.ProfilePopupType
import app.support.AppUtils
import com.draviria.joyride.AppManager
import com.draviria.joyride.models.user.ExtendedUserModel

class ExtendedUserProfileClickListener(val user: ExtendedUserModel?) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A null user makes the click do nothing.
        user?.let {
            val roomHelper = AppManager.getInstance().getRoomHelper()
            roomHelper.fromExtendedUser(it).also { profilePopupModel ->
                profilePopupModel.kind = ProfileEntryPoint.GAMEON_RESULT
                // The popup is shown on the current activity, which must be an AppCompatActivity
                // for the cast to succeed.
                roomHelper.showProfilePopup(
                    AppUtils.getCurrentActivity() as AppCompatActivity, ProfilePopupType.OtherUserProfile, profilePopupModel)
            }
        }
    }
}
