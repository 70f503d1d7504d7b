/*
 * Renders a two-player battle result, placing the current user and one opponent in a won slot and
 * a lost slot chosen by the outcome string. bindFinalResult stores the outcome and opponent, wires
 * click listeners and sets the title. It then fills cash rewards, final scores or neither, and
 * last applies tie visuals, slot data and add-friend visibility. The stored resultStatus is read
 * later by updateStatusTitle, reset and attachFueStep, so those need bindFinalResult to have run
 * first. On LOSE the opponent takes the won slot and the user the lost slot; in every other case
 * the user takes the won slot.
 */
package app.battle.profile

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.draviria.joyride.R
import com.draviria.joyride.battle.model.BattleEvent
import com.draviria.joyride.battle.model.BattleResultModel
import com.draviria.joyride.battle.model.FinalBattleScoreModel
import com.draviria.joyride.battle.model.GameSession
import com.draviria.joyride.battle.model.UserPvpSessionSummary
import com.draviria.joyride.battle.view.custom.BattleGamePlayerView
import com.draviria.joyride.battle.view.custom.battleresult.BattlePlayerResultView
import com.draviria.joyride.localization.view.LocalizedTextView
import com.draviria.joyride.models.user.ExtendedUserModel
import com.draviria.joyride.playground.models.PlaygroundGame

import java.math.BigDecimal
import java.util.LinkedHashMap

import app.ViewIds
import app.alerts.UserHelper
import audition.cache.types.CurrencyType
import app.battle.model.BattleOutcome
import app.currency.CurrencyManager
import app.fue.FueManager
import app.fue.FueStep
import app.valnorix.FriendActionManager
import app.quest.UserManager

import ProfileClickListener

class PvpBattleResultView(context: Context) : BattlePlayerResultView(context) {
    /**
     * Outcome name as passed to bindFinalResult. updateStatusTitle treats any value other than the
     * WIN or LOSE names, including null, as a tie.
     */
    private var resultStatus: String? = null
    private var opponentSummary: UserPvpSessionSummary? = null
    /**
     * Stays null when no result entry has another user id or the session has no player info for
     * that id; the slots and friend check then receive null.
     */
    var otherPlayerInfo: ExtendedUserModel? = null


    init {
        LayoutInflater.from(context).inflate(R.layout.layout_battle_result_2_user, this)
    }

