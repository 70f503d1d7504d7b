package app.playground.challenge

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.alerts.ScoreUpdateTracker
import app.alerts.UserHelper
import app.challenge.ChallengeRefreshViewModel
import app.concurrent.ThreadManager
import app.domain.PopupType
import app.fue.FueManager
import app.fue.FueStep
import app.game.webview.GameWebViewHandler
import app.playground.config.PlaygroundConfig
import app.playground.flow.PlaygroundFlowEvent
import app.playground.popup.PlaygroundExitPopup
import app.playground.popup.PlaygroundManagerHolder
import app.playground.popup.RunnableDismissAction
import app.popup.actions.PopupDialogFragment
import app.support.PreferenceStore
import app.util.Utils
import com.draviria.joyride.AppManager
import com.draviria.joyride.GsonParser
import com.draviria.joyride.R
import com.draviria.joyride.audition.model.MelbeRaViewAttributes
import com.draviria.joyride.battle.view.activity.GameOnActivity
import com.draviria.joyride.diff.local.enums.EngineType
import com.draviria.joyride.melbera.MelbeRaContentView
import com.draviria.joyride.models.user.UserSocialChallenge
import com.draviria.joyride.playground.helper.webview.GameWebViewListener
import com.draviria.joyride.playground.models.PlaygroundGame
import com.draviria.joyride.playground.models.PlaygroundGameResultData
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem
import kotlin.jvm.internal.Ref

/**
 * The single-player game screen: the activity's game view (web or Unity) plays the game, once it
 * has loaded and the instructions popup's Start is chosen. Its end submits the score; the submit's
 * answer gives the result, with the best score the server keeps, and refreshes friends' challenges.
 */
open class PlaygroundGameFragment : Fragment(), GameWebViewListener {

