/*
 * Drives the matchmaking screen of a player-versus-player battle. It shows a countdown while the
 * view model searches for opponents, and in parallel it loads the chosen game through the Unity
 * manager or a web view. Play starts only when both a match has been found and the game reports it
 * has loaded, whichever comes last. Shared fields carry state across lifecycle callbacks:
 * matchInProgress, gameState, pauseExpired, soloMode and scorePending decide what onStart, onStop
 * and the match callbacks do. When the screen stops, either a pause timer starts or the search is
 * reset at once; an expired timer is acted on at the next onStart. Cancels and failures end in
 * resetState or showMatchError, and most user actions and transitions are reported to the
 * analytics handler.
 */
package app.battle.result

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.adjust.request.Notification.MatchmakingBattleStart
import app.battle.analytics.BattleConfig
import app.battle.analytics.BattleFailureReason
import app.battle.analytics.BattleScreen
import app.battle.analytics.DialogButton
import app.battle.analytics.getGlideRequestManagerFromContext
import app.battle.join.BattleJoinViewModel
import app.battle.join.GameEntryPoint
import app.battle.viewmodel.MatchMakingViewModel
import app.concurrent.ThreadManager
import app.fue.FueManager
import app.game.webview.GameWebViewHandler
import app.gameshow.host.GameSoundPlayer
import app.playground.config.PlaygroundConfig
import app.playground.popup.GameInitFailedPopup
import app.support.AppUtils
import app.support.Logger
import app.util.Utils
import app.audition.camera.hide
import com.draviria.joyride.AppManager
import com.draviria.joyride.R
import com.draviria.joyride.battle.listener.IBattleStatusActionListener
import com.draviria.joyride.battle.model.BattleEvent
import com.draviria.joyride.battle.model.GameSession
import com.draviria.joyride.battle.view.activity.GameOnActivity
import com.draviria.joyride.diff.local.enums.EngineType
import com.draviria.joyride.diff.local.enums.GameMode
import com.draviria.joyride.gameon.GameOnGameUpdateListener
import com.draviria.joyride.playground.models.PlaygroundGame
import kotlinx.android.synthetic.main.fragment_match_making_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MatchMakingFragment : Fragment(), IBattleStatusActionListener, GameOnGameUpdateListener {
    //pause expired
    private var pauseExpired = false

    //battle view model
    @JvmField var battleViewModel: MatchMakingViewModel? = null

    /**
     * Battle parcel read from the arguments. Its end time decides isMatchExpired, and its game
     * list supplies the alternative game for tryGame.
     */
    private var battleEvent: BattleEvent? = null
    /**
     * Game being matched. tryGame can replace it, and initGame2, the image setup and the user-info
     * setup all read it.
     */
    private var selectedGame: PlaygroundGame? = null
    /**
     * Only "MATCH_NOT_FOUND" is compared, in cancelMatch. retryMatchMaking sets it to
     * "MATCH_INIT".
     */
    @JvmField var matchStatus: String? = null
    /**
     * Passed to every analytics call, and subtracted from the configured wait in onEvent.
     */
    @JvmField var matchStartTime:Long = 0
    /**
     * Becomes true in onMatchFound. It is cleared by showMatchError or after a pause that expired
     * mid-match. Together with a LOADED game, it gates notifyGameReady.
     */
    private var matchInProgress = false
    private lateinit var gameWebViewHandler: GameWebViewHandler
    /**
     * Set by playSolo. While it is true, pause handling cancels the battle silently instead of
     * showing a match error.
     */
    private var soloMode = false
    /**
     * Plays the matchmaking and match-success sounds. Its player is released on reset, on error
     * and in onDestroy.
     */
    private var loadingOverlay: GameSoundPlayer? = null
    //countdown timer
    private var pauseTimer: CountDownTimer? = null
    /**
     * One-shot guard so that onEvent starts handler matchmaking at most once per search.
     * retryMatchMaking and tryGame re-arm it.
     */
    private var scorePending = true
    /**
     * Analytics handler, resolved on first use through SessionManagerProvider. Every call on it is
     * null-safe.
     */
    private val battleBiHandler by lazy(SessionManagerProvider)
    private var uiHandler = Handler()
    /**
     * LOADING while initGame2 runs, LOADED after onGameStateLoaded, and NOT_LOADED again after a
     * URL failure. onMatchFound and retryMatchMaking re-run initGame2 only from NOT_LOADED.
     */
    @JvmField var gameState = LoadState.NOT_LOADED
    private val gameOnDecisionViewModel by lazy {
        ViewModelProviders.of(this)[BattleJoinViewModel::class.java]
    }
    private val battleFlowHandler by lazy(FlowHandlerProvider)
    /**
     * Posted after a match is found. It only tries to start play if the fragment is resumed, so a
     * backgrounded screen does not start the game.
     */
    private val resumeCheckTask = Runnable {
        if (isResumed) {
            notifyGameReady()
        }
    }
    /**
     * Posted after the configured play-solo delay. It acts only while the fragment is visible.
     */
    private val visibilityCheckTask = Runnable {
        if (isVisible) {
            showPlaySoloOption()
        }
    }
    /**
     * Records the "Okay" tap on the expiry dialog, then runs the same teardown as a cancel.
     */
    override fun battleExpire() {
        battleBiHandler?.trackButtonClick(
            "Okay",
            BattleScreen.BATTLE_MATCH_MAKING.screenName,
            DialogButton.BATTLE_EXPIRE
        )
        resetMatchState()
    }

    /**
     * Starts the view-model search, reports the kind of search, shows the countdown and starts the
     * matchmaking sound.
     */
    private fun startMatchMaking() {
        battleViewModel?.startBattle()

        val firstBattle = FueManager.getInstance().isFirstPvpBattle
        // FUE wins over rematch. A rematch flag is consumed here, so only the search that follows
        // the result screen counts as a rematch.
        val lable = when {
            firstBattle -> {
                "FUE"
            }
            battleFlowHandler?.keepPlayers == true -> {
                battleFlowHandler?.keepPlayers = false
                "REMATCH"
            }
            else -> {
                "REGULAR"
            }
        }
        // Only a rematch is reported as coming from the result screen; FUE and regular searches
        // count as launchpad.
        val loadSource = if (lable == "REMATCH") {
            "pvp_result"
        } else {
            "pvp_launchpad"
        }
        sendAnalytics("looking_for_match", loadSource, lable)

        // One second is added to the configured time for the game's genre. For example, 30
        // configured gives a 31-second (31000 ms) countdown.
        val timeForMatchMaking =
            1 + BattleConfig.accessor.getMatchMakingTime(battleFlowHandler?.selectedGame?.genre)
        //Show timer
        count_down_timer_view.visibility = View.VISIBLE
        count_down_timer_view.startTimer(
            1000L * timeForMatchMaking,
            PeriodicRefreshTask(this),
            TimerSecondsCallback(this),
            true
        )

        //Show pvp view
        if (battleViewModel != null && battleViewModel!!.hasSinglePlayerVersion()) {
            // The play-solo check is scheduled only when a single-player version exists. playSolo
            // and onMatchFound remove it along with all other pending callbacks.
            uiHandler.postDelayed(
                visibilityCheckTask,
                1000L * PlaygroundConfig.INSTANCE.playSoloTime
            )
        }
        logBattleEvent("looking_for_match_timer_initiated")
        loadingOverlay?.playMatchMaking()
    }

    /**
     * Teardown used by cancel and expiry. It resets without showing an error, stops the sound and
     * ends the battle in the view model.
     */
    private fun resetMatchState() {
        resetState(status = null, showError = false)
        loadingOverlay?.let { it.releasePlayer(it.player) }
        battleViewModel?.endBattle()
    }

    /**
     * Loads the selected game while matchmaking runs. Unity games go through the app's Unity
     * manager; all others go through a web view.
     */
    fun initGame2() {
        Logger.log(
            Log.INFO,
            "Battle:CommHandler",
            "Game Initialization from MatchMakingScreen"
        )
        // Marking LOADING lets onUrlLoadingFailed treat a failure as belonging to this load.
        // Failures reported in any other state are ignored.
        gameState = LoadState.LOADING
        if (selectedGame?.engineType == EngineType.UNITY) {
            if (selectedGame != null) {
                // Unity is reset before each init. Both calls are skipped when no game is
                // selected, but the listener below is still attached.
                AppManager.getInstance().unityManager.resetUnity()
                AppManager.getInstance().unityManager.initGame(selectedGame!!)
            }
            AppManager.getInstance().unityManager.unityMessageListener.setGameListenerCallback(
                this
            )
        } else {
            //Initializing the Game
            val activity = activity as? GameOnActivity?
            gameWebViewHandler = GameWebViewHandler(activity?.getWebView(), this)
            val genre: String? = selectedGame?.genre
            val gameGenre: String? = selectedGame?.genre
            // Nothing is loaded when the selected game or its genre is null.
            if (genre != null && gameGenre != null) {
                gameWebViewHandler.loadGame(genre, gameGenre)
            }

            // Hands the web view handler to the object returned by Utils.getManager, if there is
            // one.
            val flowHandler = Utils.getManager("AppManager.getInstance()")
            flowHandler?.battleSettings = gameWebViewHandler
        }

        // Reported for both engines once loading has been started.
        battleBiHandler?.trackViewState(
            BattleScreen.BATTLE_MATCH_MAKING.screenName,
            "loading_game"
        )
    }

    /**
     * False when no game is selected.
     */
    private val isNPlayerGame: Boolean
        get() = selectedGame?.isSupportingNPlayer() ?: false

    override fun onGamePlayEventReceived(gamePlayEvent: String) {
    }

    /**
     * Returns the first battle game whose genre differs from the current one. It returns null when
     * there is no event, no list, or every game shares the genre. For example, with [puzzle,
     * racing] and puzzle selected, it returns racing.
     */
    override fun getTryGamePlayground(): PlaygroundGame? {
        if (battleEvent == null) {
            return null
        }
        return if (battleEvent?.battleGamesList == null) {
            null
        } else battleEvent?.battleGamesList?.firstOrNull { game -> game.genre != selectedGame?.genre }
    }

    /**
     * Marks the game loaded and tries to start play. Play begins only if a match was already
     * found; otherwise onMatchFound's delayed check starts it later.
     */
    override fun onGameStateLoaded() {
        gameState = LoadState.LOADED
        AppUtils.isNeverEnabled()
        notifyGameReady()
        Logger.log(Log.DEBUG, "Battle", "onGameStateLoaded")
    }

    /**
     * Reacts only to a failure of the load that initGame2 started.
     */
    override fun onUrlLoadingFailed() {
        if (gameState != LoadState.LOADING) {
            return
        }

        gameState = LoadState.NOT_LOADED
        Logger.log(
            Log.INFO,
            "Battle",
            "onGameStateLoadingFailed in MatchMakingGameFragment"
        )
        // Before any match is found, the failure only drops gameState to NOT_LOADED, so
        // onMatchFound or a retry reloads the game.
        if (!matchInProgress) {
            return
        }

        // The reset and popup touch views, so they run on the main executor's handler.
        val context = ThreadManager.getInstance().mainExecutor
        context.handler.post {
            // The reset runs first, so the error view still appears even when the popup cannot be
            // shown because the game or the activity is gone.
            resetState(BattleFailureReason.URL_LOADING_FAILED.name)

            val gameInitFailedPopup = GameInitFailedPopup()
            val game = selectedGame ?: return@post

            val it = activity ?: return@post
            // NoOpRunnable is passed so that no extra action runs from the popup.
            gameInitFailedPopup.show(it, game, NoOpRunnable, "loadFailed", false)
        }
    }

    /**
     * Public entry point for analytics that other callers use. source and type default to null.
     */
    fun logBattleEvent(event: String, source: String? = null, type: String? = null) {
        sendAnalytics(event, source, type)
    }

    /**
     * Stops listening for match state and drops any pending resume check. Views are touched only
     * while the fragment is visible, and showError defaults to true.
     */
    fun resetState(status: String? = null, showError: Boolean = true) {
        battleViewModel?.stopListening()
        uiHandler.removeCallbacks(resumeCheckTask)
        if (isVisible) {
            hideCountDownTimer()
            if (showError) showMatchError(status)
        }
    }

    override fun onGameStateStartedWithPayload(payload: String) {}

    override fun onEvaluateScoreResultWithPayload(payload: String) {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_match_making_layout, container, false)


    /**
     * Order matters here: the view model receives the battle data from the arguments before
     * syncing and before the session is set to MATCHMAKING. The game load starts last, and the
     * search itself starts in onStart.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        battleBiHandler?.trackViewOpen(BattleScreen.BATTLE_MATCH_MAKING.screenName)
        battleViewModel = ViewModelProviders.of(this)[MatchMakingViewModel::class.java]
        // Both objects come from the fragment arguments under these keys, and either may be null.
        battleEvent = arguments?.getParcelable("Battle_Event")
        selectedGame = arguments?.getParcelable("selected_playground_game")
        battleViewModel?.setBattleData(battleEvent, selectedGame)
        battleViewModel?.syncBattleData()
        battleViewModel?.getGameSession()?.updateGameState(GameSession.State.MATCHMAKING)
        loadingOverlay = GameSoundPlayer(context)
        setupGameImage()

        setStatusText("INIT")
        //Set Click Listeners
        btn_dismiss.setOnClickListener { cancelMatch() }
        updateUsersInfo()
        btn_try_again.setOnClickListener { retryMatchMaking() }

        //Observe view model data
        battleViewModel?.getCurrentStateLiveData()?.observe(
            this,
            CommStateObserver<Any>(this) as Observer<Pair<String, Map<String, Any>?>>
        )

        // The screen is locked to portrait before the game load starts.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        initGame2()
    }

    /**
     * Switches to a single-player join of the same game. It does nothing without an
     * AppCompatActivity or a selected game. Both pending tasks are removed first, and soloMode
     * changes later pause handling.
     */
    override fun playSolo() {

        val context = activity as? AppCompatActivity ?: return
        val selectedGame = selectedGame ?: return
        uiHandler.removeCallbacksAndMessages(null)
        soloMode = true
        gameOnDecisionViewModel.joinGame(
            context,
            selectedGame,
            GameMode.SINGLE_PLAYER,
            entryPoint = GameEntryPoint.MATCH_MAKING,
            challenge = null
        )

    }

    /**
     * Cancels the pause timer and reports the cancel. After a "not found" result, the exit button
     * is reported with the status stored by showMatchError as the failure reason. Otherwise the
     * reason is MATCH_MAKING_CANCEL.
     */
    fun cancelMatch() {
        if (pauseTimer != null) pauseTimer?.cancel()
        var failureReason: String? = BattleFailureReason.MATCH_MAKING_CANCEL.name
        val dialogButton: DialogButton
        if (matchStatus == "MATCH_NOT_FOUND") {
            dialogButton = DialogButton.MATCH_NOT_FOUND_EXIT
            failureReason = battleFlowHandler?.unusedLabel
        } else {
            dialogButton = DialogButton.CANCEL_MATCH_MAKING
        }
        battleBiHandler?.trackButtonClick(
            "Cancel",
            BattleScreen.BATTLE_MATCH_MAKING.screenName,
            dialogButton,
            matchStartTime,
            0L,
            0L,
            failureReason
        )
        resetMatchState()
    }

    /**
     * In solo mode the battle is cancelled without an error. Otherwise the no-match-yet reason is
     * shown in the error view.
     */
    private fun pauseOrResumeMatch() {
        if (soloMode) {
            battleViewModel?.cancelBattle()
            resetState(showError = false)
        } else {
            resetState(status = BattleFailureReason.PAUSE_RESUME_NO_MATCH_YET.name)
        }
    }

    /**
     * Decides how to resume from the combination of matchInProgress and pauseExpired. The pause
     * timer is always cancelled first.
     */
    override fun onStart() {
        super.onStart()
        //Registering To Listen Evens
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (pauseTimer != null) pauseTimer?.cancel()
        if (matchInProgress) {
            // The pause outlasted the allowed time during a found match, so the match is abandoned
            // and both flags are cleared.
            if (pauseExpired) {
                Logger.log(
                    Log.INFO,
                    "Battle:CommHandler",
                    "No Match Found and dismiss match making channel from pause resume"
                )
                if (soloMode) {
                    battleViewModel?.cancelBattle()
                    resetState(showError = false)
                } else {
                    resetState(status = BattleFailureReason.PAUSE_RESUME_SCENARIO.name)
                }
                matchInProgress = false
                pauseExpired = false
            } else {
                // The user returned in time, so play starts if the game has loaded.
                notifyGameReady()
            }
        } else {
            // An expired pause before any match resets the search through pauseOrResumeMatch.
            if (pauseExpired) {
                pauseExpired = false
                pauseOrResumeMatch()
            } else {
                val currentState = battleViewModel?.getCurrentState()
                Logger.log(
                    Log.DEBUG,
                    "Battle:CommHandler",
                    "current state: $currentState"
                )
                // The view model's state decides what happens. Error states show the error view
                // again, and found states wait for the state observer. Any other state, including
                // the first start, begins a new search.
                if (currentState == "MATCH_NOT_FOUND" || currentState == "DISCONNECTED_MATCH_MAKING") {
                    showMatchError(null)
                } else if (currentState == "PARTIAL_MATCH" ||
                    currentState == "MATCH_FOUND" ||
                    currentState == "MATCH_FOUND_N"
                ) {
                    return
                } else {
                    startMatchMaking()
                }
            }
        }
    }

    /**
     * During a match, or when the config allows matchmaking to continue while paused, a pause
     * timer starts. Otherwise the search is reset immediately.
     */
    override fun onStop() {
        Logger.log(Log.DEBUG, "Battle:CommHandler", "OnStop Match Making Called")
        if (matchInProgress) {
            startPauseTimer()
        } else {
            if (BattleConfig.accessor.isMatchMakingOnPause) {
                startPauseTimer()
            } else {
                pauseOrResumeMatch()
            }
        }

        // Pairs with the registration in onStart, so events are received only while started.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onStop()
    }

    /**
     * Stops the timer and the sound, and drops references to the battle data before the fragment
     * goes away.
     */
    override fun onDestroy() {
        if (pauseTimer != null) pauseTimer?.cancel()
        loadingOverlay?.let { it.releasePlayer(it.player) }
        loadingOverlay = null
        battleEvent = null
        selectedGame = null
        matchStatus = null
        battleViewModel?.clearBattleData()
        battleViewModel = null
        super.onDestroy()
    }

    /**
     * Sizes the game card to 80% of the screen width, with a height of 80% of that width. For
     * example, 1080 px gives 864 x 691 (691.2 truncated).
     */
    private fun setupGameImage() {
        val displayMetrics = context?.resources?.displayMetrics
        if (displayMetrics != null) {
            val width = displayMetrics.widthPixels.toDouble()
            val cardWidth = width * 0.8
            val cardHeight = cardWidth * 0.8
            container_img_game.layoutParams.width = cardWidth.toInt()
            container_img_game.layoutParams.height = cardHeight.toInt()
        }
        // Glide loads the game's 5x4 image into the card; the request is skipped when there is no
        // context.
        context?.getGlideRequestManagerFromContext()
            ?.load(selectedGame?.image5X4URLString)
            ?.into(img_battle_type)
    }

    /**
     * Shows exactly one of the two user-info views: the session-bound n-player view or the 1v1
     * view.
     */
    private fun updateUsersInfo() {
        val supportsNPlayer = selectedGame?.isSupportingNPlayer() ?: false
        if (supportsNPlayer) {
            // Hide 1v1 battle user info view
            battle_users_info.hide()

            // Show n player battle user info view
            battle_users_info_n_view.visibility = View.VISIBLE
            battle_users_info_n_view.bindSession(battleViewModel?.getGameSession(), false)
        } else {
            // show 1v1 battle user info view
            battle_users_info.visibility = View.VISIBLE
            battle_users_info.bindUsers()

            // hide n player battle user info view
            battle_users_info_n_view.hide()
        }
    }

    /**
     * Delivered on the main thread. scorePending lets only the first event of a search start
     * handler matchmaking.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MatchmakingBattleStart) {
        if (!scorePending) return
        scorePending = false
        // Returns early when either the router from Utils.getRouter or its matchmaking handler is
        // missing.
        val battleCommunicationHandler = Utils.getRouter("AppManager.getInstance()")
            ?: return

        val matchMakingHandler = battleCommunicationHandler.matchMakingHandler ?: return

        // Requires battleFlowHandler to be non-null. The wait passed on is the configured time
        // minus matchStartTime; for example, 30 and 5 give 25.
        val totalTimeForWait = BattleConfig.accessor
            .getMatchMakingTime(battleFlowHandler!!.selectedGame?.genre)
        matchMakingHandler.startMatchMaking(totalTimeForWait - matchStartTime.toInt())
    }

    /**
     * The order matters: the game load is ensured, the countdown and the dismiss button are
     * hidden, and the view model is told. Then the pending tasks are replaced by a single delayed
     * resume check.
     */
    fun onMatchFound(matchData: Map<String, Any>?) {
        // Reloads the game if an earlier URL failure left it unloaded.
        if (gameState == LoadState.NOT_LOADED) {
            initGame2()
        }
        hideCountDownTimer()
        btn_dismiss.visibility = View.INVISIBLE
        //Stop the matchmaking sound and play the match success sound
        loadingOverlay?.apply {
            releasePlayer(player)
            playMatchSuccess()
        }
        battleViewModel?.onMatchFound(matchData)
        // Clears every pending callback, including the play-solo check, before the resume check is
        // posted.
        uiHandler.removeCallbacksAndMessages(null)
        matchInProgress = true
        // The configured wait is in seconds. For example, 3 gives a 3000 ms delay before play is
        // attempted.
        uiHandler.postDelayed(
            resumeCheckTask,
            (BattleConfig.accessor.timeForWaitAfterMatchMakingToGoInBattle * 1000).toLong()
        )
        AppUtils.isNeverEnabled()
        // The n-player view is bound to the session again with the found flag set; the 1v1 view
        // shows the opponent if the session has one.
        if (isNPlayerGame) {
            battle_users_info_n_view.bindSession(battleViewModel?.getGameSession(), true)
        } else {
            battleViewModel?.getGameSession()?.opponentInfo?.let {
                battle_users_info.showOtherUser(it)
            }
        }

        battle_nomatch_info.visibility = View.GONE
        setStatusText("MATCH_FOUND")
        // Cleared so that the next search is labelled REGULAR or REMATCH instead of FUE.
        FueManager.getInstance().isFirstPvpBattle = false
        battleFlowHandler?.unusedLabel = null
    }

    /**
     * Stops the countdown before hiding it, so it does not keep firing its callbacks.
     */
    fun hideCountDownTimer() {
        count_down_timer_view.cancelTimer()
        count_down_timer_view.visibility = View.GONE
    }

    /**
     * Play starts only when a match is in progress and the game has loaded. It is called from the
     * resume check, from onGameStateLoaded, from onStart and from the pause-timer ticks.
     */
    private fun notifyGameReady() {
        if (!matchInProgress || gameState != LoadState.LOADED) {
            return
        }

        battleViewModel?.startGamePlay()
    }

    private fun showPlaySoloOption() {
    }

    /**
     * Starts a new search for the same game. The tap is reported with the last failure status
     * before the expiry check.
     */
    override fun retryMatchMaking() {
        //retry Match Making
        battleViewModel?.getGameSession()?.setSelGame(selectedGame)
        battleBiHandler?.trackButtonClick(
            "Find another match",
            BattleScreen.BATTLE_MATCH_MAKING.screenName,
            DialogButton.RETRY_MATCH_MAKING,
            matchStartTime,
            0L,
            0L,
            battleFlowHandler?.unusedLabel
        )
        // A missing battle event counts as expired. In that case only the stored status is
        // cleared.
        if (isMatchExpired()) {
            battleFlowHandler?.unusedLabel = null
            return
        }
        if (gameState == LoadState.NOT_LOADED) {
            initGame2()
        }
        updateUsersInfo()
        battle_nomatch_info.visibility = View.GONE
        matchStatus = "MATCH_INIT"
        scorePending = true
        startMatchMaking()
        // The stored status is logged as the source before it is cleared at the end.
        logBattleEvent("looking_for_match", battleFlowHandler?.unusedLabel)
        setStatusText("INIT")
        battleFlowHandler?.unusedLabel = null
    }

    /**
     * Switches to another game from the battle list and restarts the search. The replacement can
     * be null when no game of another genre exists.
     */
    override fun tryGame() {
        selectedGame = getTryGamePlayground()
        battleViewModel?.getGameSession()?.setSelGame(selectedGame)

        battleBiHandler?.trackButtonClick(
            "Play another game",
            BattleScreen.BATTLE_MATCH_MAKING.screenName,
            DialogButton.OTHER_GAME_PLAY,
            matchStartTime,
            0L,
            0L,
            battleFlowHandler?.unusedLabel
        )
        if (isMatchExpired()) {
            battleFlowHandler?.unusedLabel = null
            return
        }
        battleViewModel?.setBattleData(battleEvent, selectedGame)
        // The new game's index in the battle list is passed to the view model. A null list skips
        // this step.
        val pos = battleEvent?.battleGamesList?.indexOf(selectedGame)
        if (pos != null) {
            battleViewModel?.onGameUpdate(pos)
        }
        // Stops after the view model has been updated but before any reload or search when the
        // game is not downloaded.
        if (battleViewModel?.checkGameDownloaded() == false) return

        battleViewModel?.syncBattleData()
        // The new game is always loaded, whatever the current gameState.
        initGame2()
        battle_users_info.hide()
        battle_users_info_n_view.hide()
        battle_nomatch_info.visibility = View.GONE
        tv_match_status.visibility = View.GONE
        setStatusText("INIT")
        updateUsersInfo()
        setupGameImage()
        scorePending = true
        startMatchMaking()
        logBattleEvent("looking_for_match", battleFlowHandler?.unusedLabel)
        battleFlowHandler?.unusedLabel = null
    }

    /**
     * Compares the event's end time with server time rather than device time. A null event counts
     * as expired.
     */
    private fun isMatchExpired(): Boolean {
        val currentTimeMillis = AppUtils.getServerTimeMillis()
        return battleEvent == null || battleEvent!!.endTime < currentTimeMillis
    }

    /**
     * Shows the no-match view and ends the match. The status is stored as unusedLabel so that the
     * next cancel, retry or tryGame report carries it.
     */
    fun showMatchError(status: String?) {
        battleViewModel?.getGameSession()?.reset()
        btn_dismiss.visibility = View.VISIBLE
        match_error_view.visibility = View.VISIBLE
        battleFlowHandler?.unusedLabel = status
        loadingOverlay?.let { it.releasePlayer(it.player) }
        battleViewModel?.setCurrentState("MATCH_NOT_FOUND")
        if (battleViewModel == null || !battleViewModel!!.hasSinglePlayerVersion()) {
            // The state is read here but the value is not used
            battleViewModel?.getCurrentState()
        }
        battle_users_info.hide()
        battle_users_info_n_view.hide()
        battle_nomatch_info.visibility = View.VISIBLE
        hideCountDownTimer()
        matchInProgress = false
        // Channel-disconnect and URL-load failures show the unstable-internet text. Every other
        // status, including null, shows "match not found".
        if (status != BattleFailureReason.MATCH_MAKING_CHANNEL_DISCONNECTED.name &&
            status != BattleFailureReason.URL_LOADING_FAILED.name
        ) {
            setErrorMessage("MATCH_NOT_FOUND")
        } else {
            setErrorMessage("UNSTABLE_INTERNET")
        }
        logBattleEvent("match_not_found", status)
    }

    /**
     * Does nothing without a context. Any other key only toggles the visibility of the views.
     */
    private fun setErrorMessage(errorMessage: String) {
        if (context == null) {
            return
        }
        match_error_view.visibility = View.VISIBLE
        tv_match_status.visibility = View.GONE
        when (errorMessage) {
            "UNSTABLE_INTERNET" -> {
                tv_match_making_error.setLvIdentifier("PvpInBattleView_UnstableInternet_Label")
                tv_match_making_error.setText("Unstable internet connection!")
            }
            "MATCH_NOT_FOUND" -> {
                tv_match_making_error.setLvIdentifier("PvpInBattleView_MatchNotFound_Label")
                tv_match_making_error.setText("We couldn’t find \n" + "you a match")
            }
        }
    }

    /**
     * Does nothing without a context. An unknown status makes the view visible with whatever text
     * it already holds.
     */
    fun setStatusText(status: String) {
        if (context == null) {
            return
        }
        tv_match_status.visibility = View.VISIBLE
        when (status) {
            "MATCH_FOUND" -> {
                tv_match_status.setLvIdentifier("PvpInBattleView_MatchSuccessful_Label")
                tv_match_status.text = "Match found! Starting game…"
            }
            "PARTIAL_MATCH_FOUND" -> {
                tv_match_status.setLvIdentifier("PvpInBattleView_MatchSuccessful_Label")
                tv_match_status.text = "Matching you to opponents…"
            }
            "INIT" -> {
                tv_match_status.setLvIdentifier("PvpInBattleView_LookingForOpponent_Label")
                tv_match_status.text = "Matching you to opponents…"
            }
        }
    }

    /**
     * Uses the game's acceptable pause time, or the config default when there is no game or value,
     * in seconds. For example, 10 gives a 10000 ms timer that ticks every second.
     */
    private fun startPauseTimer() {
        val selectedGame = selectedGame
        val time = selectedGame?.acceptablePauseTime
            ?: BattleConfig.accessor.battlePlayPauseTime
        pauseTimer = object : CountDownTimer(1000L * time, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                Logger.log(
                    3,
                    "Battle:CommHandler",
                    "Pause Timer Match Making: " + millisUntilFinished / 1000
                )
                // Each tick retries starting play, so returning within the window can start the
                // game.
                if (isResumed) {
                    notifyGameReady()
                }
            }

            override fun onFinish() {
                // Only sets the flag; onStart acts on it when the user comes back.
                pauseExpired = true
            }
        }
        pauseTimer?.start()
    }

    /**
     * Reports a matchmaking view event. The configured time for the flow handler's game genre is
     * converted to Long and sent with matchStartTime.
     */
    private fun sendAnalytics(actor: String, source: String?, type: String?) {
        val timeForMatchMaking = BattleConfig.accessor.getMatchMakingTime(
            battleFlowHandler?.selectedGame?.genre
        ).toLong()
        battleBiHandler?.trackBattleView(
            BattleScreen.BATTLE_MATCH_MAKING.screenName,
            actor,
            matchStartTime,
            timeForMatchMaking,
            0,
            0,
            null,
            source,
            type
        )
    }

    override fun addMoney() {}

    override fun challengeAccept() {}

    override fun challengeAgain() {}

    override fun insufficientBalance() {}

    override fun matchOthers() {}

    override fun onEvaluateScoreResult(score: Int) {}

    override fun onGamePlayerTurn(playerTurn: String?) {}

    override fun onGamePlayersStateReceived(playersState: String?) {}

    override fun onGameStateDisconnected() {}

    override fun onGameStateEnded(score: Int) {}

    override fun onGameStateReset() {}

    override fun onGameStateStarted() {}

    override fun onGameStatematchFailed() {}

    override fun onPageFinished() {}

    override fun onScoreUpdated(score: Int) {}

    override fun playAgain() {}

    /**
     * Looks views up from the root view. It returns null before the view is created or after it is
     * destroyed.
     */
    fun findCachedView(id: Int): View? = view?.findViewById(id)
}
