/*
 * Shows the result screen after a playground game from the PlaygroundGameResultData passed in the
 * fragment arguments. It fills the score texts and up to four suggested-game tiles, moves the
 * first-run tutorial to its win or fail tip, logs the popup, builds the share roll, counts played
 * games and prefetches an ad. The replay button and tile clicks all go through one throttler into
 * DeferredGameStart. launchGame resets the loadChallenges flow and starts it with the chosen game,
 * where index -1 means the game just played. showAdThenPlay launches the game once the ad hides or
 * fails to load.
 */
package app.playground.challenge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import app.ViewIds
import app.ads.AdsEvent
import app.battle.analytics.JoyrideUtils
import app.fue.FueManager
import app.fue.FueStep
import app.fue.steps.PracticeFailedTip as FuePracticeFailedStepHandler
import app.fue.steps.PracticeSuccessTip as FuePracticeSuccessStepHandler
import app.dralania.DralaNiaHandler
import app.dralania.model.CustomShareItemModel
import app.support.PreferenceStore
import app.support.ThrottledAction
import app.support.AppUtils
import com.bumptech.glide.request.RequestOptions
import com.draviria.joyride.AppManager
import com.draviria.joyride.R
import com.draviria.joyride.ads.IAdsEvent
import com.draviria.joyride.genericshareroll.view.ShareRollView
import com.draviria.joyride.invite.InviteTrigger
import com.draviria.joyride.localization.view.LocalizedTextView
import com.draviria.joyride.playground.models.PlaygroundGame
import com.draviria.joyride.playground.models.PlaygroundGameResultData