    lateinit var playgroundGame: PlaygroundGame
    @JvmField var socialChallenge: UserSocialChallenge? = null
    @JvmField var viewModel: ChallengeRefreshViewModel? = null
    @JvmField val logTag = "Playground::PlayGame"
    @JvmField var score = 0
    @JvmField var gameRunning = false
    @JvmField var startRequested = false
    /** The submit answered while the screen was not visible: the result follows on resume. */
    @JvmField var resultReady = false
    val audioManager by lazy { context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager }
    private var gameWebViewHandler: GameWebViewHandler? = null
    private var scoreTimer: CountDownTimer? = null
    private val scoreTracker = ScoreUpdateTracker()
    private var gameLoaded = false
    private var ended = false
    private var startTime = 0L
    private var lastReportedScore = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_single_game, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playgroundGame = requireArguments().getParcelable("PLAYGROUND_GAME")!!
        socialChallenge = requireArguments().getParcelable("SOCIAL_CHALLENGE")
        viewModel = ViewModelProviders.of(this).get(ChallengeRefreshViewModel::class.java)
        val sound = view.findViewById<ImageButton>(R.id.btn_sound)
        val audio = audioManager
        if (playgroundGame.shouldHideMuteButton || audio == null) {
            sound.visibility = View.GONE
        } else {
            sound.isSelected = audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 0
            sound.setOnClickListener(SoundToggleClickListener(Ref.IntRef(), audio, this))
        }
        view.findViewById<View>(R.id.img_back_button).setOnClickListener(FragmentActionClickListener(this))
        // the score is reported at the interval configured for the Playground, until the game ends
        scoreTracker.getVenueEventDuration(ScoreUpdateTracker.EventVenue.PLAYGROUND)?.let {
            scoreTimer = ScoreUpdateTimer(it, 86400000L, it * 1000L, this)
        }
        val gameActivity = activity as? GameOnActivity ?: return
        val container = view.findViewById<FrameLayout>(R.id.game_unity_view)
        if (playgroundGame.engineType == EngineType.UNITY) {
            gameActivity.getUnityPlayer()?.let { player ->
                (player.parent as? ViewGroup)?.removeView(player)
                container.addView(player, -1, -1)
                AppManager.getInstance().unityManager.initGame(this, playgroundGame)
            }
        } else {
            val webView = gameActivity.getWebView()
            (webView?.parent as? ViewGroup)?.removeView(webView)
            container.addView(webView, -1, -1)
            gameWebViewHandler = GameWebViewHandler(webView, this).also {
                it.loadGame(playgroundGame.genre, playgroundGame.genre)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (resultReady) {
            resultReady = false
            hideLoader()
            notifyGamePlayEnd()
        }
    }

    override fun onDestroyView() {
        scoreTimer?.cancel()
        gameWebViewHandler?.release()
        (activity as? GameOnActivity)?.detachWebView()
        super.onDestroyView()
    }

    fun findViewCached(id: Int): View? = view?.findViewById(id)

    fun isWelcomePractice() = FueManager.getInstance().currentStep == FueStep.WelcomePractice

    /** Back and the toolbar's back: a running game asks first; otherwise the flow ends without a result. */
    fun onBackPressed() {
        if (gameRunning) {
            showExitPopup()
            return
        }
        if (ended) return
        ended = true
        Utils.getFlow("AppManager.getInstance()").loadChallenges.onGameEnded()
    }

    /** "Exit Game?": yes ends the game on the current score, which is submitted. */
    fun showExitPopup() {
        val parentActivity = activity ?: return
        PlaygroundExitPopup().show(parentActivity, PopupType.PlaygroundExitGamePopup, Runnable { endGame(score) }, null,
            AppManager.getInstance().retentionHelper.playgroundBiEvents.buildGameScoreInfo(playgroundGame, score.toString()))
    }

    /** Starts play once it is asked for (the instructions' Start, or no instructions left to show). */
    fun startGame() {
        if (!startRequested || gameRunning) return
        gameRunning = true
        startTime = System.currentTimeMillis()
        if (playgroundGame.engineType == EngineType.UNITY) {
            AppManager.getInstance().unityManager.unityMessageListener.startGamePlay()
        } else {
            gameWebViewHandler?.startGamePlay(playgroundGame.genre)
        }
        scoreTimer?.start()
    }

    /**
     * The game's rules with Start and Cancel, until they have been shown the configured number of
     * times for this game; after that, or for a game without rules text, play starts at once.
     */
    private fun showInstructions() {
        val flow = Utils.getFlow("AppManager.getInstance()")
        val shown = flow.challengesHolder.gameRulesVisibility[playgroundGame.genre]?.toIntOrNull() ?: 0
        if (shown >= PlaygroundConfig.INSTANCE.getMaxGameRulesPopupVisibilityCount()) {
            startRequested = true
            startGame()
            return
        }
        val parentActivity = activity ?: return
        val holder = PlaygroundManagerHolder()
        val rules = GsonParser.getSharedInstance().gson.fromJson(
            playgroundGame.rulesText?.replace("<game_name>", playgroundGame.gameDisplayName.orEmpty()),
            MelbeRaViewAttributes::class.java)
        if (rules == null) {
            startRequested = true
            startGame()
            return
        }
        val dialogData = JRDialogDataModel()
        dialogData.isOutsideCancelButtonVisible = true
        dialogData.isCancelButtonVisible = false
        dialogData.isBackPressCancelable = false
        dialogData.isTitleSeparatorVisible = true
        dialogData.title = rules.title
        dialogData.subtitle = rules.subtitle
        val dialog = PopupDialogFragment.newInstance(dialogData)
        val start = JRPopupActionItem()
        start.actionButtonType = JRPopupActionItem.ActionButtonType.solid
        start.actionButtonText = if (!TextUtils.isEmpty(rules.buttonText)) rules.buttonText else "Start"
        start.actionButtonColor = R.color.joyride_pink
        start.actionButtonTextColor = R.color.white
        start.jrAction = RunnableDismissAction(StartGameRunnable(playgroundGame, parentActivity, this, holder), dialog)
        dialogData.actionList = arrayListOf(start)
        val cancel = CancelInstructionsRunnable(playgroundGame, parentActivity, this, holder)
        dialog.cancelOnTouchOutside = false
        dialog.cancelListener = { cancel.run() }
        dialog.contentView = MelbeRaContentView(parentActivity).apply { setupAdapter(rules.rules, 0) }
        flow.challengesHolder.gameRulesVisibility[playgroundGame.genre] = (shown + 1).toString()
        flow.saveRulesVisibilityCount()
        dialog.showDialog(parentActivity.supportFragmentManager, PopupType.PlaygroundGameRulesPopup,
            linkedMapOf("extra_info_3" to playgroundGame.gameDisplayName.orEmpty()))
    }

    /** The game is over: its score goes to the server, whose answer (ScoreSubmitCallback) leads to the result. */
    private fun endGame(finalScore: Int) {
        ThreadManager.getInstance().mainExecutor.handler.post {
            if (ended || !isAdded) return@post
            ended = true
            gameRunning = false
            if (finalScore > score) score = finalScore
            scoreTimer?.cancel()
            reportScore()
            findViewCached(R.id.loader_spinner)?.visibility = View.VISIBLE
            val answered = ScoreSubmitCallback(this)
            Utils.getFlow("AppManager.getInstance()").loadLeaderboard(playgroundGame.genre, score.toLong()) { response ->
                keepBestScore(response?.userItems?.firstOrNull { it.userId == UserHelper.getInstance().currentUser.userId.toLong() }?.lbStats?.highScore)
                answered.invoke(response)
                Unit
            }
        }
    }

    /** The best score of this game that the server keeps for the user; it only ever rises. */
    private fun keepBestScore(best: Int?) {
        val key = "playground_score_" + playgroundGame.genre
        if (best != null && best > PreferenceStore.getInt(key, 0)) {
            PreferenceStore.putIntAndSync(key, best, true)
        }
    }

    /** The result: this round's score, the best one kept and the games to try next. */
    fun notifyGamePlayEnd() {
        val flow = Utils.getFlow("AppManager.getInstance()")
        val best = maxOf(score, PreferenceStore.getInt("playground_score_" + playgroundGame.genre, 0))
        flow.loadChallenges.gameResultData = PlaygroundGameResultData(score, best, playgroundGame,
            flow.challengesHolder.getGamesExceptGenre(playgroundGame))
        flow.loadChallenges.pushEvent(PlaygroundFlowEvent.PlaygroundGameResult)
    }

    private fun hideLoader() {
        findViewCached(R.id.loader_spinner)?.visibility = View.GONE
    }

    private fun reportScore() {
        scoreTracker.getVenueEventDuration(ScoreUpdateTracker.EventVenue.PLAYGROUND) ?: return
        // an unchanged score is sent again only when the tracker asks for it
        if (lastReportedScore != score || scoreTracker.shouldSendEventForNoScoreChange()) {
            lastReportedScore = score
            val rounds = playgroundGame.roundCount ?: 1
            scoreTracker.sendScoreUpdateBiEvent2(score.toLong(), score.toLong(), startTime, (playgroundGame.duration ?: 0).toLong(),
                (System.currentTimeMillis() - startTime) / 1000, ScoreUpdateTracker.EventVenue.PLAYGROUND, -1, rounds, rounds, null)
        }
    }

    override fun onGameStateLoaded() {
        ThreadManager.getInstance().mainExecutor.handler.post {
            if (gameLoaded || !isAdded) return@post
            gameLoaded = true
            showInstructions()
        }
    }

    override fun onScoreUpdated(score: Int) {
        ThreadManager.getInstance().mainExecutor.handler.post {
            if (gameRunning && score > this.score) this.score = score
        }
    }

    override fun onGameStateEnded(score: Int) = endGame(score)

    override fun onEvaluateScoreResult(score: Int) = endGame(score)

    override fun onUrlLoadingFailed() = onBackPressed()

    override fun onGameStatematchFailed() = onBackPressed()

    override fun onGameStateDisconnected() = onBackPressed()

    override fun onPageFinished() {}

    override fun onGameStateStarted() {}

    override fun onGameStateStartedWithPayload(payload: String) {}

    override fun onGameStateReset() {}

    override fun onGamePlayEventReceived(playPayload: String) {}

    override fun onGamePlayersStateReceived(onGamePlayersState: String) {}

    override fun onGamePlayerTurn(onGamePlayer: String) {}

    override fun onEvaluateScoreResultWithPayload(evaluatedScoreData: String) {}

    companion object {
        @JvmStatic
        fun hideLoaderFor(fragment: PlaygroundGameFragment) = fragment.hideLoader()

        @JvmStatic
        fun reportScoreFor(fragment: PlaygroundGameFragment) = fragment.reportScore()
    }
}
