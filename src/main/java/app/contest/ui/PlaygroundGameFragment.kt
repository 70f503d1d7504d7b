/*
 * Hosts a single contest game in either a Unity player view or a web view driven by
 * GameWebViewHandler, and turns the engine's callbacks into scoring, timers and result screens.
 * onViewCreated reads the contest details and the game from the arguments, chooses a duration
 * countdown, a round counter or no timer, builds a score-polling timer and starts the engine
 * loading with input disabled. The load and reset callbacks set isGameLoaded and then isGameReady.
 * After that, startContestFlow either shows a rules popup or goes straight to startGameplay, which
 * runs once and enables input. endGame stops the timers and asks the engine for its score, and
 * onEvaluateScoreResult applies it, reports statistics, keeps a per-genre best score and shows the
 * result banner. Across all these callbacks, score holds the shown score, latestScore the engine's
 * last value and lastReportedScore the last value sent to the tracker.
 */
package app.contest.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.media.AudioManager
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.alerts.ScoreUpdateTracker
import app.concurrent.ThreadManager
import app.contest.viewmodel.ContestManagerViewModel
import app.contest.viewmodel.DismissingAction
import app.contest.viewmodel.PlaygroundManagerHolder
import app.domain.PopupType
import app.game.webview.GameWebViewHandler
import app.playground.config.PlaygroundConfig
import app.playground.popup.GameInitFailedPopup
import app.playground.popup.PlaygroundExitPopup
import app.popup.actions.PopupDialogFragment
import app.support.AppUtils
import app.support.PreferenceStore
import k.a.a.util.TimerMode
import app.util.Utils
import com.draviria.joyride.AppManager
import com.draviria.joyride.GsonParser
import com.draviria.joyride.R
import com.draviria.joyride.audition.model.MelbeRaViewAttributes
import com.draviria.joyride.battle.view.activity.GameOnActivity
import com.draviria.joyride.contest.model.ContestDetails
import com.draviria.joyride.contest.model.ContestEvent
import com.draviria.joyride.custom.GameLifeView
import com.draviria.joyride.diff.local.enums.EngineType
import com.draviria.joyride.game.gameshow.tcrushbutton.views.TcBFreezeCountdownView
import com.draviria.joyride.playground.helper.webview.GameWebViewListener
import com.draviria.joyride.playground.models.PlaygroundGame
import com.draviria.joyride.playground.playground_view.view.GameLoaderView
import com.draviria.joyride.melbera.MelbeRaContentView
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem
import kotlin.jvm.internal.Ref

class PlaygroundGameFragment : Fragment(), GameWebViewListener {
    @JvmField var contestDetails: ContestDetails? = null
    private var playgroundGame: PlaygroundGame? = null
    private var viewModel: ContestManagerViewModel? = null
    private var webGameController: GameWebViewHandler? = null

    /**
     * Only created in DURATION mode. It is started by startGameplay and cancelled by endGame and
     * onDestroyView.
     */
    private var durationTimer: CountDownTimer? = null
    /**
     * Created in onEvaluateScoreResult once the final score is shown, and cancelled in
     * onDestroyView so it cannot fire after the view is gone.
     */
    @JvmField var resultTimer: CountDownTimer? = null

    /**
     * Score shown to the player. It is only ever raised, either by updateScoreIfHigher or, for
     * time-based scoring, to durationSeconds in onGameStateEnded.
     */
    @JvmField var score: Int = 0
    /**
     * Configured game length in seconds. It is set only in DURATION mode and stays 0 otherwise.
     */
    @JvmField var durationSeconds: Int = 0
    /**
     * Set once in startGameplay and used there as a guard so gameplay starts only once.
     * showExitPopup does nothing until it is true.
     */
    private var isGameStarted = false
    /**
     * Set once by onGameStateLoaded. onGameStateReset ignores any reset that arrives before it.
     */
    private var isGameLoaded = false
    /**
     * True once the engine has loaded and any reset required at start has completed. startGameplay
     * needs it.
     */
    private var isGameReady = false
    /**
     * startGameplay also needs this flag. startContestFlow sets it whenever the rules popup is
     * skipped.
     */
    @JvmField var isInstructionsDismissed = false

    /**
     * Resolved on first access from the current context. It is null if there is no context or the
     * service is not an AudioManager, so every use goes through a safe call.
     */
    val audioManager by lazy {
        context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    }
    /**
     * Wall-clock millis when gameplay started, used by reportStats to compute elapsed seconds.
     */
    private var startTime = 0L
    private var statsTracker: ScoreUpdateTracker? = null
    /**
     * Repeating timer for score reporting. It is created only when the tracker has a contest
     * interval, and started in startGameplay.
     */
    private var gameplayTimer: CountDownTimer? = null

    /**
     * Raw value from the most recent engine score callback, kept even when it does not raise the
     * shown score.
     */
    private var latestScore: Int = 0
    /**
     * Value last sent by reportStats, compared with latestScore to skip unchanged reports.
     */
    private var lastReportedScore: Int = 0
    @JvmField val logTag = "Contest::PlayGame"

