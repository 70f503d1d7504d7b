package app.battle.result

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.media.AudioManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.battle.helper.BattleBIEventsHandler
import app.battle.helper.BattleBiAction
import app.battle.analytics.BattleConfig
import app.battle.helper.BattleExitReason
import app.battle.analytics.BattleScreen
import app.battle.helper.BotTurnRunnable
import app.battle.helper.GameBackgroundProvider
import app.battle.state.GameResult
import app.battle.viewmodel.BattleViewModel
import app.common.GenericDialog
import app.engagement.EngagementTracker
import app.events.GamePlayEndEvent
import app.events.MatchMakingStartedEvent
import app.live.group.ui.LiveGroupFragment
import app.network.ApiRequest
import app.network.RequestQueue
import app.game.webview.GameWebViewHandler
import app.domain.PopupType
import app.score.ScoreTracker
import app.threading.AppExecutors
import app.timer.TimerType
import app.user.UserService
import app.util.AppPreferences
import app.util.Logger
import app.util.Utility
import com.google.gson.Gson
import com.draviria.joyride.AppManager
import com.draviria.joyride.GsonParser
import com.draviria.joyride.R
import com.draviria.joyride.battle.helper.BattleApi
import com.draviria.joyride.battle.model.BattleEvent
import com.draviria.joyride.battle.model.EmbeddedGameBattleUser
import com.draviria.joyride.battle.model.EmbeddedGameSummary
import com.draviria.joyride.battle.model.GamePlayEvent
import com.draviria.joyride.battle.model.GameSession
import com.draviria.joyride.battle.model.GameSessionPlayer
import com.draviria.joyride.battle.model.PlayerTurnEvent
import com.draviria.joyride.battle.model.PvpUserSessionJoinRequest
import com.draviria.joyride.battle.model.UserPvpSessionSummary
import com.draviria.joyride.battle.view.activity.GameOnActivity
import com.draviria.joyride.diff.local.enums.EngineType
import com.draviria.joyride.diff.local.enums.GameMode
import com.draviria.joyride.diff.local.enums.Orientation
import com.draviria.joyride.models.GenericDialogModel
import com.draviria.joyride.playground.helper.webview.GameWebViewListener
import com.draviria.joyride.playground.models.PlaygroundGame
import com.draviria.joyride.task.models.UserTaskDetailsMetaData
import com.draviria.joyride.task.models.UserTaskDetailsStatus
import com.draviria.joyride.unity.messaging.ToUnityMessageHandler
import java.util.Random
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.fragment_game_play_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call

class BattleGameFragment : Fragment(), GameWebViewListener {

    enum class ConnectionState {
        CONNECTING,
        CONNECTED,
        RETRYING
    }

    var extraData: String? = null
    var matchMakingDuration: Long = 0
    var pauseTimer: CountDownTimer? = null
    var gameStartTime: Long = 0
    var gameEndTime: Long = 0
    var embeddedSummary: EmbeddedGameSummary? = null
    var metaDataFlag: Boolean = false
    var rankLimits: ScoreTracker? = null
    var timeoutTimer: CountDownTimer? = null
    var currentScore: Long = 0
    var lastReportedScore: Long = 0
    var cachedScreenName: String? = null
    var isMicMuted: Boolean = false
    var gameResult: String? = null
    var durationSeconds = 0
    lateinit var mGameWebViewHandler: GameWebViewHandler
    var viewModel: BattleViewModel? = null
    var playgroundGame: PlaygroundGame? = null
    var isReadyToPlay: Boolean = false
    var isGameLoaded: Boolean = false
    var connectionState: ConnectionState? = null
    var matchType = 0
    var durationTimer: CountDownTimer? = null
    var matchmakingTimer: CountDownTimer? = null
    var reconnectTimer: CountDownTimer? = null
    var isWaitingForOpponent: Boolean = false
    var hasShownWaiting: Boolean = false
    lateinit var sessionStateLieDataObserver: Observer<Pair<String, Map<String, Any>>>
    var isMatchmakingDone: Boolean = false
    var battleEvent: BattleEvent? = null
    var lastStateEvent: String? = null
    var isGameStarted: Boolean = false
    var isGameResultReceived: Boolean = false
    var isExiting: Boolean = false
    var isScoreEvaluated: Boolean = false
    var isScoreSubmitted: Boolean = false
    var wasPaused = false

    val logTag = "Battle::GamePlay"
    var lastSyncedScore: Long = -1L
    var highestScore: Long = -1L
    var handler: Handler = Handler()
    var currentRound = 1
    var maxRounds: Int = Int.MAX_VALUE
    var timerType: TimerType = TimerType.NONE
    val audioManager by lazy { context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager }
    val mBattleFlowHandler by lazy { AppManager.getInstance().battleManager.battleFlowHandler }
    var resultDelayRunnable: Runnable = GamePlayRunnable(2, this)
    val mBattleBiHandler by lazy { BattleBIEventsHandler() }
    var timeoutRunnable: Runnable = GamePlayRunnable(1, this)
    var pauseRunnable: Runnable = GamePlayRunnable(3, this)
    var startRunnable: Runnable = GamePlayRunnable(0, this)

    /**
     * Unity games always get the overlay with the Unity touch listener. Web games get it only
     * while the fragment is visible.
     */
    fun updateOverlayVisibility() {
        if (playgroundGame?.engineData?.engineType == EngineType.UNITY) {
            overlay_webview.visibility = View.VISIBLE
            overlay_webview.setOnTouchListener(UnityOverlayTouchListener)
        } else if (isVisible) {
            overlay_webview.visibility = View.VISIBLE
            overlay_webview.setOnTouchListener(WebOverlayTouchListener)
        }
    }

    /**
     * The BI action is logged before the dialog is shown. Requires a non-null viewModel and an
     * AppCompatActivity host.
     */
    fun showAbandonDialog() {
        mBattleBiHandler?.logAction("cancel", getScreenName(), BattleBiAction.EXIT_BATTLE, matchType, highestScore, lastSyncedScore)
        val model: GenericDialogModel = viewModel!!.abandonDialogModel(isBattleUserLocal())
        val appCompatActivity = activity as AppCompatActivity
        GenericDialog(appCompatActivity).show(
            model.title, model.subtitle, model.cta, R.color.joyride_pink, PopupType.BattleAbandonPopup, null,
            AbandonDialogAction(0, this), AbandonDialogAction(1, this),
            viewModel?.abandonDialogBiData(matchType, highestScore, lastSyncedScore), true
        )
    }