class PlaygroundGameResultFragment : Fragment() {
    /**
     * Assigned near the end of onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dralaNiaRollHandler: DralaNiaHandler

    // Data
    var gameResult: PlaygroundGameResultData? = null

    // Share roll items
    val shareRollItems: ArrayList<CustomShareItemModel> = arrayListOf()
    /**
     * One instance is shared by replay and all four tiles, so they all pass through the same
     * throttler.
     */
    val throttler = ThrottledAction(500)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val v = inflater.inflate(R.layout.fragment_playground_game_result, container, false)
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // The key must match the one the caller used to build the arguments. A missing bundle or
        // key leaves gameResult as it was.
        arguments?.apply {
            getParcelable<PlaygroundGameResultData>("PLAYGROUND_GAME_RESULT_DATA")?.apply {
                gameResult = this
            }
        }
        gameResult?.apply {
            // Inside this block, this is the activity, which supplies getString and the Glide
            // request manager. If the fragment has no activity, the whole block is skipped, but
            // the popup log below still runs.
            activity?.apply {
                // The {Score} replacement is registered before setText assigns the string resource
                // to the same view.
                requireView().findViewById<LocalizedTextView>(ViewIds.tv_result_title)
                    .addTextReplacement("{Score}",  AppUtils.formatNumber(resultScore))
                requireView().findViewById<TextView>(ViewIds.tv_result_title)
                    .setText(this.getString(R.string.playground_game_your_score))

                requireView().findViewById<LocalizedTextView>(ViewIds.tv_result_subtitle)
                    .addTextReplacement("{Score}", AppUtils.formatNumber(highestScore) )
                requireView().findViewById<TextView>(ViewIds.tv_result_subtitle)
                    .setText(this.getString(R.string.playground_game_your_highest_score))
                requireView().findViewById<TextView>(ViewIds.tv_share_your_score)
                .setText("Share your high score with friends! \uD83D\uDE32")
                requireView().findViewById<TextView>(ViewIds.tv_try_different_game)
                .setText("Try a different game! \uD83D\uDD79\uFE0F")

                // Each tile image loads only if the list reaches its index. With two suggested
                // games, for example, images 0 and 1 load and 2 and 3 are skipped.
                if (suggestedGames.size >= 4) JoyrideUtils.getGlideRequestManagerFromActivity(
                    this
                )
                    .load(suggestedGames.get(3).gameImageURLString)
                    .apply(RequestOptions.centerCropTransform())
                    .into(requireView().findViewById<ImageView>(ViewIds.iv_suggested_game_3))

                if (suggestedGames.size >= 3) JoyrideUtils.getGlideRequestManagerFromActivity(
                    this
                )
                    .load(suggestedGames.get(2).gameImageURLString)
                    .apply(RequestOptions.centerCropTransform())
                    .into(requireView().findViewById<ImageView>(ViewIds.iv_suggested_game_2))

                if (suggestedGames.size >= 2) JoyrideUtils.getGlideRequestManagerFromActivity(
                    this
                )
                    .load(suggestedGames.get(1).gameImageURLString)
                    .apply(RequestOptions.centerCropTransform())
                    .into(requireView().findViewById<ImageView>(ViewIds.iv_suggested_game_1))

                if (suggestedGames.size >= 1) JoyrideUtils.getGlideRequestManagerFromActivity(
                    this
                )
                    .load(suggestedGames.get(0).gameImageURLString)
                    .apply(RequestOptions.centerCropTransform())
                    .into(requireView().findViewById<ImageView>(ViewIds.iv_suggested_game_0))
                // Only the suggested games' tiles show, each with its game's name.
                listOf(ViewIds.suggested_game_0, ViewIds.suggested_game_1, ViewIds.suggested_game_2, ViewIds.suggested_game_3)
                    .forEachIndexed { index, tileId ->
                        val tile = requireView().findViewById<CardView>(tileId)
                        tile.visibility = if (index < suggestedGames.size) View.VISIBLE else View.GONE
                        // getOrNull avoids an out-of-range read for the hidden tiles, which keep
                        // whatever name text they had.
                        suggestedGames.getOrNull(index)?.let {
                            tile.findViewById<TextView>(R.id.tv_suggested_game_name).text = it.gameDisplayName
                        }
                    }

                val fueManager = FueManager.getInstance()
                // Tutorial steps are only driven while the first-run flow is unfinished.
                if (!fueManager.isFinished) {
                    // Throws NullPointerException if the result carries no currentGame.
                    val requiredPracticeScore = gameResult!!.currentGame!!.scoreToCompleteFue
                    // The comparison is inclusive: a required score of 100 and a result of 100
                    // take the win branch.
                    if (gameResult!!.resultScore >= requiredPracticeScore) {
                        val winTip =
                            FueManager.getInstance().getHandler(FueStep.PracticeGameWin) as FuePracticeSuccessStepHandler

                        // The whole result is stored under the win tip's storage key before
                        // WelcomePractice is stopped and PracticeGameWin is started.
                        PreferenceStore.putObject(winTip.storageKey, gameResult)
                        FueManager.getInstance().stopStep(FueStep.WelcomePractice)
                        //show practice win
                        FueManager.getInstance().startStep(FueStep.PracticeGameWin)
                    } else {
                        val failureTip =
                            FueManager.getInstance().getHandler(FueStep.PracticeGameFailed) as FuePracticeFailedStepHandler
                        // The required score is given to the failed-step handler before its step
                        // is started.
                        failureTip.requiredScore = requiredPracticeScore
                        FueManager.getInstance().startStep(FueStep.PracticeGameFailed)
                    }
                }
            }
            // Runs after the texts are set, so it logs the rendered title and subtitle. It runs
            // whenever gameResult is non-null, even without an activity.
            AppManager.getInstance().getRetentionHelper().playgroundBiEvents.logPopupShown("playground_play", "playground_game_end_popup",
                requireView().findViewById<LocalizedTextView>(ViewIds.tv_result_title).text.toString(),
                requireView().findViewById<LocalizedTextView>(ViewIds.tv_result_subtitle).text.toString(),
                gameResult!!.currentGame!!.gameDisplayName,
                mapOf("extra_info_4" to gameResult!!.resultScore.toString(),
                    "extra_info_5" to gameResult!!.highestScore.toString()))
        }

        // Load Share roll
        dralaNiaRollHandler = DralaNiaHandler(
            InviteTrigger.PlaygroundInvite, null, extraInfo = hashMapOf(

                "highest_score" to (gameResult?.highestScore).toString(),
                "game_name" to (gameResult?.currentGame?.gameDisplayName ?: ""),
                "inviteEventHandlingNeeded" to true
            ) as HashMap<Any, Any>
        )
        // collectShareItems fills shareRollItems in place before the list goes to the share roll
        // view.
        dralaNiaRollHandler.shareChecker.collectShareItems(shareRollItems, 5)
        requireView().findViewById<ShareRollView>(ViewIds.playground_game_share_roll)
            .setShareItems(shareRollItems, dralaNiaRollHandler, false, {})

        // Set on click listener
        requireView().findViewById<ImageButton>(ViewIds.btn_close).setOnClickListener {
            // Close only signals the end of the game to the loadChallenges flow; this fragment
            // does no navigation itself.
            resetAds()
        }
        requireView().findViewById<LocalizedTextView>(ViewIds.tv_play_again).setOnClickListener {
            playAgain()
        }
        requireView().findViewById<CardView>(ViewIds.suggested_game_0).setOnClickListener {
            // The tile index matches the suggestedGames index. launchGame ignores any index at or
            // past the list size.
            playGameThrottled(this, 0)
        }
        requireView().findViewById<CardView>(ViewIds.suggested_game_1).setOnClickListener {
            playGameThrottled(this, 1)
        }
        requireView().findViewById<CardView>(ViewIds.suggested_game_2).setOnClickListener {
            playGameThrottled(this, 2)
        }
        requireView().findViewById<CardView>(ViewIds.suggested_game_3).setOnClickListener {
            playGameThrottled(this, 3)
        }


