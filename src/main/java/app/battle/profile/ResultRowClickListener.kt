/*
 * Opens another player's profile popup when a result row is tapped, using the summary at the index
 * fixed at construction. Taps on the current user's own row do nothing, as does a session with no
 * player info for that id. The popup model is tagged GAMEON_RESULT and shown on the current
 * activity, whose cast to AppCompatActivity throws if it is another type.
 */
package app.battle.profile

import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.draviria.joyride.AppManager
import com.draviria.joyride.battle.model.GameSession
import com.draviria.joyride.battle.model.UserPvpSessionSummary

import app.profilepopup.ProfileEntryPoint
import app.profilepopup.ProfilePopupType
import app.quest.UserManager
import app.support.AppUtils

class ResultRowClickListener(val summaries: List<UserPvpSessionSummary>, val index: Int, val session: GameSession) : View.OnClickListener {
    override fun onClick(v: View?) {

        val userId = UserManager.getInstance().userModel.userId
        // index must lie within summaries, or this lookup throws on every tap.
        if (summaries[index].userId != userId) {
            session.getPlayerInfo(
                summaries[index].userId.toString()
            )?.let {
                val roomHelper = AppManager.getInstance().getRoomHelper()
                val vm = roomHelper.fromExtendedUser(it).apply {
                    kind = ProfileEntryPoint.GAMEON_RESULT
                }
                roomHelper.showProfilePopup(
                    AppUtils.getCurrentActivity() as AppCompatActivity,
                    ProfilePopupType.OtherUserProfile,
                    vm
                )
            }
        }
    }
}
