/*
 * Handles taps on the PvP battle result view held in self. Flag 0 builds a profile from
 * otherPlayerInfo, tags it with the game result entry point, and shows it as another user's popup
 * on the current activity. Flags 1 and 2 both call showFriendNudgeSent with the other player's id
 * and the tapped view. Other flags throw NullPointerException.
 */
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import app.battle.profile.PvpBattleResultView
import app.profilepopup.ProfileEntryPoint
import app.profilepopup.ProfilePopupType
import app.support.AppUtils

import com.draviria.joyride.AppManager

class ProfileClickListener(val flag: Int, val self: Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        when (flag) {
            0 -> {
                val fragment = self as PvpBattleResultView
                // When otherPlayerInfo is null, the tap does nothing.
                fragment.otherPlayerInfo?.let { info ->
                    val helper = AppManager.getInstance().roomHelper
                    val populate = helper.fromExtendedUser(info)
                    populate.kind = ProfileEntryPoint.GAMEON_RESULT

                    val activity = AppUtils.getCurrentActivity() as AppCompatActivity
                    helper.showProfilePopup(activity, ProfilePopupType.OtherUserProfile, populate)
                }
            }
            1, 2 -> {
                (self as PvpBattleResultView).apply {
                    // The id is passed as null when otherPlayerInfo is null.
                    showFriendNudgeSent(otherPlayerInfo?.userId, view)
                }
            }
            else -> throw NullPointerException()
        }
    }
}