    /**
     * Linger time from config in seconds, converted to millis when the fragment is constructed;
     * for example, 3 s gives 3000 ms.
     */
    private val resultDurationMillis = PlaygroundConfig.INSTANCE.getLingerTimeForUserScore() * 1000L
    /**
     * One-based index of the round in progress. It grows after every round end while hasRoundLimit
     * is true.
     */
    private var currentRound = 1
    /**
     * Effectively unlimited until onViewCreated replaces it with the game's round count.
     */
    private var roundLimit = Int.MAX_VALUE
    /**
     * When true, onStart re-sends pendingContestDetails to the controller. onDestroyView clears
     * both.
     */
    @JvmField var registeredForContest = false
    @JvmField var pendingContestDetails: ContestDetails? = null
    /**
     * Stays NONE unless onViewCreated picks DURATION or ROUND.
     */
    private var timerType = TimerMode.NONE

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_create_playground_game, container, false)
    }

    /**
     * Puts the music stream back to the stored "VOLUME_LEVEL" value, or 0 if none is stored, since
     * onViewCreated may have set it to 0 for mute. Flag 0 shows no volume UI.
     */
    override fun onDestroy() {
        audioManager?.setStreamVolume(
            AudioManager.STREAM_MUSIC,
            PreferenceStore.getInt("VOLUME_LEVEL", 0),
            0
        )
        super.onDestroy()
    }

    /**
     * Cancels every timer first so no tick or finish callback touches a destroyed view. It then
     * frees the engine resources and clears contest registration before the activity refreshes its
     * game view.
     */
    override fun onDestroyView() {
        durationTimer?.cancel()
        gameplayTimer?.cancel()
        resultTimer?.cancel()
        webGameController?.release()
        webGameController = null
        // The Unity player is obtained from the activity rather than created here, so for Unity
        // games only the Unity manager is reset.
        if (playgroundGame?.engineData?.engineType == EngineType.UNITY) {
            AppManager.getInstance().unityManager.resetUnity()
        }
        registeredForContest = false
        pendingContestDetails = null
        // Only a GameOnActivity host gets the refresh call; any other host skips it.
        val callback = activity as? GameOnActivity
        callback?.refreshGameView()
        super.onDestroyView()
    }

    /**
     * Stops both timers and input, pauses contest updates, then pauses the engine and requests its
     * score; the evaluated score is handled in onEvaluateScoreResult. Requires playgroundGame to
     * be set, since it is dereferenced with !!.
     */
    fun endGame() {
        System.currentTimeMillis()
        durationTimer?.cancel()
        gameplayTimer?.cancel()
        updateGameInputState()
        viewModel?.pauseContestUpdates()
        if (playgroundGame!!.engineType == EngineType.UNITY) {
            AppManager.getInstance().unityManager.unityMessageListener.pauseGame()
            AppManager.getInstance().unityManager.unityMessageListener.evaluateScore()
        } else {
            webGameController?.pauseGame()
            webGameController?.evaluateScore()
        }
    }

    /**
     * Only acts once gameplay has started. The click is tracked before the popup is built, and the
     * popup is skipped without an activity or game. The analytics extras fall back to contest id 0
     * and a non-onboarding flag.
     */
    fun showExitPopup() {
        if (isGameStarted) {
            contestDetails?.let {
                AppManager.getInstance().matchDataHelper.analytics.trackExitGameClick(it, score.toString())
            }
            val exitPopup = PlaygroundExitPopup()
            val parentActivity = activity ?: return
            val metaGame = playgroundGame ?: return
            // SubmitScoreTask and DismissContestTask are both given the game, the activity, this
            // fragment and the popup itself.
            exitPopup.show(
                parentActivity,
                PopupType.ContestExitPopup,
                SubmitScoreTask(metaGame, parentActivity, this, exitPopup),
                DismissContestTask(metaGame, parentActivity, this, exitPopup),
                AppManager.getInstance().matchDataHelper.analytics.buildExtraInfo(
                    contestDetails?.contest?.contestId ?: 0L,
                    metaGame.gameDisplayName,
                    score.toString(),
                    contestDetails?.contest?.isOnboardingContest ?: false
                )
            )
        }
    }

    /**
     * Runs on every start, so a registered contest is re-sent each time the fragment is started
     * again.
     */
    override fun onStart() {
        super.onStart()
        if (registeredForContest)
            AppManager.getInstance()
                .matchDataHelper.controller.onContestResult(pendingContestDetails)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An absent argument leaves the field as it was.
        arguments?.getParcelable<ContestDetails>("CONTEST_DETAILS")?.let {
            contestDetails = it
        }
        arguments?.getParcelable<PlaygroundGame>("PLAYGROUND_GAME")?.let {
            playgroundGame = it
        }
        // Without both contest details and a game, nothing is set up and the contest is finished
        // immediately.
        if (contestDetails != null && playgroundGame != null) {
            viewModel =
                ViewModelProviders.of(this).get(ContestManagerViewModel::class.java)

            // A null roundCount also counts as a limit, because null is not -1, and roundLimit
            // then falls back to 1. With roundCount 3 the limit is 3.
            if (hasRoundLimit()) {
                roundLimit = playgroundGame?.roundCount ?: 1
            }

            // A positive duration wins over rounds. Duration 60 with 3 rounds gives DURATION,
            // duration 0 with 3 rounds gives ROUND, and duration 0 with 1 round keeps NONE.
            timerType = when {
                getGameDuration() > 0 -> TimerMode.DURATION
                (playgroundGame?.roundCount
                    ?: 1) > 1 -> TimerMode.ROUND
                else -> timerType
            }
            // Both timer views start hidden so that only the view for the chosen mode is shown
            // below.
            requireView().findViewById<GameLifeView>(R.id.round_timer_view).visibility = View.GONE
            requireView().findViewById<TcBFreezeCountdownView>(R.id.count_down_timer_view).visibility =
                View.GONE

            when (timerType) {

                TimerMode.DURATION -> {
                    durationSeconds = getGameDuration()
                    // Built with the seconds value, the total in millis and a one-second tick; for
                    // example, 60 s gives 60000 ms. It is started later by startGameplay, not
                    // here.
                    durationTimer = FreezeCountdownTimer(
                        this,
                        durationSeconds,
                        durationSeconds * 1000L,
                        1000L
                    )

                    requireView().findViewById<TcBFreezeCountdownView>(R.id.count_down_timer_view).visibility =
                        View.VISIBLE
                    requireView().findViewById<TcBFreezeCountdownView>(R.id.count_down_timer_view)
                        .showFreezeCountdown()
                    requireView().findViewById<TcBFreezeCountdownView>(R.id.count_down_timer_view)
                        .hideAllViews()
                    // Shows the full duration before the countdown begins.
                    requireView().findViewById<TcBFreezeCountdownView>(R.id.count_down_timer_view)
                        .setCountdownValue(getGameDuration(), true)
                }
                TimerMode.ROUND -> {
                    requireView().findViewById<GameLifeView>(R.id.round_timer_view).visibility =
                        View.VISIBLE
                    // The life view starts with one entry per round, or 1 when the count is
                    // missing.
                    requireView().findViewById<GameLifeView>(R.id.round_timer_view).setUp(
                        playgroundGame?.roundCount
                            ?: 1
                    )
                }
                else -> {
                }
            }
            statsTracker = ScoreUpdateTracker()

            // Periodic score reporting runs at the interval configured for contests.
            statsTracker?.getVenueEventDuration(ScoreUpdateTracker.EventVenue.CONTEST)?.let {
                // The tracker's interval is in seconds; for example, 10 gives a 10000 ms tick over
                // an 86400000 ms (24 hour) total. No timer is created when the tracker returns
                // null.
                val intervalSeconds = it.toInt()
                gameplayTimer = PollingTimer(
                    intervalSeconds,
                    86400000L,
                    intervalSeconds * 1000L,
                    this
                )
            }
            playgroundGame?.let { game ->
                requireView().findViewById<GameLoaderView>(R.id.game_loading).visibility =
                    View.VISIBLE
                // The loader swallows every touch so the game underneath cannot be played while it
                // loads.
                requireView().findViewById<GameLoaderView>(R.id.game_loading)
                    .setOnTouchListener { _, _ ->
                        return@setOnTouchListener true
                    }
                if (game.engineType == EngineType.UNITY) {

                    val unityPlayer =
                        (activity as? GameOnActivity)?.getUnityPlayer()
                    val metaGame = playgroundGame
                    // The Unity player comes from the host activity. It is detached from any
                    // previous parent first because a view can have only one parent, then added
                    // with -1, -1, which is MATCH_PARENT for both sides.
                    if (unityPlayer != null && metaGame != null) {
                        (unityPlayer.parent as? ViewGroup)?.removeView(unityPlayer)
                        unityPlayer.requestFocus()
                        unityPlayer.windowFocusChanged(true)
                        requireView().findViewById<FrameLayout>(R.id.game_unity_view)
                            .addView(
                                unityPlayer,
                                -1,
                                -1
                            )
                        // initGame receives this fragment, which implements GameWebViewListener.
                        AppManager.getInstance().unityManager.initGame(
                            this@PlaygroundGameFragment,
                            metaGame
                        )
                    }

                    // The web view is hidden in the Unity branch even when no Unity player was
                    // available.
                    requireView().findViewById<WebView>(R.id.game_web_view).visibility = View.GONE
                    requireView().findViewById<FrameLayout>(R.id.game_unity_view).visibility =
                        View.VISIBLE
                } else {
                    // The handler reports back to this fragment as its GameWebViewListener and
                    // loads the game from engineData.
                    webGameController =
                        GameWebViewHandler(
                            requireView().findViewById(R.id.game_web_view),
                            this
                        )
                    webGameController?.loadEngineData(playgroundGame!!.engineData)
                }
                // Input stays disabled until startGameplay enables it.
                updateGameInputState()

            }
            contestDetails?.let {
                var highestScore = 0
                // The first leaderboard entry is taken as the top score. A null or empty list, or
                // a missing highScore, leaves 0 and no "Highest:" label.
                if (it.topList != null && it.topList!!.size > 0) {
                    highestScore = it.topList!![0]?.lbStats?.highScore ?: 0
                }
                if (highestScore > 0 && playgroundGame != null) {
                    updateScoreView(
                        "Highest:",
                        highestScore
                    )
                }
            }

            requireView().findViewById<ImageButton>(R.id.btn_back)?.setOnClickListener(
                ControllerClickListener(this)
            )

            // The game can hide the mute button. Otherwise a stored mute preference silences music
            // before the button's selected state is read from the current volume.
            if (playgroundGame?.shouldHideMuteButton == true) {
                requireView().findViewById<ImageButton>(R.id.btn_sound).visibility = View.GONE
            } else {
                if (PreferenceStore.getBoolean(
                        "IS_GAME_IN_MUTE",
                        false
                    )
                ) {
                    audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
                }

                requireView().findViewById<ImageButton>(R.id.btn_sound).isSelected =
                    audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) == 0
                audioManager?.let {
                    // A mutable int holder handed to the click listener together with the
                    // AudioManager.
                    val volumeLevel = Ref.IntRef()
                    requireView().findViewById<ImageButton>(R.id.btn_sound).visibility =
                        View.VISIBLE
                    context
                        ?.let { context ->
                            requireView().findViewById<ImageButton>(R.id.btn_sound).setImageDrawable(
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.sound_volume
                                )
                            )
                        }
                    requireView().findViewById<ImageButton>(R.id.btn_sound)
                        .setOnClickListener(SoundToggleClickListener(volumeLevel, it, this))
                }
                    ?: run {
                        // Without an AudioManager the sound button is hidden, since the volume can
                        // be neither read nor changed.
                        requireView().findViewById<ImageButton>(R.id.btn_sound).visibility =
                            View.GONE
                    }
            }
        } else {
            AppManager.getInstance().matchDataHelper.controller.finishContest()
        }
    }

    override fun onGamePlayersStateReceived(playersState: String?) {
    }

    override fun onGamePlayerTurn(playerTurn: String?) {
    }

    override fun onGameStateDisconnected() {
    }

    /**
     * Duration in seconds. It is 0 when the game or its duration is missing, and 0 never selects
     * DURATION mode.
     */
    fun getGameDuration(): Int {
        return playgroundGame?.duration ?: 0
    }

    /**
     * Posted to the main thread because it touches shared state and starts UI work. A reset marks
     * the game ready only after it has loaded, and only once; this is how the restart requested in
     * onGameStateLoaded completes.
     */
    override fun onGameStateReset() {
        ThreadManager.getInstance()
            .mainExecutor.handler.post(Runnable {
                if (!isGameReady && isGameLoaded) {
                    isGameReady = true
                    startContestFlow(this)
                }
            })
    }

    override fun onGameStateStartedWithPayload(gameStartPayload: String) {
    }

    override fun onGameStateStarted() {
    }

    override fun onGameStatematchFailed() {
    }

    /**
     * The reported value is kept as latestScore for statistics before the main-thread update runs.
     */
    override fun onGameStateEnded(winnerId: Int) {
        latestScore = winnerId
        ThreadManager.getInstance()
            .mainExecutor.handler.post(Runnable {
                val metaGame = playgroundGame
                if (metaGame != null) {
                    // Time-based games score the configured duration: with durationSeconds 60 and
                    // score 45, the score becomes 60. Other games keep their highest reported
                    // value.
                    if (metaGame.isScoringTimeBased()) {
                        if (durationSeconds > score) {
                            score = durationSeconds
                            updateScoreView("Score:", score)
                        }
                    } else {
                        updateScoreIfHigher(winnerId)
                    }
                    // With a round limit, each round end advances currentRound. With 3 rounds, the
                    // life view shows 2 after the first end, and the game ends when currentRound
                    // reaches 4. The false result then stops the single-life check from calling
                    // endGame a second time.
                    val isFailEndround = when {
                        hasRoundLimit() -> {
                            currentRound++
                            if (timerType == TimerMode.ROUND)
                                requireView().findViewById<GameLifeView>(R.id.round_timer_view)
                                    .showCount(
                                        (playgroundGame?.roundCount ?: 1) - currentRound + 1
                                    )
                            if (currentRound > roundLimit) {
                                endGame()
                                false
                            } else {
                                true
                            }
                        }

                        else -> true
                    }
                    // A single-life game ends on any round end that did not already end it;
                    // without a round limit, that is every round end.
                    if (isFailEndround && metaGame.isSingleLifeGame()) {
                        endGame()
                    }

                }

            })

    }

    /**
     * Only the first load counts. If the game needs a reset at start, the engine is restarted and
     * readiness waits for onGameStateReset; otherwise the game becomes ready here and the contest
     * flow starts.
     */
    override fun onGameStateLoaded() {
        ThreadManager.getInstance()
            .mainExecutor.handler.post(Runnable {
                if (isGameLoaded) return@Runnable
                val metaGame = playgroundGame ?: return@Runnable
                isGameLoaded = true
                if (isGameReady) {
                    startContestFlow(this)
                    return@Runnable
                }
                if (metaGame.shouldResetGameAtStart()) {
                    if (metaGame.engineType == EngineType.UNITY)
                        AppManager.getInstance().unityManager.unityMessageListener.restartGame()
                    else
                        webGameController?.restartGame(null, null)
                    return@Runnable
                }
                isGameReady = true
                startContestFlow(this)
            })
    }

    /**
     * Handles the score requested by endGame: the shown score is raised if needed, statistics are
     * sent, and a result banner is shown before resultTimer starts.
     */
    override fun onEvaluateScoreResult(winnerId: Int) {
        latestScore = winnerId
        // Statistics are reported on the main thread once the final score has been applied.
        ThreadManager.getInstance().mainExecutor.handler.post(Runnable {
            updateScoreIfHigher(winnerId)
            reportStats()
            updateScoreView("Final:", this.score)
            // The best score per genre is kept under "playground_score_" plus the genre, with -1
            // meaning none is stored. Stored 120 and final 150 saves 150 with the best-score
            // banner. No stored value and final 80 saves 80 with the plain banner. Stored 200 and
            // final 150 saves nothing.
            playgroundGame?.let { metaGame ->
                val storedScore = PreferenceStore.getInt(
                    "playground_score_" + metaGame.genre,
                    -1
                )
                if (storedScore != -1 && this.score > storedScore) {
                    PreferenceStore.putInt(
                        "playground_score_" + metaGame.genre,
                        score
                    )
                    if (isVisible) {
                        val formattedScore = AppUtils.formatNumber(score)
                        requireView().findViewById<TextView>(R.id.tv_new_highest_score).text =
                            getString(R.string.contest_your_best_score_is, formattedScore)
                        requireView().findViewById<TextView>(R.id.tv_new_highest_score).background =
                            createBannerBackground(true)

                        val layoutParams =
                            requireView().findViewById<TextView>(R.id.tv_new_highest_score).layoutParams
                        val screenHeight = AppUtils.getScreenHeight(resources)
                        val screenWidth = AppUtils.getScreenWidth(resources)
                        // The banner is as wide as the shorter screen side, for example 1080 on a
                        // 1080 by 2340 screen.
                        layoutParams.width =
                            if (screenHeight > screenWidth) screenWidth else screenHeight

                        requireView().findViewById<TextView>(R.id.tv_new_highest_score)
                            .visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.loader_overlay).visibility =
                            View.VISIBLE
                        // The overlay swallows touches so the finished game cannot be played while
                        // the result is shown.
                        requireView().findViewById<View>(R.id.loader_overlay).setOnTouchListener { _, _ ->
                            return@setOnTouchListener true
                        }
                    }

                } else {
                    // Reached when there is no stored score or it was not beaten. Any final score
                    // of 0 or more beats the -1 default.
                    if (this.score > storedScore) {
                        PreferenceStore.putInt(
                            "playground_score_" + metaGame.genre,
                            score
                        )
                    }
                    if (isVisible) {
                        val formattedScore = AppUtils.formatNumber(score)
                        requireView().findViewById<TextView>(R.id.tv_new_highest_score).text =
                            getString(R.string.contest_your_score_is, formattedScore)
                        requireView().findViewById<TextView>(R.id.tv_new_highest_score).background =
                            createBannerBackground(false)

                        val layoutParams =
                            requireView().findViewById<TextView>(R.id.tv_new_highest_score).layoutParams
                        val screenHeight = AppUtils.getScreenHeight(resources)
                        val screenWidth = AppUtils.getScreenWidth(resources)
                        layoutParams.width =
                            if (screenHeight > screenWidth) screenWidth else screenHeight

                        requireView().findViewById<TextView>(R.id.tv_new_highest_score)
                            .visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.loader_overlay).visibility =
                            View.VISIBLE
                        requireView().findViewById<View>(R.id.loader_overlay).setOnTouchListener { _, _ ->
                            return@setOnTouchListener true
                        }
                    }
                }
                // The total and the interval are both the linger time, and the timer is given this
                // fragment.
                resultTimer = ContestScoreSubmitTimer(
                    resultDurationMillis,
                    resultDurationMillis,
                    this
                )
                resultTimer?.start()
            }
        })
    }

    override fun onEvaluateScoreResultWithPayload(payload: String) {
    }

    /**
     * latestScore is updated on every callback, but the shown score only moves when the game opts
     * in to per-callback updates.
     */
    override fun onScoreUpdated(winnerId: Int) {
        latestScore = winnerId
        ThreadManager.getInstance()
            .mainExecutor.handler.post(Runnable {
                val metaGame = playgroundGame
                if (metaGame != null && metaGame.shouldUpdateScoreOnCallback())
                    updateScoreIfHigher(winnerId)
            })
    }

    /**
     * Shows the init-failed popup with PlaygroundStopRunnable as its action. Nothing appears if
     * the game or the activity is missing.
     */
    override fun onUrlLoadingFailed() {
        ThreadManager.getInstance()
            .mainExecutor.handler.post(Runnable {
                val failedPopup = GameInitFailedPopup()
                playgroundGame?.let {
                    failedPopup.show(
                        activity ?: return@Runnable,
                        it,
                        PlaygroundStopRunnable,
                        "loading",
                        false
                    )
                }
            })
    }

    override fun onPageFinished() {
    }

    override fun onGamePlayEventReceived(gamePlayEvent: String) {
    }

    /**
     * -1 marks a game without a round limit. A missing round count returns true.
     */
    fun hasRoundLimit(): Boolean {
        return playgroundGame?.roundCount != -1
    }

    /**
     * Never lowers the score, and an equal value leaves the view as it is.
     */
    private fun updateScoreIfHigher(winnerId: Int) {
        if (winnerId > score) {
            score = winnerId
            updateScoreView("Score:", score)
        }
    }

    /**
     * Resumes contest updates and removes the loader, then decides whether the rules popup is
     * needed. The view count per genre is stored as a string and reads as 0 when absent or not a
     * number. With a maximum of 3, a count of 3 skips the popup.
     */
    private fun startContestFlow(callback: PlaygroundGameFragment) {
        viewModel?.resumeContestUpdates()
        hideLoader()
        val maxPlayCount = PlaygroundConfig.INSTANCE.getMaxGameRulesPopupVisibilityCount()
        val playCount = AppManager.getInstance().retentionHelper.challengesHolder.gameRulesVisibility[
            playgroundGame?.genre
        ]?.toIntOrNull() ?: 0

        // Instructions are shown only until they have been seen the configured number of times.
        if ((playCount >= maxPlayCount)) {
            contestDetails?.let {
                // contest is assumed non-null here and below. Onboarding contests are recorded as
                // played before gameplay starts.
                if (it.contest!!.isOnboardingContest) {
                    markOnboardingPlayed(it.contest!!)
                }
            }
            isInstructionsDismissed = true
            startGameplay()
            return
        }

        val playManagerHolder = PlaygroundManagerHolder()
        val parentActivity = activity ?: return
        val matchDetails = contestDetails ?: return
        val metaGame = playgroundGame ?: return
        val nextAction =
            ContestSelectRunnable(
                matchDetails,
                parentActivity,
                callback,
                playManagerHolder
            )
        // The rules text, with the game name substituted for "<game_name>", is parsed as JSON.
        // Gson returns null for a null string, so a game without rules text skips the popup and
        // starts directly.
        val splashMessage =
            metaGame.rulesText?.replace(
                "<game_name>",
                metaGame.gameDisplayName.orEmpty()
            )
        val gson = GsonParser.getSharedInstance()
        val bannerContent =
            gson.gson.fromJson<MelbeRaViewAttributes>(
                splashMessage,
                MelbeRaViewAttributes::class.java
            )
        if (bannerContent == null) {
            if (matchDetails.contest!!.isOnboardingContest) {
                markOnboardingPlayed(matchDetails.contest!!)
            }
            isInstructionsDismissed = true
            startGameplay()
            return
        }
        // The dialog cannot be cancelled by back press, outside touch or cancel buttons, so its
        // single start button is the only way forward.
        val dialogData = JRDialogDataModel()
        dialogData.isOutsideCancelButtonVisible = false
        dialogData.isCancelButtonVisible = false
        dialogData.isBackPressCancelable = false
        dialogData.title = bannerContent.title
        dialogData.isTitleSeparatorVisible = true
        if (!TextUtils.isEmpty(bannerContent.subtitle)) {
            dialogData.isTitleSeparatorVisible = true
            dialogData.subtitle = bannerContent.subtitle
        }
        val instructionsDialog = PopupDialogFragment.newInstance(dialogData)
        val startButton = JRPopupActionItem()
        startButton.actionButtonType = JRPopupActionItem.ActionButtonType.solid
        // Falls back to "Start" when the rules give no button text.
        startButton.actionButtonText =
            (if (!TextUtils.isEmpty(bannerContent.buttonText))
                bannerContent.buttonText
            else
                "Start")
        startButton.actionButtonColor = R.color.joyride_pink
        startButton.actionButtonTextColor = R.color.white
        // The button's action combines the ContestSelectRunnable with the dialog it belongs to.
        startButton.jrAction = DismissingAction(nextAction, instructionsDialog)
        val actionList = ArrayList<JRPopupActionItem>()
        actionList.add(startButton)
        dialogData.actionList = actionList
        instructionsDialog.cancelOnTouchOutside = false
        // Each showing raises the per-genre count by one, up to the configured maximum, and saves
        // it so later games can skip the popup.
        val key = metaGame.genre
        val count = playManagerHolder.getPlaygroundManager().challengesHolder.gameRulesVisibility[key]?.toIntOrNull() ?: 0
        if (count < PlaygroundConfig.INSTANCE.getMaxGameRulesPopupVisibilityCount()) {
            playManagerHolder.getPlaygroundManager().challengesHolder.gameRulesVisibility[key] =
                (count + 1).toString()
            AppManager.getInstance().retentionHelper.saveRulesVisibilityCount()
        }
        // The rules list is rendered with a tab spacing of 0 and used as the dialog's content.
        val rulesView = MelbeRaContentView(parentActivity)
        val tabSpacer = 0
        val instructionList = bannerContent.rules
        rulesView.setupAdapter(instructionList, tabSpacer)
        instructionsDialog.contentView = rulesView
        // The analytics extras carry the contest id, the game type, and "onboarding" or an empty
        // string.
        instructionsDialog.showDialog(parentActivity.supportFragmentManager,
            PopupType.ContestInstructionsPopup,
            LinkedHashMap<String, String>().apply {
                put("extra_info_3", matchDetails.contest!!.contestId.toString())
                put("extra_info_7", matchDetails.contest!!.gameType)
                put("extra_info_8", if (matchDetails.contest!!.isOnboardingContest) "onboarding" else "")
            })
    }

    /**
     * Appends the contest id and the onboarding version to two comma-separated lists in
     * preferences. With stored ids "12" and id 15 the list becomes "12,15", while an empty list
     * simply becomes "15". Both values are written with the sync flag set.
     */
    fun markOnboardingPlayed(event: ContestEvent) {
        val existingIdsStr =
            PreferenceStore.getString("IS_DSI0_PLAYED_OC", "")
        val contestIds = if (TextUtils.isEmpty(existingIdsStr)) {
            event.contestId.toString()
        } else {
            String.format(
                "%s,%s",
                *arrayOf<Any>(
                    existingIdsStr,
                    event.contestId.toString()
                )
            )
        }
        val existingVersionsStr =
            PreferenceStore.getString("IS_DSI0_PLAYED_OC_VERSION", "")
        val contestVersions = if (TextUtils.isEmpty(existingVersionsStr)) {
            event.onboardingContestVersion.toString()
        } else {
            String.format(
                "%s,%s",
                *arrayOf<Any>(existingVersionsStr, event.onboardingContestVersion.toString())
            )
        }
        PreferenceStore.putStringAndSync(
            "IS_DSI0_PLAYED_OC",
            contestIds,
            true
        )
        PreferenceStore.putStringAndSync(
            "IS_DSI0_PLAYED_OC_VERSION",
            contestVersions,
            true
        )
    }

    /**
     * Disables the game view of the current engine, makes it unclickable and installs a touch
     * listener on it. This is done only while visible, and playgroundGame must be set.
     */
    fun updateGameInputState() {
        if (playgroundGame!!.engineType == EngineType.UNITY) {
            if (isVisible) {
                requireView().findViewById<FrameLayout>(R.id.game_unity_view).isEnabled = false
                requireView().findViewById<FrameLayout>(R.id.game_unity_view).isClickable = false
                requireView().findViewById<FrameLayout>(R.id.game_unity_view)
                    .setOnTouchListener(PassThroughTouchListener.INSTANCE)
            }
        } else if (isVisible) {
            requireView().findViewById<WebView>(R.id.game_web_view).isEnabled = false
            requireView().findViewById<WebView>(R.id.game_web_view).isClickable = false
            requireView().findViewById<WebView>(R.id.game_web_view)
                .setOnTouchListener(DefaultTouchListener.INSTANCE)
        }
    }

    /**
     * Runs only once, after the game is ready and the instructions are dismissed; later calls do
     * nothing.
     */
    fun startGameplay() {
        if (isGameReady && isInstructionsDismissed && !isGameStarted) {
            // A game that does not auto-start is still marked started and gets input, but the
            // engine is not told to begin.
            var shouldStart = playgroundGame!!.shouldAutoStartGamePlay()
            if (shouldStart) {
                if (playgroundGame!!.engineType == EngineType.UNITY)
                    AppManager.getInstance().unityManager.unityMessageListener.startGamePlay()
                else
                    webGameController?.startGamePlay(playgroundGame!!.genre)
            }
            isGameStarted = true
            startTime = System.currentTimeMillis()
            // The polling timer starts together with gameplay, at the same moment as startTime.
            gameplayTimer?.start()
            if (playgroundGame!!.engineType == EngineType.UNITY) {
                requireView().findViewById<FrameLayout>(R.id.game_unity_view).isEnabled = true
                requireView().findViewById<FrameLayout>(R.id.game_unity_view).isClickable = true
                requireView().findViewById<FrameLayout>(R.id.game_unity_view)
                    .setOnTouchListener(ViewDelegateTouchListener.INSTANCE)
            } else {
                requireView().findViewById<WebView>(R.id.game_web_view).isEnabled = true
                requireView().findViewById<WebView>(R.id.game_web_view).isClickable = true
                requireView().findViewById<WebView>(R.id.game_web_view)
                    .setOnTouchListener(ViewDelegateTouchListener.INSTANCE)
            }
            updateScoreView("Score:", 0)

            // The time bar takes millis, so 60 s becomes 60000, and the countdown timer starts
            // alongside it.
            if (timerType == TimerMode.DURATION) {
                requireView().findViewById<TcBFreezeCountdownView>(R.id.count_down_timer_view)
                    .runTimeBar(
                        (getGameDuration()) * 1000
                    )
                durationTimer?.start()
            }
        }
    }

    /**
     * Skipped unless visible, so it does nothing before the view is shown or after it is gone.
     */
    fun hideLoader() {
        if (!isVisible) return
        requireView().findViewById<GameLoaderView>(R.id.game_loading).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.loader_spinner).visibility = View.GONE
        requireView().findViewById<View>(R.id.loader_overlay).visibility = View.GONE
    }

    /**
     * Sends a score update only when the tracker has a contest interval; otherwise it returns
     * without sending.
     */
    fun reportStats() {
        statsTracker?.apply {
            val threshold =
                getVenueEventDuration(ScoreUpdateTracker.EventVenue.CONTEST) ?: return
            // An unchanged score is reported again only when the tracker asks for it.
            if ((lastReportedScore != latestScore
                        || lastReportedScore == latestScore && shouldSendEventForNoScoreChange())
            ) {
                lastReportedScore = latestScore
                // Elapsed whole seconds since startTime; for example, 95400 ms gives 95.
                val duration = (System.currentTimeMillis() - startTime) / 1000
                // The arguments include the raw and shown scores, the configured duration, the
                // contest id or -1, the round count, and the rounds remaining, which is roundCount
                // minus currentRound plus 1.
                sendScoreUpdateBiEvent2(
                    latestScore.toLong(),
                    this@PlaygroundGameFragment.score.toLong(),
                    startTime,
                    getGameDuration().toLong(),
                    duration,
                    ScoreUpdateTracker.EventVenue.CONTEST,
                    contestDetails?.contestId ?: -1,
                    playgroundGame?.roundCount ?: 1,
                    (playgroundGame?.roundCount
                        ?: 1) - currentRound + 1,
                    null
                )
            }
        }
    }

    /**
     * Looks the id up in the current view on every call, and returns null once the view is gone.
     */
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    /**
     * Skipped unless visible. The value is formatted by AppUtils.formatNumber.
     */
    fun updateScoreView(titlePrefix: String, value: Int) {
        if (!isVisible) return
        requireView().findViewById<TextView>(R.id.tv_score_view_title).text = titlePrefix
        requireView().findViewById<TextView>(R.id.tv_score_view_count).text =
            AppUtils.formatNumber(value)
    }

    /**
     * Posts a generic click event for the auto-block notice on the default EventBus. Missing
     * contest fields become the text "null" through toString.
     */
    fun trackAutoBlock(contestId: Int, extraDetail: Int) {
        val payloadData = hashMapOf(
            "viewName" to "contest_auto_block",
            "buttonName" to "Okay"
        )
        payloadData.put(
            "clickDetailsThree",
            contestDetails?.contest?.contestId.toString()
        )
        payloadData.put(
            "clickDetailsFour",
            contestId.toString()
        )
        payloadData.put(
            "clickDetailsSix",
            extraDetail.toString()
        )
        payloadData.put(
            "clickDetailsSeven",
            contestDetails?.contest?.gameType.toString()
        )
        payloadData.put(
            "clickDetailsEight",
            if (contestDetails?.contest?.isOnboardingContest == true) "onboarding" else ""
        )
        Utils.postHashAction(
            "NOTIFICATION_GENERIC_CLICK",
            payloadData,
            org.greenrobot.eventbus.EventBus.getDefault()
        )
    }

    /**
     * Forwards the details to the controller at once, unlike onStart, which uses
     * pendingContestDetails.
     */
    fun registerContest(event: ContestDetails?) {
        AppManager.getInstance().matchDataHelper.controller.onContestResult(event)
    }

    /**
     * Layers a full-size black_50 rectangle under the state icon, which is inset 10 dp on the
     * sides and 15 dp at top and bottom. Returns null without a context.
     */
    fun createBannerBackground(success: Boolean): Drawable? {
        val ctx = context ?: return null
        val layers = mutableListOf<Drawable>()
        val shadowPadding = AppUtils.dpToPx(10f, ctx.resources)
        val tipSize = AppUtils.dpToPx(15f, ctx.resources)
        val baseLayer = GradientDrawable().apply {
            setColor(ContextCompat.getColor(ctx, R.color.black_50))
            shape = GradientDrawable.RECTANGLE
        }
        layers.add(baseLayer)
        val messageDrawable = ContextCompat.getDrawable(
            ctx,
            if (success) R.drawable.ic_state_1 else R.drawable.ic_state_2
        )
        messageDrawable?.let { layers.add(it) }

        val stacked = LayerDrawable(layers.toTypedArray())
        stacked.setLayerInset(0, 0, 0, 0, 0)
        stacked.setLayerInset(1, shadowPadding, tipSize, shadowPadding, tipSize)
        return stacked
    }
}
