/*
 * Shows a multi-player battle result that has no cash reward and no score. The first entry of the
 * session's result list is bound as the winner and sets the win/loss title. The other entries fill
 * a grid whose columns depend on how many there are. Tapping a grid row goes through
 * showOtherUserProfile, which opens that player's profile popup but ignores the current user's own
 * row.
 */
package app.battle.profile

import android.content.Context
import android.view.LayoutInflater

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.draviria.joyride.AppManager
import com.draviria.joyride.R
import com.draviria.joyride.battle.model.GameSession
import com.draviria.joyride.battle.model.UserPvpSessionSummary
import com.draviria.joyride.battle.view.custom.BattleGamePlayerView
import com.draviria.joyride.battle.view.custom.battleresult.BattlePlayerResultView
import com.draviria.joyride.localization.view.LocalizedTextView
import com.draviria.joyride.models.user.UserModel

import app.ViewIds
import app.battle.lobby.list.UserSummaryAdapter
import app.profilepopup.ProfileEntryPoint
import app.profilepopup.ProfilePopupType
import app.quest.UserManager
import app.support.AppUtils

class NoCashResultView(context: Context) : BattlePlayerResultView(context) {

    init {
        // The layout must be inflated into this view before setData runs, because every
        // findViewById call there looks inside it.
        LayoutInflater.from(context).inflate(R.layout.layout_battle_result_n_user_nocash_noscore, this)
    }

    override fun setData(session: GameSession?) {
        val results = session?.getResultList()
        val userModel = UserManager.getInstance().userModel

        // Without a session or a non-empty result list, nothing is bound.
        if (session == null || results == null || results.isEmpty()) return

        // A mutable copy is needed because the winner is removed before the rest goes to the
        // adapter; removing from the copy leaves the session's list as it was.
        val orderedList = results.toMutableList()

        /*first user is the winner*/
        findViewById<BattleGamePlayerView>(ViewIds.user_won_view).setData(session.getPlayerInfo(orderedList[0].userId.toString()))
        // The title compares only the first entry with the current user, so the user reads "You
        // Lost" at any other position in the list.
        setResultStatus(orderedList[0])


        /*Remove first index that is winner*/
        orderedList.removeAt(0)

        // Columns follow the remaining count. 5 players get a 6-span grid with
        // PodiumSpanSizeLookup, 4 get two columns, and 3 get three columns in one row; any other
        // count, 0 included, falls back to two columns.
        val layoutManager = when(orderedList.size) {
            5-> {
                GridLayoutManager(context, 6).apply {
                    spanSizeLookup = PodiumSpanSizeLookup()
                }
            }
            4-> {
                GridLayoutManager(context, 2)
            }
            3-> {
                GridLayoutManager(context, 3)
            }
            else -> {
                GridLayoutManager(context, 2)
            }
        }

        findViewById<RecyclerView>(ViewIds.rv_users_result_view).apply {
            this.layoutManager = layoutManager
            // The callback value is used as an index into orderedList, which no longer holds the
            // winner, so it must count from the first non-winner entry.
            adapter = UserSummaryAdapter(orderedList, session){
                showOtherUserProfile(it, orderedList, userModel, session)
            }
        }
    }

    private fun setResultStatus(userSession: UserPvpSessionSummary) {
        val userId = UserManager.getInstance().userModel.userId
        if (userSession.userId == userId) {
            findViewById<LocalizedTextView>(ViewIds.tv_status_title).text = "You Won"
        } else {
            findViewById<LocalizedTextView>(ViewIds.tv_status_title).text = "You Lost"
        }
    }

    /**
     * Returns without action for the current user's own entry, or when the session or its player
     * info is null. Otherwise it builds a profile model tagged GAMEON_RESULT and shows it on the
     * current activity, whose cast to AppCompatActivity throws if it is another type.
     */
    fun showOtherUserProfile(index: Int, orderedList: List<UserPvpSessionSummary>, userModel: UserModel, session: GameSession?) {
        if(orderedList[index].userId == userModel.userId) return
        session?.getPlayerInfo(orderedList[index].userId.toString())?.let{
            val roomHelper = AppManager.getInstance().getRoomHelper()
            val vm = roomHelper.fromExtendedUser(it).apply {
                kind = ProfileEntryPoint.GAMEON_RESULT
            }
            roomHelper.showProfilePopup(AppUtils.getCurrentActivity() as AppCompatActivity, ProfilePopupType.OtherUserProfile, vm)
        }
    }
}