        // Count played playground games while ads data is available.
        if (AppManager.getInstance().getSessionHelper()
            .adsDataHandler != null
        )
        {
            val playgroundGamePlayedCount =
                PreferenceStore.getObject("PLAYGROUND_GAME_PLAYED_COUNT", null, Int::class.javaObjectType)
            if (playgroundGamePlayedCount != null) { //null means it hasn't played the playground game yet
                // Adds one to the stored count, so a stored 3 becomes 4, and writes it back as
                // text.
                PreferenceStore.putStringAndSync(
                    "PLAYGROUND_GAME_PLAYED_COUNT",
                    "" + (playgroundGamePlayedCount + 1),
                    true
                )
            } else {
                PreferenceStore.putStringAndSync("PLAYGROUND_GAME_PLAYED_COUNT", "" + 1, true)
            }
        }

        //For prefetching ads
        if (AppManager.getInstance().getSessionHelper().shouldShowAd()) {
            val adsHandler = AppManager.getInstance().getSessionHelper().adsEventHandler
            // Only prefetches when the session says an ad should show and an ads event handler
            // exists.
            adsHandler?.loadAd()
        }
    }

    /**
     * The index -1 makes launchGame pick currentGame instead of a suggested game.
     */
    fun playAgain() {
        playGameThrottled(
            fragment = this,
            -1,
        )
    }

    companion object {

        fun playAfterAd(fragment: PlaygroundGameResultFragment, leadGameIndex: Int) {
            // Defers to the instance method, which launches only after the ad events arrive.
            fragment.showAdThenPlay(leadGameIndex)
        }

        fun launchGame(fragment: PlaygroundGameResultFragment, index: Int) {
            fragment.gameResult?.apply {
                // With two suggested games, index 3 returns here. A negative index always passes
                // this check, because it is below any size.
                if (index >= suggestedGames.size)
                    return@apply

                var game: PlaygroundGame
                if (index < 0)
                    game = currentGame
                else
                    game = suggestedGames[index]

                // A negative index is logged as a replay, any other as a game picked from the
                // tiles.
                val source = if (index < 0) {
                    "play_again"
                } else {
                    "game_selected"
                }

                val flow = AppManager.getInstance().getRetentionHelper()
                flow.playgroundBiEvents.logGameEndPopupClick(
                    source, game.gameDisplayName,
                    resultScore.toString()
                )

                val retentionHelper = AppManager.getInstance().getRetentionHelper()
                val flowController = retentionHelper.loadChallenges
                // The previous result and event stack are cleared and the new game is set before
                // startFlow, so the flow restarts from a clean state.
                flowController.gameResultData = null
                flowController.eventStack.clear()
                flowController.currentGame = game
                flowController.startFlow()
            }
        }

        fun playGameThrottled(fragment: PlaygroundGameResultFragment, index: Int) {
            // Wraps the fragment and index in DeferredGameStart and hands it to the fragment's
            // shared throttler.
            fragment.throttler.runIfElapsed(
                DeferredGameStart(
                    fragment,
                    index,

                )
            )
        }
    }

    fun showAdThenPlay(index: Int) {
        val adsHandler = AppManager.getInstance().getSessionHelper()
        val adsEventListener: IAdsEvent = object : IAdsEvent {
            override fun onAdsEventChanged(adsEvent: AdsEvent) {
                when (adsEvent) {
                    // Both a failed load and a hidden ad launch the game, so play goes on whether
                    // or not an ad was seen; all other events are ignored.
                    AdsEvent.AdsLoadFailed, AdsEvent.AdsHidden -> {
                        //Load the playground game...
                        PlaygroundGameResultFragment.launchGame(this@PlaygroundGameResultFragment, index)
                    }

                    else -> {}
                }
            }
        }
        // The listener is set before show is called. If adsEventHandler is null, neither step
        // happens and no game is launched from here.
        adsHandler.adsEventHandler?.listener = adsEventListener
        AppManager.getInstance().getSessionHelper().adsEventHandler
            ?.show("playground_try_again")
    }

    fun resetAds() {
        // Tells the loadChallenges flow that the game ended.
        AppManager.getInstance().getRetentionHelper().loadChallenges.onGameEnded()
    }

}
