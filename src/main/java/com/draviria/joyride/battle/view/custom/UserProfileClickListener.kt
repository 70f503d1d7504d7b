/*
 * Opens the other-user profile popup for a UserModel on click, marking the entry point as the game
 * result.
 */
package com.draviria.joyride.battle.view.custom

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.profilepopup.ProfileEntryPoint
import app.profilepopup.ProfilePopupType
import app.support.AppUtils
import com.draviria.joyride.AppManager
import com.draviria.joyride.models.user.UserModel

class UserProfileClickListener(val user: UserModel) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The user is non-null, so every click builds a popup model and shows it on the current
        // activity, which the cast requires to be an AppCompatActivity.
        val roomHelper = AppManager.getInstance().getRoomHelper()
        roomHelper.fromUserModel(user).also { profilePopupModel ->
            profilePopupModel.kind = ProfileEntryPoint.GAMEON_RESULT
            roomHelper.showProfilePopup(
                AppUtils.getCurrentActivity() as AppCompatActivity, ProfilePopupType.OtherUserProfile, profilePopupModel)
        }
    }
}