    /**
     * The first call fixes the name for this fragment. A later change of gameMode does not update
     * it.
     */
    fun getScreenName(): String {
        cachedScreenName?.let { return it }
        cachedScreenName = if (playgroundGame?.gameMode == GameMode.PRIVATE_GAME) {
            BattleScreen.PRIVATE_GAME_PLAY.screenName
        } else {
            BattleScreen.BATTLE_GAME_PLAY.screenName
        }
        return cachedScreenName!!
    }

    /**
     * This is false while viewModel is null. The current user id is used when the summary has no
     * own info.
     */
    fun isBattleUserLocal(): Boolean {
        val vm = viewModel
        return if (vm != null) {
            val userId = embeddedSummary?.myInfo?.userId ?: Utility.getCurrentUserId()
            vm.hasUserCompletedGame(userId, embeddedSummary?.myInfo?.score, embeddedSummary)
        } else {
            false
        }
    }

    fun onChannelDisconnected() {
        cleanUpGameDeferred(BattleExitReason.GAME_PLAY_CHANNEL_DISCONNECTED.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_game_play_layout, container, false)
    }

    /**
     * This restores the volume saved by saveVolumeState. If nothing was saved, the music stream is
     * set to 0.
     */
    override fun onDestroy() {
        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, AppPreferences.getInt("VOLUME_LEVEL", 0), 0)
        viewModel?.sessionStateLiveData()?.removeObserver(sessionStateLieDataObserver)
        if (playgroundGame?.engineData?.engineType == EngineType.UNITY) {
            AppManager.getInstance().unityManager.resetUnity()
        }
        durationTimer = null
        timeoutTimer = null
        matchmakingTimer = null
        battleEvent = null
        lastStateEvent = null
        playgroundGame = null
        gameResult = null
        viewModel?.release()
        viewModel = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The web handler is initialised only for web games whose activity supplied a WebView.
        if (::mGameWebViewHandler.isInitialized) {
            mGameWebViewHandler.release()
        }
        (activity as? GameOnActivity)?.onGameViewDetached()
        super.onDestroyView()
    }

    /**
     * currentScore is set on the caller's thread and the rest runs on main. highestScore only ever
     * rises.
     */
    override fun onEvaluateScoreResult(score: Int) {
        currentScore = score.toLong()
        trackScoreProgress()
        AppExecutors.getInstance().mainThread.handler.post {
            if (score > highestScore) {
                highestScore = score.toLong()
                updateUserScore(highestScore)
            }
            val before = highestScore
            // For non-score games this may lift a zero score to the rank-1 score. The second
            // updateUserScore pushes that lifted value.
            updateNonScoreScore()
            if (highestScore != before) {
                updateUserScore(highestScore)
            }
            viewModel?.gameSession()?.setLocalResultList(buildSessionSummaries())
            // This is set before submitScore so that a later sendReadyToLS resubmits the score
            // instead of sending ready.
            isScoreEvaluated = true
            submitScore()
            Logger.log(3, logTag, "onEvaluateScoreResult: ".plus(score))
        }
    }

    override fun onEvaluateScoreResultWithPayload(payload: String) {
        AppExecutors.getInstance().mainThread.handler.post {
            // Non-score games reset to 0 so updateNonScoreScore can later assign the rank score.
            // The boolean tells the view model whether cleanUpGameDeferred was waiting for this
            // score.
            if (playgroundGame?.isNonScoreGame == true) {
                highestScore = 0
            }
            viewModel?.onEvaluateScorePayload(payload, gameResult == "PENDING")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MatchMakingStartedEvent) {
        val matchMakingTime = BattleConfig.matchMakingTime(playgroundGame?.genre)
        // matchMakingTime is in seconds. The countdown runs that many seconds and ticks every
        // second.
        matchmakingTimer = MatchMakingCountdown(this, matchMakingTime, 1000L * matchMakingTime, 1000L)
        matchmakingTimer?.start()
    }

    override fun onGamePlayEventReceived(gamePlayEvent: String) {
        val event = GsonParser.getInstance().gson.fromJson(gamePlayEvent, GamePlayEvent::class.java)
        viewModel?.sendGamePlayEvent(event.userId, event.data)
    }

    /**
     * Delay example with min 2 and max 5: nextInt(3) gives 0 to 2, plus 2 is 2 to 4 seconds, so
     * the max itself is never drawn. The flag is set before posting so that repeated turn messages
     * do not post a second turn.
     */
    override fun onGamePlayerTurn(message: String?) {
        val turnEvent: PlayerTurnEvent = GsonParser.getInstance().gson.fromJson(message, PlayerTurnEvent::class.java)
        val flowHandler = mBattleFlowHandler
        if (flowHandler != null) {
            val bot = flowHandler.botPlayer()
            // The bot plays its turn once, after a random delay between its min and max turn delay (seconds).
            if (bot != null && !bot.isTurnScheduled) {
                bot.isTurnScheduled = true
                val minDelay = bot.minTurnDelay
                val delay = (Random().nextInt(bot.maxTurnDelay - bot.minTurnDelay) + minDelay).toLong()
                bot.handler.postDelayed(BotTurnRunnable(bot, turnEvent), delay * 1000)
            }
        }
    }

    /**
     * Updates are dropped once exiting. A missing own score is submitted as -1. isScoreSubmitted
     * lets sendReadyToLS submit the final score again later.
     */
    override fun onGamePlayersStateReceived(message: String?) {
        AppExecutors.getInstance().mainThread.handler.post {
            if (isExiting) return@post
            if (!message.isNullOrBlank()) {
                embeddedSummary = GsonParser.getInstance().gson.fromJson(message, EmbeddedGameSummary::class.java)
                val score = embeddedSummary?.myInfo?.score ?: -1L
                if (isBattleUserLocal()) {
                    isScoreSubmitted = true
                    viewModel?.submitFinalScore(UserService.getInstance().retrieveUser().userId, score)
                }
                embeddedSummary?.opponentArray?.forEach { opponent ->
                    val user = viewModel?.gameSession()?.playersList?.filter { it.userIdString == opponent.userId.toString() }
                    if (user != null && !user.isEmpty()) {
                        val player = user.first()
                        if (player.userModel.gameLevel > 0) {
                            val success = viewModel?.hasUserCompletedGame(player.userModel.userId, opponent.score, embeddedSummary) ?: false
                            if (success) {
                                viewModel?.submitFinalScore(opponent.userId, opponent.score)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onGameStateDisconnected() {
        AppExecutors.getInstance().mainThread.handler.post {
            if (isGameStarted) {
                if (!isExiting) {
                    cleanUpGameDeferred(BattleExitReason.GAME_STATE_DISCONNECTED.name)
                }
            } else if (!viewModel?.isMatchAborted()!!) {
                if (playgroundGame?.gameMode == GameMode.PRIVATE_GAME) {
                    viewModel?.returnToLobby()
                } else {
                    searchNewOpponent()
                }
            }
        }
    }

    /**
     * This runs on the caller's thread, not posted to main. When roundCount is null, isMultiRound
     * is true and maxRounds is 1, so the first ended round exits. Lives example: roundCount 3,
     * after the first end currentRound is 2, so 3 - 2 + 1 = 2 lives are shown.
     */
    override fun onGameStateEnded(score: Int) {
        Logger.log(3, logTag, "onGameStateEnd:  $score")
        currentScore = score.toLong()
        if (isGameStarted) {
            if (isMultiRound()) {
                currentRound += 1
                if (timerType == TimerType.ROUND) {
                    round_timer_view.updateLives((playgroundGame?.roundCount ?: 1) - currentRound + 1)
                }
                if (currentRound > maxRounds) {
                    exitGame(false)
                    return
                }
            }
            if (playgroundGame?.isSingleLifeGame == true && isVisible) {
                exitGame(false)
            }
        }
    }

    /**
     * The setup inside runs once per fragment because of isGameLoaded. Reset-at-start games defer
     * onReadyToPlay to onGameStateReset. Other games call it on every load callback, and
     * onReadyToPlay ignores repeats.
     */
    override fun onGameStateLoaded() {
        AppExecutors.getInstance().mainThread.handler.post {
            Logger.log(3, logTag, "onGameStateLoaded")
            if (!isVisible) return@post
            if (!isGameLoaded) {
                isGameLoaded = true
                val summary = AppManager.getInstance().battleManager.battleFlowHandler?.gameSummary()
                if (playgroundGame?.engineType == EngineType.UNITY) {
                    AppManager.getInstance().unityManager.unityMessageListener.setGameSummary(summary)
                } else {
                    mGameWebViewHandler.gameSummary = summary
                }
                if (playgroundGame?.shouldResetGameAtStart() == true) {
                    if (playgroundGame?.engineType == EngineType.UNITY) {
                        // A Unity game whose session is not joined yet sends the join request
                        // first, and RestartGameListener receives the summary. A joined session
                        // restarts directly.
                        if (viewModel != null && !viewModel!!.isSessionJoined()) {
                            val flow = AppManager.getInstance().battleManager.battleFlowHandler
                            if (flow != null) {
                                val listener = RestartGameListener(summary)
                                val uid = flow.sessionId
                                val pvpInfo = flow.userEntryInfo
                                val battle = flow.currentBattleEvent!!
                                val bid = battle.battleId
                                val req = PvpUserSessionJoinRequest(uid, pvpInfo, bid)
                                val user = UserService.getInstance().retrieveUser()
                                if (user != null) {
                                    val body = user.userIdAsString
                                    val call: Call<Void> = AppManager.getInstance().networkManager.apiClient
                                        .createService(BattleApi::class.java).battleSessionJoin(body, req)
                                    RequestQueue.getInstance().addRequest(ApiRequest(call, null, listener, ApiRequest.Type.ERROR_FREE_REQUEST))
                                }
                            }
                        } else {
                            AppManager.getInstance().unityManager.unityMessageListener.restartGame(summary)
                        }
                    } else {
                        mGameWebViewHandler.restartGame(summary, playgroundGame?.genre)
                    }
                }
            }
            if (playgroundGame?.shouldResetGameAtStart() != true) onReadyToPlay()
        }
    }

    override fun onGameStateReset() {
        AppExecutors.getInstance().mainThread.handler.post {
            if (playgroundGame?.shouldResetGameAtStart() == true) {
                onReadyToPlay()
            }
        }
    }

    override fun onGameStateStarted() {
        viewModel?.onGameStarted()
    }

    override fun onGameStateStartedWithPayload(payload: String) {
        viewModel?.onGameStartedWithPayload(payload)
    }

    override fun onGameStatematchFailed() {
        AppExecutors.getInstance().mainThread.handler.post {
            if (isGameStarted) {
                if (!isExiting) {
                    cleanUpGameDeferred(BattleExitReason.GAME_STATE_MATCH_FAILED.name)
                }
            } else if (!viewModel?.isMatchAborted()!!) {
                if (playgroundGame?.gameMode == GameMode.PRIVATE_GAME) {
                    viewModel?.returnToLobby()
                } else {
                    searchNewOpponent()
                }
            }
        }
    }

    override fun onScoreUpdated(score: Int) {
        currentScore = score.toLong()
        AppExecutors.getInstance().mainThread.handler.post {
            // Scores count only while the fragment is visible and ready to play, and only when
            // they beat the current highest.
            if (isVisible && isReadyToPlay && score.toLong() > highestScore) {
                highestScore = score.toLong()
                updateUserScore(highestScore)
                viewModel?.onScoreUpdated(highestScore, durationSeconds, matchType)
            }
            if (lastStateEvent == "PLAYER_GAME_END") {
                val session = viewModel?.gameSession()
                // The game exits only when every other player has finished and the pair's second
                // value is below our highest score. A tie does not exit.
                val finished = session?.hasAllOtherPlayerFinished()?.let { it.first as Boolean && ((it.second as Number).toLong() < highestScore) }
                if (finished == true) {
                    exitGame()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // EventBus throws when the same subscriber registers twice, so registration is checked.
        // The matching unregister happens in onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        pauseTimer?.cancel()
        // A set wasPaused means the app came back from a pause. Before the game starts, an
        // opponent disconnect is shown as a WIN and anything else ends matchmaking. After the
        // start, the player is marked ABANDONED with LOSE. An already-set result is never
        // overwritten.
        if (wasPaused) {
            durationTimer?.cancel()
            matchmakingTimer?.cancel()
            handler.removeCallbacksAndMessages(null)
            Logger.log(3, logTag, "isGameResultMessageReceived ".plus(isGameResultReceived).plus(" isGameStartMessageReceived ").plus(isGameStarted).plus("isGameOnPauseCalled ").plus(wasPaused))
            if (!isGameStarted && viewModel?.sessionState() != "GAME_START") {
                if (viewModel?.sessionState() == "OPPONENT_DC") {
                    if (gameResult == null) gameResult = "WIN"
                    viewModel?.gameSession()?.setLocalResultList(buildSessionSummaries())
                    showResultView("BATTLE_PAUSE_RESUME")
                } else {
                    cleanup(BattleExitReason.PAUSE_RESUME_SCENARIO.name)
                }
            } else {
                viewModel?.leaveSession()
                if (gameResult == null) gameResult = "LOSE"
                viewModel?.updatePlayerState(GameSessionPlayer.State.ABANDONED)
                viewModel?.gameSession()?.setLocalResultList(buildSessionSummaries())
                showResultView("BATTLE_PAUSE_RESUME")
            }
            wasPaused = false
        }
        Utility.refreshScreenState()
    }

    override fun onStop() {
        Logger.log(3, logTag, "BattleGame OnStopCalled isGameResultReceived: ".plus(isGameResultReceived).plus(" isGameStartReceived: ").plus(isGameStarted))
        // No pause timer is started once the result is in, the fragment is exiting, or no match
        // was found. cleanup sets MATCH_NOT_FOUND for this check.
        if (isGameResultReceived || isExiting || viewModel?.sessionState() == "MATCH_NOT_FOUND" || viewModel?.sessionState() == "PVT_MATCH_NOT_FOUND") {
            super.onStop()
        } else {
            val limit = Ref.IntRef()
            limit.element = playgroundGame?.acceptablePauseTime ?: BattleConfig.acceptablePauseTime()
            if (playgroundGame?.gameMode == GameMode.PRIVATE_GAME) {
                // Private games get five times the pause allowance. For example, 30 seconds
                // becomes 150 seconds.
                limit.element *= 5
            }
            // The IntRef is handed to the timer, so the limit is shared with it rather than
            // copied.
            pauseTimer = PauseCountdownTimer(this, limit, 1000L * limit.element, 1000L)
            pauseTimer?.start()
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onStop()
    }

    override fun onUrlLoadingFailed() {
        AppExecutors.getInstance().mainThread.handler.post(UrlLoadFailedRunnable(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model is set up from the arguments before anything reads it. getScreenName runs
        // after playgroundGame is set so that the cached name uses the right mode.
        viewModel = ViewModelProviders.of(this).get(BattleViewModel::class.java)
        battleEvent = arguments?.getParcelable("Battle_Event")
        playgroundGame = arguments?.getParcelable("selected_playground_game")
        viewModel?.init(battleEvent, playgroundGame)
        viewModel?.gameSession()?.updateGameState(GameSession.State.PLAY)
        mBattleBiHandler?.trackScreen(getScreenName())

        updateScoreView()

        img_back_button.setOnClickListener(ExitClickListener(this))

        if (playgroundGame?.shouldHideMuteButton == true) {
            btn_sound.visibility = View.GONE
        } else {
            // The saved mute preference is applied before the volume is read, so the button's
            // selected state matches it.
            if (AppPreferences.getBoolean("IS_GAME_IN_MUTE", false)) {
                audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
            }
            btn_sound.isSelected = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) == 0
            val audio = audioManager
            if (audio != null) {
                val toggleState = Ref.IntRef()
                btn_sound.visibility = View.VISIBLE
                val ctx = getContext()
                if (ctx != null) {
                    btn_sound.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.sound_volume))
                }
                btn_sound.setOnClickListener(MicToggleListener(toggleState, audio, this))
            } else {
                btn_sound.visibility = View.GONE
            }
        }

        connectionState = ConnectionState.CONNECTING
        startConnection()
        if (playgroundGame?.orientation == Orientation.LANDSCAPE) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        pvp_game_loader.setView(playgroundGame?.orientation ?: Orientation.PORTRAIT)
        pvp_game_loader.visibility = View.VISIBLE
        pvp_game_loader.bindPlayers(mBattleFlowHandler.battleEvent, playgroundGame, FindOpponentCallback(this))
        val identifier = GameBackgroundProvider.backgroundName(playgroundGame?.genre)
        val drawable = ContextCompat.getDrawable(context!!, resources.getIdentifier(identifier, "drawable", context?.packageName))
        pvp_game_loader.background = drawable
        pvp_game_loader.setOnTouchListener(TouchConsumer)

        playgroundGame?.let { game ->
            game_unity_view.visibility = View.VISIBLE
            if (game.engineData?.engineType == EngineType.UNITY) {
                val gameActivity = activity as? GameOnActivity
                val unityPlayer = gameActivity?.unityPlayerView()
                if (unityPlayer != null) {
                    (unityPlayer.parent as? ViewGroup)?.removeView(unityPlayer)
                    unityPlayer.requestFocus()
                    unityPlayer.windowFocusChanged(true)
                    game_unity_view.addView(unityPlayer, -1, -1)
                    playgroundGame?.let { lGame -> AppManager.getInstance().unityManager.initGame(lGame) }
                    AppManager.getInstance().unityManager.unityMessageListener.setGameListenerCallback(this)
                }
            } else {
                val gameActivity = activity as? GameOnActivity
                val webView = gameActivity?.webView
                if (webView != null) {
                    (webView.parent as? ViewGroup)?.removeView(webView)
                    webView.requestFocus()
                    game_unity_view.addView(webView, -1, -1)
                    // The preloaded handler is taken over and then cleared on the flow handler, so
                    // it is handed to one fragment only.
                    val preloadedHandler = AppManager.getInstance().battleManager.battleFlowHandler?.gameWebViewHandler
                    if (preloadedHandler != null) {
                        mGameWebViewHandler = preloadedHandler
                        mGameWebViewHandler.listener = this
                    } else {
                        mGameWebViewHandler = GameWebViewHandler(webView, this)
                    }
                    val genre = playgroundGame?.genre
                    val gameGenre = playgroundGame?.genre
                    if (genre != null && gameGenre != null) {
                        mGameWebViewHandler.loadGame(genre, gameGenre)
                    }
                }
                AppManager.getInstance().battleManager.battleFlowHandler?.gameWebViewHandler = null
            }
        }

        val currentUnityMessageState = AppManager.getInstance().unityManager.unityMessageListener.currentUnityMessageState
        Logger.log(3, "UnityAndroid", "Current Unity State: $currentUnityMessageState")
        when (currentUnityMessageState) {
            "loaded" -> { }
        }

        updateOverlayVisibility()

        if (isMultiRound()) {
            maxRounds = playgroundGame?.roundCount ?: 1
        }

        // A duration timer takes precedence over rounds. A ROUND timer needs more than one round.
        if (isDurationGame()) {
            timerType = TimerType.DURATION
        } else if ((playgroundGame?.roundCount ?: 1) > 1) {
            timerType = TimerType.ROUND
        }

        round_timer_view.visibility = View.GONE
        count_down_timer_view.visibility = View.GONE
        when (timerType) {
            TimerType.DURATION -> {
                playgroundGame?.duration?.let { duration ->
                    durationSeconds = duration.toInt()
                }
                durationTimer = GameTimerCountdown(this, durationSeconds, durationSeconds * 1000L, 1000L)
                count_down_timer_view.visibility = View.VISIBLE
                count_down_timer_view.resetTimer()
                count_down_timer_view.showTimer()
                count_down_timer_view.startCountdown(durationSeconds, true)
            }
            TimerType.ROUND -> {
                round_timer_view.visibility = View.VISIBLE
                round_timer_view.setUp(playgroundGame?.roundCount ?: 1)
            }
            else -> Unit
        }

        if (playgroundGame!!.shouldHidePlayerInfoInNativeCode()) {
            users_score_view.visibility = View.GONE
        }

        rankLimits = ScoreTracker()
        var rankType = ScoreTracker.GameType.BATTLE
        if (viewModel?.isPlaygroundGame() == true) {
            rankType = ScoreTracker.GameType.PLAYGROUND
        }
        val maxScore = rankLimits?.intervalFor(rankType)
        if (maxScore != null) {
            // 24 * 60 * 60 * 1000 is one day in milliseconds.
            timeoutTimer = OverlayCountdown(maxScore.toInt(), 24L * 60L * 60L * 1000L, maxScore.toInt() * 1000L, this)
        }

        if (playgroundGame?.isChatEnabled == true) {
            val liveGroupFragment = LiveGroupFragment()
            childFragmentManager.beginTransaction().add(R.id.chat_view_container, liveGroupFragment, "LiveGroupFragment").commit()
            if (playgroundGame?.isVideoCallEnabled == true) {
                btn_mic.visibility = View.VISIBLE
                isMicMuted = false
                btn_mic.setImageDrawable(resources.getDrawable(R.drawable.ic_mic_unmute))
                btn_mic.setOnClickListener(HostClickListener(this, liveGroupFragment))
            } else {
                btn_mic.visibility = View.GONE
            }
        }

        sessionStateLieDataObserver = SessionStateObserver(this)
        // observeForever is not tied to the lifecycle, so onDestroy removes this observer itself.
        viewModel?.sessionStateLiveData()?.observeForever(sessionStateLieDataObserver)
    }

    fun showWalletDebitFailedPopup() {
        val model = GsonParser.getInstance().gson.fromJson(BattleConfig.walletDeductionPopupJson(), GenericDialogModel::class.java)
        val appCompatActivity = Utility.getCurrentActivity() as AppCompatActivity
        GenericDialog(appCompatActivity).show(
            model.title, model.subtitle, model.cta, R.color.lp_blue_color, PopupType.BattleWalletDeductionPopup
        )
        cleanup(BattleExitReason.WALLET_DEBIT_FAILED.name)
    }

    fun submitScore() {
        if (isDurationGame()) {
            viewModel?.submitDurationScore(highestScore, durationSeconds, matchType, embeddedSummary)
        } else {
            // currentRound passes maxRounds by one after the last round ends. With maxRounds 3 and
            // currentRound 4, round 3 is submitted.
            val round = if (currentRound > maxRounds) maxRounds else currentRound
            viewModel?.submitRoundScore(highestScore, round, maxRounds, embeddedSummary)
        }
    }

    fun postTaskEvents() {
        val genre = playgroundGame?.genre ?: return
        val source = if (viewModel?.isPlaygroundGame() == true) "playground" else "faceoffs"
        // Any result other than PENDING, LOSE or WIN is posted as TIED.
        val status = when (gameResult) {
            "PENDING" -> UserTaskDetailsStatus.PENDING
            "LOSE" -> UserTaskDetailsStatus.LOST
            "WIN" -> UserTaskDetailsStatus.WON
            else -> UserTaskDetailsStatus.TIED
        }
        val playedMetaData = UserTaskDetailsMetaData(
            genre, source, UserTaskDetailsStatus.PLAYED, (gameEndTime - gameStartTime) / 1000, metaDataFlag,
            gameStartTime, highestScore, battleEvent?.battleId.toString()
        )
        val resultMetaData = UserTaskDetailsMetaData(
            genre, source, status, (gameEndTime - gameStartTime) / 1000, metaDataFlag,
            gameStartTime, highestScore, battleEvent?.battleId.toString()
        )
        Logger.log(3, logTag, "KeyWall: NOTIFICATION_GAME_PLAY_END_EVENT() with userTaskDetailsMetaDataPlayed - " + Gson().toJson(playedMetaData))
        // Two events are posted, PLAYED first and then the outcome. Both carry the duration in
        // whole seconds between start and end.
        EventBus.getDefault().post(GamePlayEndEvent(playedMetaData))
        EventBus.getDefault().post(GamePlayEndEvent(resultMetaData))
    }

    fun sendReadyToLS() {
        val selfPlayerState = viewModel?.gameSession()?.selfPlayerState ?: return
        StringBuilder("sendReadyToLS state ").append(selfPlayerState.playerState?.name).toString()
        // Once a score has been evaluated, this path only resubmits it and never sends ready.
        if (isScoreEvaluated) {
            submitScore()
            return
        }
        if (isScoreSubmitted && isBattleUserLocal()) {
            val score = embeddedSummary?.myInfo?.score ?: -1L
            viewModel?.submitFinalScore(UserService.getInstance().retrieveUser().userId, score)
        }
        // Ready is sent only when the game is loaded and ready, matchmaking is done, and the self
        // player is still MATCHED.
        if (isReadyToPlay && isMatchmakingDone && selfPlayerState.playerState == GameSessionPlayer.State.MATCHED) {
            viewModel?.sendReady()
        }
    }

    fun trackScoreProgress() {
        val gameType = if (viewModel?.isPlaygroundGame() == true) ScoreTracker.GameType.PLAYGROUND else ScoreTracker.GameType.BATTLE
        val interval = rankLimits?.intervalFor(gameType) ?: return
        interval.toInt()
        // An unchanged score is not reported again unless the tracker asks for unchanged reports.
        if (lastReportedScore == currentScore && rankLimits?.shouldReportUnchanged() == false) {
            return
        }
        lastReportedScore = currentScore
        val startTime = gameStartTime
        val elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000
        rankLimits?.report(
            currentScore, highestScore, startTime, durationSeconds.toLong(), elapsedSeconds, gameType,
            battleEvent?.battleId ?: -1L, playgroundGame?.roundCount ?: 1,
            (playgroundGame?.roundCount ?: 1) - currentRound + 1, mBattleFlowHandler?.sessionId
        )
    }

    fun updateScoreView() {
        users_score_view.bindSession(viewModel?.gameSession())
    }

    /**
     * Only a positive duration makes a timed game.
     */
    fun isDurationGame(): Boolean = (playgroundGame?.duration ?: 0) > 0

    /**
     * A roundCount of -1 means no round limit, and maxRounds stays Int.MAX_VALUE.
     */
    fun isMultiRound(): Boolean = (playgroundGame?.roundCount ?: 1) != -1

    fun searchNewOpponent() {
        // Ignored once the game has started.
        if (lastStateEvent != "GAME_START") {
            viewModel?.searchNewOpponent()
            showOpponentLeft()
            logBattleEvent(matchMakingDuration, "looking for new opponent", BattleConfig.matchMakingTime(playgroundGame?.genre).toLong())
        }
    }

    fun saveVolumeState() {
        val volume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)
        if (volume != null) {
            AppPreferences.putInt("VOLUME_LEVEL", volume)
            // A zero volume is also saved as mute, which onViewCreated applies on the next game.
            AppPreferences.putBoolean("IS_GAME_IN_MUTE", volume == 0)
        }
        if (playgroundGame?.shouldHideMuteButton == false) {
            btn_sound.isSelected = volume == 0
        }
    }

    fun showOpponentLeft() {
        val message = if (playgroundGame?.gameMode == GameMode.PRIVATE_GAME) {
            "Opponent disconnected. Redirecting to lobby"
        } else {
            "Opponent left \n Looking for new opponent"
        }
        pvp_game_loader.resetPlayers(mBattleFlowHandler.battleEvent, playgroundGame)
        pvp_game_loader.setStatusText(message, "PvpInBattleView_OpponentLeft_Label")
    }

    fun onGameResultReceived(map: Map<String, Any>?) {
        if (map != null) {
            // The flag is set first so that onStop does not start a pause timer while the result
            // is shown.
            isGameResultReceived = true
            val resultDelay = BattleConfig.resultDelay()
            Logger.log(3, logTag, "result data from server::GAME_RESULT_MAP_KEY: ${map["GAME_RESULT_MAP"]} :: GAME_RESULT_STATE_KEY: ${map["GAME_RESULT_STATE"]}")
            gameResult = viewModel?.parseGameResult(map)
            if (playgroundGame?.gameMode == GameMode.BATTLE && gameResult == "WIN") {
                EngagementTracker.getInstance().trackAction("battle_won")
            }
            viewModel?.gameSession()?.resultList?.forEach { summary ->
                users_score_view.updateScore(summary.userId.toString(), summary.finalScore)
            }
            submitLeaderboardScore()
            postTaskEvents()
            // The result screen appears after resultDelay seconds.
            handler.postDelayed(resultDelayRunnable, resultDelay.toLong() * 1000)
            if (playgroundGame?.enableInGameResultPopup == true) {
                showResultBanner(gameResult)
            }
            val duration = viewModel?.playgroundGame()?.duration ?: -1
            logBattleEvent(matchType.toLong(), "game_over", duration.toLong(), "game_result_received")
        }
    }

    fun showResultBanner(result: String?) {
        view_result.visibility = View.VISIBLE
        progress_result.visibility = View.GONE
        var labelKey = "PvpInBattleView_GameTied_Label"
        if (gameResult != "TIE") {
            val myRank = viewModel?.gameSession()?.myRank
            val playerCount = viewModel?.gameSession()?.playersList?.size ?: 0
            if (myRank != null && myRank > 0 && playerCount > 0) {
                // Rank 1 wins, the last rank loses, and middle ranks get an ordinal. For example,
                // rank 2 of 4 gives the YouCame key plus the ordinal.
                labelKey = when {
                    myRank == 1 -> "PvpInBattleView_YouWin_Label"
                    myRank != playerCount -> "PvpInBattleView_YouCame_Label" + Utility.getOrdinal(myRank)
                    else -> "PvpInBattleView_YouLost_Label"
                }
            } else {
                when (gameResult) {
                    "WIN" -> labelKey = "PvpInBattleView_YouWin_Label"
                    "LOSE", "PENDING" -> labelKey = "PvpInBattleView_YouLost_Label"
                }
            }
        }
        tv_status_msg.setLvIdentifier(labelKey)

        var gameEndBannerText: String? = null
        val myScore = viewModel?.gameSession()?.myScore
        // Game-specific banner text is used first, but only for a non-negative score.
        if (myScore != null && myScore.toLong() >= 0L) {
            gameEndBannerText = playgroundGame!!.getGameEndBannerText(myScore.toLong())
        }
        if (gameEndBannerText == null) {
            gameEndBannerText = "Game Tied"
            if (gameResult != "TIE") {
                val rank = viewModel?.gameSession()?.myRank
                val playerCount = viewModel?.gameSession()?.playersList?.size ?: 0
                // Int.MAX_VALUE marks an unranked player, as in buildSessionSummaries, and falls
                // back to the result string.
                if (rank != null && rank > 0 && playerCount > 0 && rank != Int.MAX_VALUE) {
                    gameEndBannerText = when {
                        rank == 1 -> "You Win"
                        rank != playerCount -> "You came " + Utility.getOrdinal(rank)
                        else -> "You Lose"
                    }
                } else {
                    when (gameResult) {
                        "WIN" -> gameEndBannerText = "You Win"
                        "PENDING" -> gameEndBannerText = "Confirming results"
                        "LOSE" -> gameEndBannerText = "You Lose"
                    }
                }
            }
        }
        tv_status_msg.text = gameEndBannerText

        val myRank = viewModel?.gameSession()?.myRank
        // A known rank decides the winner icon ahead of the result string.
        val isWinner = if (myRank != null) myRank == 1 else "WIN" == result
        tv_status_msg.background = getResultBannerBackground(isWinner)
        val layoutParams = tv_status_msg.layoutParams
        val screenWidth = Utility.getScreenWidth(resources)
        val screenHeight = Utility.getScreenHeight(resources)
        // The width is the shorter screen side, so the banner fits in either orientation.
        layoutParams.width = if (screenWidth > screenHeight) screenHeight else screenWidth
        tv_status_msg.visibility = View.VISIBLE
    }

    fun releaseGameEngine() {
        if (playgroundGame?.engineData?.engineType == EngineType.UNITY) {
            AppManager.getInstance().unityManager.unityMessageListener.cleanUpTheGame()
        } else if (::mGameWebViewHandler.isInitialized) {
            mGameWebViewHandler.webView?.loadUrl("javascript:cleanup();")
        }
    }

    fun startConnection() {
        viewModel?.connectToSession()
    }

    fun buildSessionSummaries(): Array<UserPvpSessionSummary>? {
        var summaries = ArrayList<UserPvpSessionSummary>()
        val summary = embeddedSummary
        if (summary != null) {
            val playerArray = ArrayList<EmbeddedGameBattleUser>()
            summary.opponentArray?.let { playerArray.addAll(it) }
            summary.myInfo?.let { playerArray.add(it) }
            // Only Ludo is ranked here. Other games use the view model's list.
            if (!playgroundGame!!.isLudo) {
                return viewModel!!.buildSessionSummaryList(summary, true, true, true)?.toTypedArray()
            }
            for (i in 0 until playerArray.size) {
                val user = playerArray[i]
                val score = user.score
                val rankBasedOnScore = playgroundGame?.getRankBasedOnScore(score)
                // Ranked players get a percentile of 100. Unranked players get null and rank
                // Int.MAX_VALUE.
                val percentile = if (rankBasedOnScore != null) 100.0 else null
                val players = viewModel?.gameSession()?.playersList?.filter { it.userIdString == user.userId.toString() }
                // Players not found in the session list are left out of the summaries.
                if (players != null && !players.isEmpty()) {
                    val player = players.first()
                    val isAbandoned = player?.playerState == GameSessionPlayer.State.ABANDONED
                    // A completed player wins when their rank is within the game's winner ranks
                    // for this player count. Abandoned players lose, and the rest are PENDING.
                    val result = if (rankBasedOnScore != null && viewModel?.hasUserCompletedGame(user.userId, score, embeddedSummary) == true) {
                        if (rankBasedOnScore <= (playgroundGame?.getMaxRankForWinner(playerArray.size) ?: 1)) {
                            UserPvpSessionSummary.PvpGameResult.WIN
                        } else {
                            UserPvpSessionSummary.PvpGameResult.LOSE
                        }
                    } else if (isAbandoned) {
                        UserPvpSessionSummary.PvpGameResult.LOSE
                    } else {
                        UserPvpSessionSummary.PvpGameResult.PENDING
                    }
                    summaries.add(
                        UserPvpSessionSummary(
                            user.userId, score, rankBasedOnScore ?: Int.MAX_VALUE, isAbandoned, percentile, result,
                            playgroundGame!!.startingScore
                        )
                    )
                }
            }
            // Summaries are sorted by SummaryRankComparator before returning.
            summaries.sortWith(SummaryRankComparator())
        } else {
            if (playgroundGame != null && !playgroundGame!!.isNonScoreGame) {
                viewModel?.gameSession()?.createPlayersSessionSummaryForAbanded(battleEvent)?.let { summaries = it }
            } else {
                viewModel?.gameSession()?.createPlayersSessionSummaryForAbandedScoreBasedGame(battleEvent)?.let { summaries = it }
            }
        }
        return summaries.toTypedArray()
    }

    fun updateNonScoreScore() {
        // Only an exact 0 is lifted, to the rank-1 score on a win or when all others disconnected,
        // or to 1 when that score is missing.
        if (highestScore == 0L && playgroundGame?.isNonScoreGame == true) {
            val hasAllOtherPlayerDisconnected = viewModel?.gameSession()?.hasAllOtherPlayerDisconnected() ?: false
            if (gameResult == GameResult.WIN.name || hasAllOtherPlayerDisconnected) {
                highestScore = playgroundGame?.getScoreForRank(1)?.toLong() ?: 1L
            }
        }
    }

    fun onMatchFound(map: Map<String, Any>?) {
        viewModel?.isSessionJoined()
        // The matchmaking countdown is stopped first so it cannot fire after a match.
        matchmakingTimer?.cancel()
        viewModel?.onMatchFound()
        viewModel?.updateSessionPlayers(map)
        pvp_game_loader.setStatusText("Match found! Starting game\u2026", "Match found! Starting game\u2026")
        pvp_game_loader.showMatchedPlayers(mBattleFlowHandler.battleEvent, playgroundGame, true)
        // Multiplayer games restart with the new summary, and isReadyToPlay is cleared so
        // onReadyToPlay can run again.
        if (playgroundGame?.isMultiPlayerGame == true) {
            isReadyToPlay = false
            val summary = AppManager.getInstance().battleManager.battleFlowHandler?.gameSummary()
            if (playgroundGame?.engineData?.engineType == EngineType.UNITY) {
                AppManager.getInstance().unityManager.unityMessageListener.restartGame(summary)
            } else {
                mGameWebViewHandler.restartGame(summary, playgroundGame?.genre)
            }
        }
        updateScoreView()
        connectionState = ConnectionState.CONNECTING
        startConnection()
        logBattleEvent(matchMakingDuration, "match_found", BattleConfig.matchMakingTime(playgroundGame?.genre).toLong())
        // Clearing the exit reason stops an earlier failed search from being reported for this
        // match.
        mBattleFlowHandler?.exitReason = null
    }

    fun onReadyToPlay() {
        Logger.log(3, logTag, "onReadyToPlay")
        // This runs once per load and only after the game has loaded.
        if (!isReadyToPlay && isGameLoaded) {
            isReadyToPlay = true
            sendReadyToLS()
            if (isReadyToPlay && isWaitingForOpponent && !hasShownWaiting) {
                hasShownWaiting = true
            }
            val vm = viewModel
            // The waiting text is shown when there is no view model or the session is already
            // joined.
            if (vm == null || vm.isSessionJoined()) {
                pvp_game_loader.setStatusText("Waiting for your opponent", "PvpInBattleView_WaitingOpponent_Label")
                viewModel?.onWaitingForOpponent()
            }
        }
    }

    fun onConnectionRestored() {
        connection_status_view.visibility = View.GONE
        viewModel?.updatePlayerState(GameSessionPlayer.State.PLAYING)
    }

    fun getResultBannerBackground(isWinner: Boolean): Drawable? {
        val ctx = context
        if (ctx != null) {
            val layers = ArrayList<Drawable>()
            val horizontalInset = Utility.dpToPx(10.0f, ctx.resources)
            val verticalInset = Utility.dpToPx(15.0f, ctx.resources)
            val background = GradientDrawable()
            background.setColor(ContextCompat.getColor(ctx, R.color.black_50))
            background.shape = GradientDrawable.RECTANGLE
            layers.add(background)
            val icon = ContextCompat.getDrawable(ctx, if (isWinner) R.drawable.ic_state_1 else R.drawable.ic_state_2)
            if (icon != null) {
                layers.add(icon)
            }
            val layerDrawable = LayerDrawable(layers.toTypedArray())
            layerDrawable.setLayerInset(0, 0, 0, 0, 0)
            // The icon layer is inset 10dp horizontally and 15dp vertically inside the dark
            // background.
            layerDrawable.setLayerInset(1, horizontalInset, verticalInset, horizontalInset, verticalInset)
            return layerDrawable
        }
        return null
    }

    fun updateUserScore(score: Long) {
        users_score_view.updateScore(Utility.getUserId(), score)
        viewModel?.gameSession()?.updateUserScore(Utility.getUserId(), score)
    }

    fun sendGamePlayEventToUnity(map: Map<String, Any>?) {
        if (map != null) {
            // Both values must be Strings, and USER_ID must parse as a Long, or the casts and
            // parsing throw.
            val gamePlayData = map["gamePlayData"] as String
            val userId = map["USER_ID"] as String
            val toUnityMessageHandler: ToUnityMessageHandler =
                AppManager.getInstance().unityManager.unityMessageListener.toUnityMessageHandler
            toUnityMessageHandler.sendGamePlayEvent(GamePlayEvent(userId.toLong(), gamePlayData))
        }
    }

    /**
     * Exits are always posted to the main thread.
     */
    fun exitGame(allOpponentsLeft: Boolean = false) {
        AppExecutors.getInstance().mainThread.handler.post(ExitGameRunnable(this, allOpponentsLeft))
    }

    fun submitLeaderboardScore() {
        if (viewModel?.isPlaygroundGame() == true) {
            val genre = playgroundGame?.genre ?: return
            // The non-score lift runs first so the leaderboard gets the rank-based score.
            updateNonScoreScore()
            val game = playgroundGame
            val leaderboardScore = if (game != null) {
                game.convertPvPGameScoreToPGLeaderboardScore(highestScore, viewModel?.gameSession()?.myRank)
            } else {
                highestScore
            }
            AppManager.getInstance().leaderboardManager.submitScore(genre, leaderboardScore, null)
        }
    }

    fun cleanup(exitReason: String?) {
        // MATCH_NOT_FOUND is what onStop checks to skip the pause timer.
        viewModel?.setSessionState("MATCH_NOT_FOUND")
        mBattleFlowHandler?.exitReason = exitReason
        logBattleEvent(matchMakingDuration, "match_not_found", BattleConfig.matchMakingTime(playgroundGame?.genre).toLong(), exitReason)
    }

    fun checkAllOpponentsLeft() {
        val game = playgroundGame
        // This applies only to games that continue after an abandon but where the abandoning
        // player cannot keep playing. A missing session counts as everyone gone.
        if (game != null && game.canGameContinueEvenIfSomePlayerAbandon() && !game.canAbandonPlayerContinuePlaying()) {
            val hasAllOtherPlayerDisconnected = viewModel?.gameSession()?.hasAllOtherPlayerDisconnected() ?: true
            if (hasAllOtherPlayerDisconnected) {
                AppExecutors.getInstance().mainThread.handler.post(ExitGameRunnable(this, true))
            }
        }
    }

    fun showResultView(exitReason: String?) {
        if (playgroundGame?.engineData?.engineType == EngineType.UNITY) {
            AppManager.getInstance().unityManager.unityMessageListener.pauseGame()
        }
        isGameResultReceived = true
        submitLeaderboardScore()
        postTaskEvents()
        showResultBanner(gameResult)
        handler.postDelayed({
            viewModel?.onGameResult(gameResult)
            // A missing result is shown as LOSE.
            gameResult?.let { viewModel?.showResult(it) } ?: viewModel?.showResult("LOSE")
            val duration = viewModel?.playgroundGame()?.duration ?: -1
            logBattleEvent(matchType.toLong(), "game_over", duration.toLong(), exitReason)
        }, BattleConfig.resultDelay().toLong() * 1000)
    }

    /**
     * isExiting is set before anything else so that posted callbacks arriving during teardown
     * return early. Timers are cancelled first so none of them can fire into a half-exited game.
     */
    fun cleanUpGameDeferred(exitReason: String? = null, isAbandoned: Boolean = false, waitForScore: Boolean = false) {
        gameEndTime = System.currentTimeMillis()
        isExiting = true
        durationTimer?.cancel()
        timeoutTimer?.cancel()
        pauseTimer?.cancel()
        if (isBattleUserLocal()) {
            viewModel?.markGameCompleted(Utility.getUserId())
        } else if (isAbandoned) {
            viewModel?.updatePlayerState(GameSessionPlayer.State.ABANDONED)
        } else {
            viewModel?.updatePlayerState(GameSessionPlayer.State.DISCONNECTED)
        }
        if (isGameStarted) {
            val playerState = viewModel?.gameSession()?.selfPlayerState?.playerState
            if (playerState != GameSessionPlayer.State.ENDED) {
                viewModel?.endGame()
            }
            viewModel?.leaveSession()
            // With waitForScore the result is left PENDING until the engine reports a score
            // through onEvaluateScoreResult or onEvaluateScoreResultWithPayload, which then
            // resubmit the score.
            if (waitForScore) {
                gameResult = "PENDING"
                if (playgroundGame?.engineData?.engineType == EngineType.UNITY) {
                    AppManager.getInstance().unityManager.unityMessageListener.evaluateScore()
                }
            } else {
                viewModel?.gameSession()?.setLocalResultList(buildSessionSummaries())
                // A player who did not complete the game gets LOSE unless the game shows results
                // for abandoned players. Otherwise the session's own computed result is used, if
                // it has one.
                if (!isBattleUserLocal() && !playgroundGame!!.shouldShowResultForAbandoned()) {
                    gameResult = "LOSE"
                } else {
                    viewModel?.gameSession()?.myResult?.let { gameResult = it }
                }
                showResultView(exitReason)
            }
        } else if (isAbandoned) {
            // Before start, an abandoned Unity game is paused and exits only after the result
            // delay. A web game leaves at once and restores portrait orientation.
            if (playgroundGame?.engineData?.engineType == EngineType.UNITY) {
                AppManager.getInstance().unityManager.unityMessageListener.pauseGame()
                handler.postDelayed(UnityExitRunnable(this), BattleConfig.resultDelay().toLong() * 1000)
            } else {
                viewModel?.leaveSession()
                viewModel?.exitToLobby()
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } else {
            viewModel?.leaveSession()
            cleanup(exitReason)
        }
    }

    fun onOpponentScoreUpdated(map: Map<String, Any>?) {
        if (map != null) {
            // "us" must be a boxed Long. An Int value here throws ClassCastException.
            val userScore = map["us"] as Long
            val userId = map["USER_ID"] as String
            // lastSyncedScore keeps the last opponent score for BI logging.
            lastSyncedScore = userScore
            viewModel?.gameSession()?.updateUserScore(userId, userScore)
            users_score_view.updateScore(userId, userScore)
        }
    }

    fun logBattleEvent(value: Long, action: String, duration: Long, reason: String? = null) {
        mBattleBiHandler?.logEvent(getScreenName(), action, value, duration, highestScore, lastSyncedScore, failureReason = reason)
    }

    override fun onPageFinished() {}
}
