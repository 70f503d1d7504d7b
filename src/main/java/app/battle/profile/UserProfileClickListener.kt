/*
 * Opens the profile popup of another participant when a row in a list of battle session summaries
 * is clicked.
 */
package app.battle.profile

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.profilepopup.ProfileEntryPoint
import app.profilepopup.ProfilePopupType
import app.quest.UserManager
import app.support.AppUtils
import com.draviria.joyride.AppManager
import com.draviria.joyride.battle.model.GameSession
import com.draviria.joyride.battle.model.UserPvpSessionSummary

class UserProfileClickListener(
    val sessionSummaries: List<UserPvpSessionSummary>,
    val position: Int,
    val gameSession: GameSession?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val userId = UserManager.getInstance().userModel.userId
        // A click on the current user's own row does nothing, and so does a click when the session
        // is null or has no info for that player.
        if (sessionSummaries[position].userId != userId) {
            gameSession?.getPlayerInfo(sessionSummaries[position].userId.toString())
                ?.let { user ->
                    val popupHelper = AppManager.getInstance().getRoomHelper()
                    (popupHelper.fromExtendedUser(user)).also {
                        // The popup data built from the player info is tagged with the
                        // GAMEON_RESULT entry point before it is shown.
                        it.kind = ProfileEntryPoint.GAMEON_RESULT
                        // The current activity is cast to AppCompatActivity, which throws if it is
                        // some other kind of activity.
                        popupHelper.showProfilePopup(
                            AppUtils.getCurrentActivity() as AppCompatActivity,
                            ProfilePopupType.OtherUserProfile,
                            it
                        );
                    }
                }
        }
    }
}