    override fun bindFinalResult(
        session: GameSession?,
        resultStatus: String?,
        finalBattleScore: FinalBattleScoreModel?,
        event: BattleEvent?,
        game: PlaygroundGame?
    ) {
        val userModel = UserManager.getInstance().userModel
        val results = session?.getResultList()
        // Also returns for a null session, since results is then null.
        if (results.isNullOrEmpty()) return

        // A missing reward counts as zero, so only a positive rewardValue takes the reward branch.
        val rewardValue = event?.rewardValue?:BigDecimal.ZERO
        val hasReward:Boolean = rewardValue > BigDecimal.ZERO
        // Scores show only for a known game that is not a non-score game; a null game shows none.
        val showFinalScore = (game != null && !game.isNonScoreGame())

        // The first entry whose id differs from the current user is the opponent; any further
        // entries are ignored.
        this.opponentSummary = results.firstOrNull() { it.userId != userModel.userId }
        this.opponentSummary?.let {
            this.otherPlayerInfo = session?.getPlayerInfo(it.userId.toString())
        }
        this.resultStatus = resultStatus

        // The listener goes on whichever slot will hold the opponent: the won slot on LOSE,
        // otherwise the lost slot. It gets index 0, while the two add-friend buttons get 1 and 2.
        if (this.resultStatus == BattleOutcome.LOSE.name) {
            findViewById<BattleGamePlayerView>(ViewIds.user_won_view)
        } else {
            findViewById<BattleGamePlayerView>(ViewIds.user_lost_view)
        }.setOnClickListener(ProfileClickListener(0, this))

        findViewById<ImageButton>(ViewIds.btn_add_friend_lost).setOnClickListener(ProfileClickListener(1, this))
        findViewById<ImageButton>(ViewIds.btn_add_friend_win).setOnClickListener(ProfileClickListener(2, this))

        updateStatusTitle()

        if (hasReward) {
            // A positive reward of a non-cash type changes no text here. The score branch is
            // skipped as well, because it runs only without a reward.
            if(event != null && event.rewardType == CurrencyType.CASH.name) {
                // The won-slot text comes from results[0] and the lost-slot text from results[1],
                // so this branch needs at least two entries or the index throws. The won-slot
                // value is also copied into the tie-scenario text.
                val finalScoreText = CurrencyManager.getInstance().formatConverted(results[0].rewardValueAsDecimal, event.currencyCode)
                findViewById<TextView>(ViewIds.tv_winner_score_reward).text = finalScoreText
                findViewById<LocalizedTextView>(ViewIds.tv_winner_score_reward_tie_scenario).text = finalScoreText

                findViewById<LocalizedTextView>(ViewIds.tv_lost_user_score_reward).text = CurrencyManager.getInstance().formatConverted(results[1].rewardValueAsDecimal, event.currencyCode)
            }
        } else if(showFinalScore) {
            // Without a final score model both scores are null, and neither score text changes.
            var (selfScore, opponentScore) = finalBattleScore?.run {
                Pair(selfFinalScore, otherUserFinalScore)
            }?:Pair(null, null)

            // After this step the pair reads as won-slot and lost-slot scores. For example, user
            // 40 and opponent 70 with LOSE gives 70 in the won slot and 40 in the lost slot.
            if (resultStatus == BattleOutcome.LOSE.name) {
                // swap if lost
                val temp = selfScore
                selfScore = opponentScore
                opponentScore = temp
            }

            // toLong drops any fraction. The same value fills the tie-scenario text, which the tie
            // block below makes visible.
            selfScore?.toLong()?.let { finalScore ->
                findViewById<TextView>(ViewIds.tv_winner_score_reward).apply {
                    visibility = View.VISIBLE
                    text = finalScore.toString()
                }
                findViewById<LocalizedTextView>(ViewIds.tv_winner_score_reward_tie_scenario).text = finalScore.toString()
            }

            opponentScore?.toLong()?.let { finalScore ->
                findViewById<LocalizedTextView>(ViewIds.tv_lost_user_score_reward).apply {
                    visibility = View.VISIBLE
                    text = finalScore.toString()
                }
            }
        } else {
            // With no reward and no score, both score texts are removed. The badge background uses
            // INVISIBLE, which keeps its layout space, unlike GONE.
            findViewById<TextView>(ViewIds.tv_winner_score_reward).visibility = View.GONE
            findViewById<View>(ViewIds.winner_badge_background).visibility = View.INVISIBLE
            findViewById<LocalizedTextView>(ViewIds.tv_lost_user_score_reward).visibility = View.GONE

        }

        // This runs after the reward and score branches, so on a tie it overrides their
        // visibility. It swaps the winner badge and won-slot score for the tie-scenario text
        // filled above.
        if (resultStatus == BattleOutcome.TIE.name) {
            findViewById<Group>(ViewIds.group_winner_badge).visibility = View.GONE
            findViewById<TextView>(ViewIds.tv_winner_score_reward).visibility = View.GONE
            findViewById<View>(ViewIds.winner_badge_background).visibility = View.INVISIBLE
            findViewById<LocalizedTextView>(ViewIds.tv_winner_score_reward_tie_scenario).visibility = View.VISIBLE
        }
        /**
         * if result status is lost, the order is different.
         */
        if (resultStatus == BattleOutcome.LOSE.name) {
            // otherPlayerInfo may be null here when no opponent was found.
            findViewById<BattleGamePlayerView>(ViewIds.user_won_view).setData(otherPlayerInfo)
            findViewById<BattleGamePlayerView>(ViewIds.user_lost_view).setData(userModel)
        } else {
            findViewById<BattleGamePlayerView>(ViewIds.user_won_view).setData(userModel)
            findViewById<BattleGamePlayerView>(ViewIds.user_lost_view).setData(otherPlayerInfo)
        }

        // Unless the user lost (a tie too), the opponent sits in the lost slot, so that slot's
        // add-friend button is shown.
        if (!UserHelper.getInstance().isFriendOrContact(otherPlayerInfo?.userId)) {
            if (resultStatus != BattleOutcome.LOSE.name) {
               findViewById<ImageButton>(ViewIds.btn_add_friend_lost).visibility = View.VISIBLE
            } else {
                findViewById<ImageButton>(ViewIds.btn_add_friend_win).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Picks an English fallback plus a localization identifier from resultStatus. The else branch
     * covers TIE and any unknown or null status. The fallback branch below runs only when the
     * model's statusTitle is null: it hides the title and clears its localization type and
     * identifier.
     */
    private fun updateStatusTitle(){
        val result:BattleResultModel =
            if (resultStatus == BattleOutcome.WIN.name) {
                BattleResultModel(
                    statusTitle = "You Won", statusTitleIdentifier = "PvpBattleResultView_Win_Label")
            } else if (resultStatus == BattleOutcome.LOSE.name) {
                BattleResultModel(
                    statusTitle = "You Lost", statusTitleIdentifier = "PvpBattleResultView_Loss_Label")
            } else {
                BattleResultModel(
                    statusTitle = "It was a Tie", statusTitleIdentifier = "PvpBattleResultView_Tie_Label")
            }
        result.statusTitle?.let { statusTitle ->
            findViewById<LocalizedTextView>(ViewIds.tv_status_title).visibility = View.VISIBLE
            // Resets the size to TEXT_FONT_SIZE, undoing any size that showMessage set earlier.
            findViewById<LocalizedTextView>(ViewIds.tv_status_title).setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_FONT_SIZE)

            findViewById<LocalizedTextView>(ViewIds.tv_status_title).setLvType(1)
            findViewById<LocalizedTextView>(ViewIds.tv_status_title).setLvIdentifier(result.statusTitleIdentifier)

            findViewById<LocalizedTextView>(ViewIds.tv_status_title).setReplacements(result.statusTitleAttrsMap?: LinkedHashMap())
            findViewById<LocalizedTextView>(ViewIds.tv_status_title).text = statusTitle
        }?:kotlin.run(){
            findViewById<LocalizedTextView>(ViewIds.tv_status_title).visibility = View.GONE
            /*reset the localization*/
            findViewById<LocalizedTextView>(ViewIds.tv_status_title).setLvType(0)
            findViewById<LocalizedTextView>(ViewIds.tv_status_title).setLvIdentifier(null)
        }

    }

    /**
     * Changes only the size and text; the localization identifier set by updateStatusTitle stays.
     * reset restores the outcome title.
     */
    override fun showMessage(textDpSize: Int, message: String) {
        findViewById<LocalizedTextView>(ViewIds.tv_status_title).setTextSize(TypedValue.COMPLEX_UNIT_DIP, textDpSize.toFloat())
        findViewById<LocalizedTextView>(ViewIds.tv_status_title).text = message
    }

    override fun reset() {
        updateStatusTitle()
    }

    /**
     * Sends the request with a fixed analytics source, then swaps the icon. The cast throws unless
     * view is an ImageView, so a null view throws too.
     */
    fun showFriendNudgeSent(userId: Long?, view: View?) {
        val analyticsProps = hashMapOf("source" to "battle_result_view")
        FriendActionManager.getInstance().sendFriendRequestById(userId, analyticsProps)
        (view as ImageView).setImageResource(R.drawable.ic_friending_nudge_sent)
    }

    /**
     * Anchors the tip to the same add-friend button used in bindFinalResult. That is the
     * won slot on LOSE; otherwise it is the lost slot.
     */
    fun attachFueStep(fueManager: FueManager, currentStep: FueStep, friend: ExtendedUserModel?, benefitKey: String?, iconUrl: String?) {
        if (resultStatus != BattleOutcome.LOSE.name) { // user did not lose, add the tip to the lost user's view
            findViewById<BattleGamePlayerView>(ViewIds.user_lost_view)
                .showFriendRequestTip(fueManager, currentStep, friend, benefitKey, iconUrl, findViewById<ImageButton>(ViewIds.btn_add_friend_lost))
        } else {
            findViewById<BattleGamePlayerView>(ViewIds.user_won_view)
                .showFriendRequestTip(fueManager, currentStep, friend, benefitKey, iconUrl, findViewById<ImageButton>(ViewIds.btn_add_friend_win))
        }
    }

    companion object {
        /**
         * Status title size in dp, applied by updateStatusTitle.
         */
        private const val TEXT_FONT_SIZE = 36f
    }
}
