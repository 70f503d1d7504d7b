/*
 * Runs one battle match on screen. It moves the shared Unity player or web view from
 * GameOnActivity into game_unity_view and shows the matchmaking loader. It passes engine callbacks
 * (load, reset, score, round end, disconnect) on to BattleViewModel, usually after posting to
 * ThreadManager's main handler so views and score fields change on the main thread. The usual
 * order is: onViewCreated sets up the view model, timers and result observer; onGameStateLoaded
 * and onReadyToPlay report readiness; score callbacks raise highestScore; an exit path then builds
 * local result summaries, shows a banner, and hands the final state to the view model after the
 * configured result wait. The flags isGameStarted, isExiting, isGameResultReceived and wasPaused
 * are shared by these paths and decide which exit branch runs.
 */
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
import app.battle.analytics.DialogButton
import app.battle.analytics.BattleConfig
import app.battle.analytics.BattleFlowHandler
import app.battle.helper.BattleExitReason
import app.battle.analytics.BattleScreen
import app.battle.analytics.AutoChatSender
import app.battle.analytics.GameTutorialManager
import app.battle.state.GameResult
import app.battle.viewmodel.BattleViewModel
import app.ui.room.PopupDialogHelper
import app.analytics2.BiEventManager
import app.adjust.request.Notification
import videocall.chat.ui.VideoCallChatFragment
import app.network.request.RequestWrapper
import app.network.request.RequestManager
import app.game.webview.GameWebViewHandler
import app.domain.PopupType
import app.alerts.ScoreUpdateTracker
import app.concurrent.ThreadManager
import app.timer.TimerType
import app.quest.UserService
import app.support.PreferenceStore as AppPreferences
import app.support.Logger as Logger
import app.support.AppUtils
import app.util.Utils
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
import com.draviria.joyride.battle.view.custom.BattleConnectionStatusView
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

/**
 * Registers itself as the listener of the web-view handler (web games) or the Unity message
 * listener (Unity games), so every GameWebViewListener callback below can arrive from the engine
 * side rather than from the UI.
 */
class BattleGameFragment : Fragment(), GameWebViewListener {

    /**
     * Connection phase of the live session; this class sets CONNECTING right before each
     * startConnection call, in onViewCreated and onMatchFound.
     */
    enum class ConnectionState {
        CONNECTING,
        CONNECTED,
        RETRYING
    }

    var extraData: String? = null
    @JvmField var matchMakingDuration: Long = 0
    /**
     * Grace-period countdown started in onStop when the player leaves mid-match; onStart and
     * cleanUpGameDeferred cancel it.
     */
    var pauseTimer: CountDownTimer? = null
    /**
     * Epoch milliseconds; postTaskEvents and trackScoreProgress subtract it from the end or
     * current time to get played seconds.
     */
    @JvmField var gameStartTime: Long = 0
    /**
     * Set by cleanUpGameDeferred; postTaskEvents fills it with the current time if it is still 0,
     * so the played duration is never computed from a zero end time.
     */
    var gameEndTime: Long = 0
    /**
     * Parsed from the players-state JSON in onGamePlayersStateReceived; while it is null,
     * buildSessionSummaries falls back to the session's abandoned-player summaries.
     */
    var embeddedSummary: EmbeddedGameSummary? = null
    var metaDataFlag: Boolean = false
    /**
     * Created in onViewCreated; until then trackScoreProgress returns early because it can't read
     * an interval.
     */
    var rankLimits: ScoreUpdateTracker? = null
    var timeoutTimer: CountDownTimer? = null
    /**
     * Latest raw score from the engine, kept even when it is lower than highestScore.
     */
    var currentScore: Long = 0
    /**
     * Score sent by the last progress report; trackScoreProgress compares it with currentScore to
     * skip unchanged reports.
     */
    var lastReportedScore: Long = 0
    var cachedScreenName: String? = null
    @JvmField var isMicMuted: Boolean = false
    /**
     * Outcome string used by this class: "WIN", "LOSE", "PENDING", "TIE" or null before any
     * result; postTaskEvents and showResultBanner branch on these literal values.
     */
    var gameResult: String? = null
    /**
     * Match length in seconds for duration games, copied from playgroundGame.duration in
     * onViewCreated; stays 0 for other games.
     */
    @JvmField var durationSeconds = 0
    /**
     * Assigned only on the non-Unity path of onViewCreated when the activity supplies a web view,
     * so onDestroyView and releaseGameEngine check isInitialized before touching it.
     */
    lateinit var mGameWebViewHandler: GameWebViewHandler
    @JvmField var viewModel: BattleViewModel? = null
    @JvmField var playgroundGame: PlaygroundGame? = null
    /**
     * Set once per ready cycle by onReadyToPlay; onMatchFound clears it for multiplayer games so
     * the restarted engine has to report ready again.
     */
    var isReadyToPlay: Boolean = false
    /**
     * Set on the first onGameStateLoaded while visible; onReadyToPlay does nothing until it is
     * true.
     */
    var isGameLoaded: Boolean = false
    @JvmField var connectionState: ConnectionState? = null
    /**
     * Passed as the match-type value to score-percent calls, the abandon dialog extras and
     * game-over BI events.
     */
    @JvmField var matchType = 0
    var durationTimer: CountDownTimer? = null
    var matchmakingTimer: CountDownTimer? = null
    @JvmField var reconnectTimer: CountDownTimer? = null
    /**
     * Only read together with hasShownWaiting in onReadyToPlay, which marks the waiting state as
     * shown once.
     */
    var isWaitingForOpponent: Boolean = false
    var hasShownWaiting: Boolean = false
    /**
     * Forever-observer of the view model's result live data, created at the end of onViewCreated;
     * because it isn't lifecycle-bound, onDestroy removes it.
     */
    lateinit var sessionStateLieDataObserver: Observer<Pair<String, Map<String, Any>?>>
    /**
     * One of three conditions sendReadyToLS needs before it tells the view model the game is
     * ready.
     */
    @JvmField var isMatchmakingDone: Boolean = false
    var battleEvent: BattleEvent? = null
    /**
     * Last session state event name; "GAME_START" stops searchNewOpponent, and "PLAYER_GAME_END"
     * lets onScoreUpdated end the game early.
     */
    @JvmField var lastStateEvent: String? = null
    @JvmField var lastMessage: String? = null
    /**
     * Decides how a disconnect or match failure is handled: once started it ends the game, before
     * that it looks for a new opponent.
     */
    @JvmField var isGameStarted: Boolean = false
    /**
     * Set when a result arrives or the result view is shown; onStop then skips the pause
     * countdown.
     */
    var isGameResultReceived: Boolean = false
    /**
     * Set first thing in cleanUpGameDeferred; later disconnect, match-failed and players-state
     * callbacks check it and do nothing.
     */
    @JvmField var isExiting: Boolean = false
    /**
     * Set after onEvaluateScoreResult submits; sendReadyToLS then only resubmits the score.
     */
    var isScoreEvaluated: Boolean = false
    /**
     * Set when the local user's final score from the players state has been sent, so sendReadyToLS
     * can send it again.
     */
    var isScoreSubmitted: Boolean = false
    /**
     * onStart runs its resume branch (ending or resolving the match) only while this is true, and
     * clears it afterwards.
     */
    @JvmField var wasPaused = false

    @JvmField val logTag = "Battle::GamePlay"
    /**
     * Opponent's last score from onOpponentScoreUpdated; -1 until the first update, and passed
     * along with every BI event.
     */
    var lastSyncedScore: Long = -1L
    /**
     * Starts at -1 so that any real score wins the first comparison: a first score of 0 gives 0 >
     * -1, which sets it to 0 and shows it.
     */
    var highestScore: Long = -1L
    /**
     * Created on the thread that builds the fragment; onStart after a pause and onDestroy clear
     * all its pending posts with removeCallbacksAndMessages(null).
     */
    @JvmField var handler: Handler = Handler()
    /**
     * Starts at 1 and goes up by one on each onGameStateEnded in multi-round games; it can end up
     * one past maxRounds.
     */
    var currentRound = 1
    /**
     * Stays Int.MAX_VALUE unless isMultiRound is true in onViewCreated, so single-run games never
     * hit the round limit.
     */
    var maxRounds: Int = Int.MAX_VALUE
    /**
     * Chosen in onViewCreated: DURATION for timed games, ROUND for more than one round, otherwise
     * NONE.
     */
    var timerType: TimerType = TimerType.NONE
    val pendingMessage: String?
        get() = gameResult
    /**
     * lazy stores its first result, so if the context is missing on first access the value stays
     * null for the fragment's life and every volume call is skipped.
     */
    val audioManager by lazy { context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager }
    /**
     * Resolved on first access and reused afterwards; it provides the session, game summary, bot
     * player and preloaded web-view handler.
     */
    val mBattleFlowHandler by lazy { Utils.getManager("AppManager.getInstance()") }
    /**
     * Posted by onGameResultReceived after the configured result wait; the three runnables below
     * are public fields for other callers.
     */
    var resultDelayRunnable: Runnable = StatusUpdateRunnable(2, this)
    /**
     * BI tracker for screen views, button clicks and battle events; every call goes through ?. so
     * tracking is skipped when it is null.
     */
    val mBattleBiHandler by lazy(SessionManagerProvider)
    @JvmField var timeoutRunnable: Runnable = StatusUpdateRunnable(3, this)
    @JvmField var pauseRunnable: Runnable = StatusUpdateRunnable(1, this)
    @JvmField var startRunnable: Runnable = StatusUpdateRunnable(0, this)

    /**
     * Unity games always get the overlay with the TouchBlocker listener; other engines get it with
     * the consuming listener only while the fragment is visible, otherwise the overlay is left as
     * it is.
     */
    fun updateOverlayVisibility() {
        if (playgroundGame?.engineData?.engineType == EngineType.UNITY) {
            overlay_webview.visibility = View.VISIBLE
            overlay_webview.setOnTouchListener(TouchBlocker.INSTANCE)
        } else if (isVisible) {
            overlay_webview.visibility = View.VISIBLE
            overlay_webview.setOnTouchListener(ConsumeTouchListener.instance)
        }
    }

    /**
     * Records the cancel click, then shows the abandon dialog with text from the view model that
     * depends on isBattleUserLocal. The two AbandonConfirmRunnable instances, one built with true
     * and one with false, are the dialog's two actions.
     */
    fun showAbandonPopup() {
        mBattleBiHandler?.trackButtonClick("cancel", getScreenName(), DialogButton.EXIT_BATTLE, matchType.toLong(), highestScore, lastSyncedScore)
        val model: GenericDialogModel = viewModel!!.getDialogModel(isBattleUserLocal())
        val appCompatActivity = activity as AppCompatActivity
        PopupDialogHelper(appCompatActivity).show(
            model.title, model.subtitle, model.cta, R.color.joyride_pink, PopupType.BattleAbandonPopup, null,
            AbandonConfirmRunnable(this, true), AbandonConfirmRunnable(this, false),
            viewModel?.buildExtraInfo(matchType, highestScore, lastSyncedScore), true, false
        )
    }

    /**
     * The first call fixes the name by game mode; later changes to playgroundGame do not change
     * it, because the cached value is returned.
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
     * Despite the name, returns the view model's hasUniqueRank verdict for the summary's own user
     * (or the current user when the summary lacks one), and false without a view model.
     */
    fun isBattleUserLocal(): Boolean {
        val vm = viewModel
        return if (vm != null) {
            val userId = embeddedSummary?.myInfo?.userId ?: AppUtils.getCurrentUserId()
            vm.hasUniqueRank(userId, embeddedSummary?.myInfo?.score, embeddedSummary)
        } else {
            false
        }
    }

    /**
     * Ends the match through cleanUpGameDeferred with the channel-disconnected reason and no
     * abandon or score wait.
     */
    fun onChannelDisconnected() {
        cleanUpGameDeferred(BattleExitReason.GAME_PLAY_CHANNEL_DISCONNECTED.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_game_play_layout, container, false)
    }

    /**
     * Restores the music volume saved by saveVolumeState. The observer is removed before viewModel
     * is nulled, because it could no longer be reached afterwards. Timers and handler posts are
     * cancelled so no queued work runs against a destroyed fragment.
     */
    override fun onDestroy() {
        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, AppPreferences.getInt("VOLUME_LEVEL", 0), 0)
        // observeForever registrations survive the fragment, so this removal is what stops result
        // updates reaching it.
        viewModel?.getResultLiveData()?.removeObserver(sessionStateLieDataObserver)
        if (playgroundGame?.engineData?.engineType == EngineType.UNITY) {
            AppManager.getInstance().unityManager.resetUnity()
        }
        // Null token removes every pending callback, including resultDelayRunnable and the
        // showResultView delay block.
        handler.removeCallbacksAndMessages(null)
        durationTimer?.cancel()
        durationTimer = null
        timeoutTimer?.cancel()
        timeoutTimer = null
        matchmakingTimer?.cancel()
        matchmakingTimer = null
        battleEvent = null
        lastStateEvent = null
        playgroundGame = null
        gameResult = null
        viewModel?.clearGame()
        viewModel = null
        super.onDestroy()
    }

    /**
     * Releases the web-view handler only if it was created (never on the Unity path), then asks
     * GameOnActivity to take its web view back before the view hierarchy goes.
     */
    override fun onDestroyView() {
        if (::mGameWebViewHandler.isInitialized) {
            mGameWebViewHandler.release()
        }
        (activity as? GameOnActivity)?.detachWebView()
        super.onDestroyView()
    }

    /**
     * currentScore and the progress report are updated on the caller's thread; the rest runs on
     * main. The score can be raised twice: first by the engine value, then by updateNonScoreScore.
     * For example, in a non-score game with result WIN, a score of 0 lifts highestScore from -1 to
     * 0, then updateNonScoreScore swaps it for the rank-1 score and the view is updated again.
     */
    override fun onEvaluateScoreResult(score: Int) {
        currentScore = score.toLong()
        trackScoreProgress()
        ThreadManager.getInstance().mainExecutor.handler.post {
            if (score > highestScore) {
                highestScore = score.toLong()
                updateUserScore(highestScore)
            }
            val before = highestScore
            updateNonScoreScore()
            if (highestScore != before) {
                updateUserScore(highestScore)
            }
            // Local summaries are stored before submitScore so that the completion call sees the
            // latest ranks.
            viewModel?.getGameSession()?.setLocalResultList(buildSessionSummaries())
            isScoreEvaluated = true
            submitScore()
            Logger.log(3, logTag, "onEvaluateScoreResult: ".plus(score))
        }
    }

    /**
     * Non-score games reset highestScore to 0 first, so updateNonScoreScore can later replace it.
     * The payload is sent with a flag that is true only while the result is "PENDING".
     */
    override fun onEvaluateScoreResultWithPayload(payload: String) {
        ThreadManager.getInstance().mainExecutor.handler.post {
            if (playgroundGame?.isNonScoreGame() == true) {
                highestScore = 0
            }
            viewModel?.submitGameResultJson(payload, gameResult == "PENDING")
        }
    }

    /**
     * Runs on the main thread while the fragment is registered with EventBus (between onStart and
     * onStop). It replaces matchmakingTimer with a countdown of the genre's matchmaking time; for
     * 30 seconds it runs 30000 ms with one tick per second.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Notification.MatchmakingBattleStart) {
        val matchMakingTime = BattleConfig.accessor.getMatchMakingTime(playgroundGame?.genre)
        matchmakingTimer = GameTimerCountdown(this, matchMakingTime, 1000L * matchMakingTime, 1000L)
        matchmakingTimer?.start()
    }

    override fun onGamePlayEventReceived(gamePlayEvent: String) {
        // A malformed payload makes Gson throw here, before anything reaches the view model.
        val event = GsonParser.getInstance().gson.fromJson(gamePlayEvent, GamePlayEvent::class.java)
        viewModel?.sendGameData(event.userId, event.data)
    }

    override fun onGamePlayerTurn(message: String?) {
        // The turn event is parsed even when there is no flow handler or bot, so invalid JSON
        // throws before these checks.
        val turnEvent: PlayerTurnEvent = GsonParser.getInstance().gson.fromJson(message, PlayerTurnEvent::class.java)
        val flowHandler = mBattleFlowHandler
        if (flowHandler != null) {
            val bot = flowHandler.botPlayer()
            // The bot plays its turn once, after a random delay between its min and max turn delay (seconds).
            if (bot != null && !bot.sending) {
                bot.sending = true
                val minDelay = bot.minDelay
                val range = bot.maxDelay - bot.minDelay
                // nextInt(range) returns 0 up to range-1, so with min 2 and max 5 the range is 3
                // and the delay is 2, 3 or 4 seconds; a range of 0 or less gives exactly minDelay.
                val delay = ((if (range > 0) Random().nextInt(range) else 0) + minDelay).toLong()
                // Posted on the bot's own handler, not the fragment's, so onDestroy's handler
                // clear does not cancel it.
                bot.handler.postDelayed(AutoChatSender(bot, turnEvent), delay * 1000)
            }
        }
    }

    /**
     * Posted to main and ignored once exiting. A blank message leaves the previous summary in
     * place.
     */
    override fun onGamePlayersStateReceived(message: String?) {
        ThreadManager.getInstance().mainExecutor.handler.post {
            if (isExiting) return@post
            if (!message.isNullOrBlank()) {
                embeddedSummary = GsonParser.getInstance().gson.fromJson(message, EmbeddedGameSummary::class.java)
                // -1 is sent when the summary has no own score.
                val score = embeddedSummary?.myInfo?.score ?: -1L
                if (isBattleUserLocal()) {
                    isScoreSubmitted = true
                    viewModel?.sendFinalScore(UserService.getInstance().retrieveUser().userId, score)
                }
                // Opponents are matched to session players by string user id; those not found, or
                // with game level 0, are skipped, and only opponents with a unique rank get their
                // final score sent.
                embeddedSummary?.opponentArray?.forEach { opponent ->
                    val user = viewModel?.getGameSession()?.playersList?.filter { it.userIdString == opponent.userId.toString() }
                    if (user != null && !user.isEmpty()) {
                        val player = user.first()
                        if (player.userModel.gameLevel > 0) {
                            val success = viewModel?.hasUniqueRank(player.userModel.userId, opponent.score, embeddedSummary) ?: false
                            if (success) {
                                viewModel?.sendFinalScore(opponent.userId, opponent.score)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Posted to main. After the start it ends the game once (skipped when already exiting); before
     * the start it searches again, unless a rematch is pending.
     */
    override fun onGameStateDisconnected() {
        ThreadManager.getInstance().mainExecutor.handler.post {
            if (isGameStarted) {
                if (!isExiting) {
                    cleanUpGameDeferred(BattleExitReason.GAME_STATE_DISCONNECTED.name)
                }
            } else if (!viewModel?.isRematchPending()!!) {
                // Private games have no matchmaking pool, so they report not-found instead of
                // searching.
                if (playgroundGame?.gameMode == GameMode.PRIVATE_GAME) {
                    viewModel?.onPrivateMatchNotFound()
                } else {
                    searchNewOpponent()
                }
            }
        }
    }

    /**
     * This runs on the caller's thread; only the lives update is posted to main. When roundCount is null, isMultiRound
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
                    val lives = (playgroundGame?.roundCount ?: 1) - currentRound + 1
                    ThreadManager.getInstance().mainExecutor.handler.post { round_timer_view?.showCount(lives) }
                }
                // With roundCount 3, the third end moves currentRound to 4, which is above
                // maxRounds 3, so the game exits and the single-life check below is skipped.
                if (currentRound > maxRounds) {
                    exitGame(false)
                    return
                }
            }
            // Single-life games exit on any end event while visible, even when rounds remain;
            // exitGame only posts GameEndRunnable, so the end runs later on the main thread.
            if (playgroundGame?.isSingleLifeGame() == true && isVisible) {
                exitGame(false)
            }
        }
    }

    /**
     * Only the first load while visible does the setup: it gives the flow's game summary to the
     * engine and, for games that reset at start, restarts or rejoins them. Games without a reset
     * go straight to onReadyToPlay; games with a reset get there through onGameStateReset.
     */
    override fun onGameStateLoaded() {
        ThreadManager.getInstance().mainExecutor.handler.post {
            Logger.log(3, logTag, "onGameStateLoaded")
            if (!isVisible) return@post
            if (!isGameLoaded) {
                isGameLoaded = true
                val summary = mBattleFlowHandler?.gameSummary()
                if (playgroundGame?.engineType == EngineType.UNITY) {
                    AppManager.getInstance().unityManager.unityMessageListener.setGameSummary(summary)
                } else {
                    mGameWebViewHandler.gameSummary = summary
                }
                if (playgroundGame?.shouldResetGameAtStart() == true) {
                    if (playgroundGame?.engineType == EngineType.UNITY) {
                        // Unity games not yet in "PLAYING" rejoin the battle session through the
                        // API, and RestartGameListener gets the summary when the request
                        // completes; Unity games already playing restart directly.
                        if (viewModel != null && viewModel!!.getCurrentState() != "PLAYING") {
                            val flow = mBattleFlowHandler
                            if (flow != null) {
                                val listener = RestartGameListener(summary)
                                val uid = flow.gameSessionId
                                val pvpInfo = flow.entryInfo
                                // The !! throws when the flow handler has no battle event, before
                                // the request is built.
                                val battle = flow.battleEvent!!
                                val bid = battle.battleId
                                val req = PvpUserSessionJoinRequest(uid, pvpInfo, bid)
                                val user = UserService.getInstance().retrieveUser()
                                if (user != null) {
                                    val body = user.userIdAsString
                                    val call: Call<Void> = AppManager.getInstance().getCallbackHolder().apiClient
                                        .create(BattleApi::class.java).battleSessionJoin(body, req)
                                    // Enqueued as an ERROR_FREE_REQUEST with RestartGameListener
                                    // as its callback; nothing is sent when no user is stored.
                                    RequestManager.getInstance().enqueue(RequestWrapper(call, null, listener, RequestWrapper.RequestType.ERROR_FREE_REQUEST))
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
            // Runs on every load event; repeated calls are ignored by onReadyToPlay's
            // isReadyToPlay guard.
            if (playgroundGame?.shouldResetGameAtStart() != true) onReadyToPlay()
        }
    }

    /**
     * Completes the readiness path for reset-at-start games, whose load handler deliberately did
     * not call onReadyToPlay.
     */
    override fun onGameStateReset() {
        ThreadManager.getInstance().mainExecutor.handler.post {
            if (playgroundGame?.shouldResetGameAtStart() == true) {
                onReadyToPlay()
            }
        }
    }

    override fun onGameStateStarted() {
        viewModel?.acknowledgeGameStart()
    }

    override fun onGameStateStartedWithPayload(payload: String) {
        viewModel?.sendPlayersList(payload)
    }

    /**
     * Same branching as onGameStateDisconnected, differing only in the exit reason recorded.
     */
    override fun onGameStatematchFailed() {
        ThreadManager.getInstance().mainExecutor.handler.post {
            if (isGameStarted) {
                if (!isExiting) {
                    cleanUpGameDeferred(BattleExitReason.GAME_STATE_MATCH_FAILED.name)
                }
            } else if (!viewModel?.isRematchPending()!!) {
                if (playgroundGame?.gameMode == GameMode.PRIVATE_GAME) {
                    viewModel?.onPrivateMatchNotFound()
                } else {
                    searchNewOpponent()
                }
            }
        }
    }

    /**
     * Scores count only while visible and ready, and only when higher than the best so far. When
     * the session reports all others finished (first value true) and its second number is below
     * our best, the game ends: (true, 120) with 150 exits, (true, 150) does not.
     */
    override fun onScoreUpdated(score: Int) {
        currentScore = score.toLong()
        ThreadManager.getInstance().mainExecutor.handler.post {
            if (isVisible && isReadyToPlay && score.toLong() > highestScore) {
                highestScore = score.toLong()
                updateUserScore(highestScore)
                viewModel?.updateScoreByPercent(highestScore, durationSeconds, matchType)
            }
            if (lastStateEvent == "PLAYER_GAME_END") {
                val session = viewModel?.getGameSession()
                val finished = session?.hasAllOtherPlayerFinished()?.let { it.first as Boolean && ((it.second as Number).toLong() < highestScore) }
                if (finished == true) {
                    exitGame()
                }
            }
        }
    }

    /**
     * Cancelling pauseTimer here means the player came back within the grace period. After a real
     * pause the pending timers and posts are dropped, then the match is settled: before the start
     * an opponent disconnect counts as a win and anything else goes through cleanup; after the
     * start the session is cancelled and the player is marked abandoned with a default loss.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        pauseTimer?.cancel()
        if (wasPaused) {
            durationTimer?.cancel()
            matchmakingTimer?.cancel()
            handler.removeCallbacksAndMessages(null)
            Logger.log(3, logTag, "isGameResultMessageReceived ".plus(isGameResultReceived).plus(" isGameStartMessageReceived ").plus(isGameStarted).plus("isGameOnPauseCalled ").plus(wasPaused))
            if (!isGameStarted && viewModel?.getCurrentState() != "GAME_START") {
                if (viewModel?.getCurrentState() == "OPPONENT_DC") {
                    // Only fills in the default; a result already received is kept.
                    if (gameResult == null) gameResult = "WIN"
                    viewModel?.getGameSession()?.setLocalResultList(buildSessionSummaries())
                    showResultView("BATTLE_PAUSE_RESUME")
                } else {
                    cleanup(BattleExitReason.PAUSE_RESUME_SCENARIO.name)
                }
            } else {
                viewModel?.cancelSession()
                if (gameResult == null) gameResult = "LOSE"
                viewModel?.updateLocalPlayerState(GameSessionPlayer.State.ABANDONED)
                viewModel?.getGameSession()?.setLocalResultList(buildSessionSummaries())
                showResultView("BATTLE_PAUSE_RESUME")
            }
            // Cleared last so a later stop/start pair without a new pause doesn't settle the match
            // again.
            wasPaused = false
        }
        (activity as? GameOnActivity)?.applyImmersiveMode()
    }

    /**
     * When a result is already in, the game is exiting, or no match was found, nothing is started.
     * Otherwise a pause countdown is started from the game's acceptable pause time (or the config
     * default), five times longer in private games: 10 seconds becomes 50.
     */
    override fun onStop() {
        Logger.log(3, logTag, "BattleGame OnStopCalled isGameResultReceived: ".plus(isGameResultReceived).plus(" isGameStartReceived: ").plus(isGameStarted))
        if (isGameResultReceived || isExiting || viewModel?.getCurrentState() == "MATCH_NOT_FOUND" || viewModel?.getCurrentState() == "PVT_MATCH_NOT_FOUND") {
            super.onStop()
        } else {
            // IntRef lets the countdown read the same limit value that is scaled here.
            val limit = Ref.IntRef()
            limit.element = playgroundGame?.acceptablePauseTime ?: BattleConfig.accessor.battlePlayPauseTime
            if (playgroundGame?.gameMode == GameMode.PRIVATE_GAME) {
                limit.element *= 5
            }
            pauseTimer = StartWaitCountdownTimer(this, limit, 1000L * limit.element, 1000L)
            pauseTimer?.start()
        }
        // Unregistering here pairs with the register in onStart, so onEvent only fires while the
        // fragment is started.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onStop()
    }

    /**
     * Posted to main because the engine reports load failures from its own thread.
     */
    override fun onUrlLoadingFailed() {
        ThreadManager.getInstance().mainExecutor.handler.post(LoadingDialogRunnable(this))
    }

    /**
     * Order matters: the view model is set up from the arguments before anything reads its
     * session, the engine view is attached before timers and overlays are set up, and the result
     * observer is registered last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ViewModelProviders.of(this) scopes the view model to this fragment, so onDestroy's
        // clearGame and null reset apply to this match only.
        viewModel = ViewModelProviders.of(this).get(BattleViewModel::class.java)
        battleEvent = arguments?.getParcelable("Battle_Event")
        playgroundGame = arguments?.getParcelable("selected_playground_game")
        viewModel?.setup(battleEvent, playgroundGame)
        viewModel?.getGameSession()?.updateGameState(GameSession.State.PLAY)
        mBattleBiHandler?.trackViewOpen(getScreenName())

        // Binds the score view to the session just set to PLAY, before any score arrives.
        updateScoreView()

        img_back_button.setOnClickListener(HostClickListener(this))

        if (playgroundGame?.shouldHideMuteButton == true) {
            btn_sound.visibility = View.GONE
        } else {
            // A saved mute silences the music stream at once; the button then shows selected
            // whenever the stream volume is 0.
            if (AppPreferences.getBoolean("IS_GAME_IN_MUTE", false)) {
                audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
            }
            btn_sound.isSelected = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) == 0
            val audio = audioManager
            if (audio != null) {
                // IntRef gives SoundToggleListener a mutable counter it can change between clicks.
                val toggleState = Ref.IntRef()
                btn_sound.visibility = View.VISIBLE
                val ctx = getContext()
                if (ctx != null) {
                    btn_sound.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.sound_volume))
                }
                btn_sound.setOnClickListener(SoundToggleListener(toggleState, audio, this))
            } else {
                btn_sound.visibility = View.GONE
            }
        }

        // The session connection starts before the engine view is attached, so the two can run in
        // parallel.
        connectionState = ConnectionState.CONNECTING
        startConnection()
        if (playgroundGame?.orientation == Orientation.LANDSCAPE) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        pvp_game_loader.setView(playgroundGame?.orientation ?: Orientation.PORTRAIT)
        pvp_game_loader.visibility = View.VISIBLE
        // Reads mBattleFlowHandler directly, unlike most other call sites, which use ?. on it.
        pvp_game_loader.showMatchFound(mBattleFlowHandler.gameSession, playgroundGame, HostActionFunction(this))
        val identifier = GameTutorialManager.getBackgroundName(playgroundGame?.genre)
        // The loader background is looked up by name from the genre's tutorial background
        // identifier; context!! throws if the fragment is detached.
        val drawable = ContextCompat.getDrawable(context!!, resources.getIdentifier(identifier, "drawable", context?.packageName))
        pvp_game_loader.background = drawable
        pvp_game_loader.setOnTouchListener(TouchConsumer.INSTANCE)

        // The engine view is taken from its current parent before being added here, because a view
        // can have only one parent; the -1 arguments are MATCH_PARENT for width and height.
        playgroundGame?.let { game ->
            game_unity_view.visibility = View.VISIBLE
            if (game.engineData?.engineType == EngineType.UNITY) {
                val gameActivity = activity as? GameOnActivity
                val unityPlayer = gameActivity?.getUnityPlayer()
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
                val webView = gameActivity?.getWebView()
                if (webView != null) {
                    (webView.parent as? ViewGroup)?.removeView(webView)
                    webView.requestFocus()
                    game_unity_view.addView(webView, -1, -1)
                    // A web-view handler preloaded by the flow is reused and rebound to this
                    // fragment; either way the flow's reference is cleared afterwards, so it is
                    // used for one match only.
                    val preloadedHandler = mBattleFlowHandler?.battleSettings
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
                mBattleFlowHandler?.battleSettings = null
            }
        }

        val currentUnityMessageState = AppManager.getInstance().unityManager.unityMessageListener.currentUnityMessageState
        Logger.log(3, "UnityAndroid", "Current Unity State: $currentUnityMessageState")
        when (currentUnityMessageState) {
            "loaded" -> { }
        }

        updateOverlayVisibility()

        // roundCount 3 gives maxRounds 3; a null roundCount counts as 1 round, so the first end
        // exits; -1 keeps maxRounds at Int.MAX_VALUE.
        if (isMultiRound()) {
            maxRounds = playgroundGame?.roundCount ?: 1
        }

        // Duration takes priority: duration 60 with roundCount 3 still gives DURATION, and
        // roundCount 1 with no duration gives NONE.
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
                // The countdown is built here but not started; 60 seconds gives 60000 ms with
                // one-second ticks.
                durationTimer = FreezeCountdownTimer(this, durationSeconds, durationSeconds * 1000L, 1000L)
                count_down_timer_view.visibility = View.VISIBLE
                count_down_timer_view.resetTimeBar()
                count_down_timer_view.showCountdown()
                count_down_timer_view.setCountdownValue(durationSeconds, true)
            }
            TimerType.ROUND -> {
                round_timer_view.visibility = View.VISIBLE
                round_timer_view.setUp(playgroundGame?.roundCount ?: 1)
            }
            else -> Unit
        }

        // The !! throws when no playground game was passed in the arguments.
        if (playgroundGame!!.shouldHidePlayerInfoInNativeCode()) {
            users_score_view.visibility = View.GONE
        }

        // Free PvP games report under the PLAYGROUND venue, others under BATTLE, and the venue's
        // event duration sets the score-update timer.
        rankLimits = ScoreUpdateTracker()
        var rankType = ScoreUpdateTracker.EventVenue.BATTLE
        if (viewModel?.isPvpFreeGame() == true) {
            rankType = ScoreUpdateTracker.EventVenue.PLAYGROUND
        }
        val maxScore = rankLimits?.getVenueEventDuration(rankType)
        if (maxScore != null) {
            // The venue duration is passed both as a count and in milliseconds (5 becomes 5000);
            // the middle value is one day in milliseconds.
            timeoutTimer = ScoreUpdateTimer(maxScore.toInt(), 24L * 60L * 60L * 1000L, maxScore.toInt() * 1000L, this)
        }

        // The chat fragment is added only for chat-enabled games; the mic button also needs video
        // calls, starts unmuted, and is left untouched when chat is off.
        if (playgroundGame?.isChatEnabled() == true) {
            val liveGroupFragment = VideoCallChatFragment()
            childFragmentManager.beginTransaction().add(R.id.chat_view_container, liveGroupFragment, "LiveGroupFragment").commit()
            if (playgroundGame?.isVideoCallEnabled() == true) {
                btn_mic.visibility = View.VISIBLE
                isMicMuted = false
                btn_mic.setImageDrawable(resources.getDrawable(R.drawable.ic_mic_unmute))
                btn_mic.setOnClickListener(MicToggleListener(this, liveGroupFragment))
            } else {
                btn_mic.visibility = View.GONE
            }
        }

        // observeForever keeps delivering updates after the view is gone, which is why onDestroy
        // removes it explicitly.
        sessionStateLieDataObserver = BattleStateObserver<Any>(this) as Observer<Pair<String, Map<String, Any>?>>
        viewModel?.getResultLiveData()?.observeForever(sessionStateLieDataObserver)
    }

    /**
     * Shows the wallet-failure dialog built from config JSON over the current activity, then
     * leaves through cleanup with the wallet reason.
     */
    fun showWalletDebitFailedPopup() {
        val model = GsonParser.getInstance().gson.fromJson(BattleConfig.accessor.walletDeductionFailedPopupData, GenericDialogModel::class.java)
        val appCompatActivity = AppUtils.getCurrentActivity() as AppCompatActivity
        PopupDialogHelper(appCompatActivity).show(
            model.title, model.subtitle, model.cta, R.color.lp_blue_color, PopupType.BattleWalletDeductionPopup
        )
        cleanup(BattleExitReason.WALLET_DEBIT_FAILED.name)
    }

    /**
     * Duration games complete by player percent; other games report the round reached, capped at
     * maxRounds, so with 3 rounds and currentRound 4 after the last end, round 3 is sent.
     */
    fun submitScore() {
        if (isDurationGame()) {
            viewModel?.completeBattleByPlayerPercent(highestScore, matchType, durationSeconds, embeddedSummary)
        } else {
            val round = if (currentRound > maxRounds) maxRounds else currentRound
            viewModel?.completeBattleByUserPercent(highestScore, maxRounds, round, embeddedSummary)
        }
    }

    /**
     * Posts two GamePlayEnded events with the same duration and score: one marked PLAYED and one
     * with the outcome. "PENDING", "LOSE" and "WIN" map directly; any other value, including null,
     * maps to TIED. Nothing is posted without a genre. Duration is whole seconds: 95400 ms becomes
     * 95.
     */
    fun postTaskEvents() {
        val genre = playgroundGame?.genre ?: return
        val source = if (viewModel?.isPvpFreeGame() == true) "playground" else "faceoffs"
        val status = when (gameResult) {
            "PENDING" -> UserTaskDetailsStatus.PENDING
            "LOSE" -> UserTaskDetailsStatus.LOST
            "WIN" -> UserTaskDetailsStatus.WON
            else -> UserTaskDetailsStatus.TIED
        }
        if (gameEndTime == 0L) gameEndTime = System.currentTimeMillis()
        val playedMetaData = UserTaskDetailsMetaData(
            genre, source, UserTaskDetailsStatus.PLAYED, (gameEndTime - gameStartTime) / 1000, metaDataFlag,
            gameStartTime, highestScore, battleEvent?.battleId.toString()
        )
        val resultMetaData = UserTaskDetailsMetaData(
            genre, source, status, (gameEndTime - gameStartTime) / 1000, metaDataFlag,
            gameStartTime, highestScore, battleEvent?.battleId.toString()
        )
        Logger.log(3, logTag, "KeyWall: NOTIFICATION_GAME_PLAY_END_EVENT() with userTaskDetailsMetaDataPlayed - " + Gson().toJson(playedMetaData))
        EventBus.getDefault().post(Notification.GamePlayEnded(playedMetaData))
        EventBus.getDefault().post(Notification.GamePlayEnded(resultMetaData))
    }

    /**
     * Does nothing without a self player state. An evaluated score is only resubmitted. Otherwise
     * the local final score is resent if needed, and the ready notice goes out only when the
     * engine is ready, matchmaking is done and the player is still MATCHED.
     */
    fun sendReadyToLS() {
        val selfPlayerState = viewModel?.getGameSession()?.selfPlayerState ?: return
        StringBuilder("sendReadyToLS state ").append(selfPlayerState.playerState?.name).toString()
        if (isScoreEvaluated) {
            submitScore()
            return
        }
        if (isScoreSubmitted && isBattleUserLocal()) {
            val score = embeddedSummary?.myInfo?.score ?: -1L
            viewModel?.sendFinalScore(UserService.getInstance().retrieveUser().userId, score)
        }
        if (isReadyToPlay && isMatchmakingDone && selfPlayerState.playerState == GameSessionPlayer.State.MATCHED) {
            viewModel?.notifyGameReady()
        }
    }

    /**
     * Skips the report when the tracker has no interval, or when the score is unchanged and the
     * tracker doesn't want unchanged scores. The lives sent follow roundCount - currentRound + 1,
     * so roundCount 3 in round 2 sends 2.
     */
    fun trackScoreProgress() {
        val gameType = if (viewModel?.isPvpFreeGame() == true) ScoreUpdateTracker.EventVenue.PLAYGROUND else ScoreUpdateTracker.EventVenue.BATTLE
        val interval = rankLimits?.getVenueEventDuration(gameType) ?: return
        interval.toInt()
        if (lastReportedScore == currentScore && rankLimits?.shouldSendEventForNoScoreChange() == false) {
            return
        }
        lastReportedScore = currentScore
        val startTime = gameStartTime
        val elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000
        rankLimits?.sendScoreUpdateBiEvent2(
            currentScore, highestScore, startTime, durationSeconds.toLong(), elapsedSeconds, gameType,
            battleEvent?.battleId ?: -1L, playgroundGame?.roundCount ?: 1,
            (playgroundGame?.roundCount ?: 1) - currentRound + 1, mBattleFlowHandler?.gameSessionId
        )
    }

    fun updateScoreView() {
        users_score_view.bindSession(viewModel?.getGameSession())
    }

    /**
     * A null or 0 duration means the game has no timer.
     */
    fun isDurationGame(): Boolean = (playgroundGame?.duration ?: 0) > 0

    /**
     * Only roundCount -1 turns rounds off; a missing roundCount counts as 1 and is multi-round.
     */
    fun isMultiRound(): Boolean = (playgroundGame?.roundCount ?: 1) != -1

    /**
     * Once "GAME_START" has been seen, a lost opponent no longer triggers a rematch search.
     */
    fun searchNewOpponent() {
        if (lastStateEvent != "GAME_START") {
            viewModel?.startNewGame()
            showOpponentLeft()
            logBattleEvent(matchMakingDuration, "looking for new opponent", BattleConfig.accessor.getMatchMakingTime(playgroundGame?.genre).toLong())
        }
    }

    /**
     * Stores the current music volume and a mute flag, which onViewCreated and onDestroy read
     * back; the button state is only touched when the game explicitly shows the mute button.
     */
    fun saveVolumeState() {
        val volume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)
        if (volume != null) {
            AppPreferences.putInt("VOLUME_LEVEL", volume)
            AppPreferences.putBoolean("IS_GAME_IN_MUTE", volume == 0)
        }
        if (playgroundGame?.shouldHideMuteButton == false) {
            btn_sound.isSelected = volume == 0
        }
    }

    /**
     * The two literal messages are what the loader shows; the second argument to setStatus is a
     * label key.
     */
    fun showOpponentLeft() {
        val message = if (playgroundGame?.gameMode == GameMode.PRIVATE_GAME) {
            "Opponent disconnected. Redirecting to lobby"
        } else {
            "Opponent left \n Looking for new opponent"
        }
        pvp_game_loader.updateUsers(mBattleFlowHandler.gameSession, playgroundGame)
        pvp_game_loader.setStatus(message, "PvpInBattleView_OpponentLeft_Label")
    }

    /**
     * A null map is ignored. The received flag is set first so that a stop during the result wait
     * doesn't start a pause countdown. Server final scores overwrite the local ones in both the
     * session and the view before the leaderboard and task events use them; the result runnable
     * runs after the configured wait, e.g. 3 seconds as 3000 ms.
     */
    fun onGameResultReceived(map: Map<String, Any>?) {
        if (map != null) {
            isGameResultReceived = true
            val resultDelay = BattleConfig.accessor.timeForWaitAfterBattleEndToResult
            Logger.log(3, logTag, "result data from server::GAME_RESULT_MAP_KEY: ${map["GAME_RESULT_MAP"]} :: GAME_RESULT_STATE_KEY: ${map["GAME_RESULT_STATE"]}")
            gameResult = viewModel?.handleGameResult(map)
            if (playgroundGame?.gameMode == GameMode.BATTLE && gameResult == "WIN") {
                BiEventManager.getDefaultInstance().trackUserAction("battle_won")
            }
            viewModel?.getGameSession()?.getResultList()?.forEach { summary ->
                viewModel?.getGameSession()?.updateUserScore(summary.userId.toString(), summary.finalScore)
                users_score_view.updateUserScore(summary.userId.toString(), summary.finalScore)
            }
            submitLeaderboardScore()
            postTaskEvents()
            handler.postDelayed(resultDelayRunnable, resultDelay.toLong() * 1000)
            if (playgroundGame?.enableInGameResultPopup == true) {
                showResultBanner(gameResult)
            }
            val duration = viewModel?.getGame()?.duration ?: -1
            logBattleEvent(matchType.toLong(), "game_over", duration.toLong(), "game_result_received")
        }
    }

    /**
     * Label and text are chosen the same way: rank 1 wins, the last rank loses, and middle ranks
     * read as "came N" plus the ordinal suffix, so rank 2 of 4 gives "You came 2" followed by
     * AppUtils.ordinalSuffix(2). Without a usable rank, the outcome string decides.
     */
    fun showResultBanner(result: String?) {
        view_result.visibility = View.VISIBLE
        progress_result.visibility = View.GONE
        var labelKey = "PvpInBattleView_GameTied_Label"
        if (gameResult != "TIE") {
            val myRank = viewModel?.getGameSession()?.myRank
            val playerCount = viewModel?.getGameSession()?.playersList?.size ?: 0
            if (myRank != null && myRank > 0 && playerCount > 0) {
                labelKey = when {
                    myRank == 1 -> "PvpInBattleView_YouWin_Label"
                    myRank != playerCount -> "PvpInBattleView_YouCame_Label" + myRank + AppUtils.ordinalSuffix(myRank)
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

        // A game-specific banner text for a non-negative score takes priority; the generic texts
        // below apply only when the game returns null.
        var gameEndBannerText: String? = null
        val myScore = viewModel?.getGameSession()?.myScore
        if (myScore != null && myScore.toLong() >= 0L) {
            gameEndBannerText = playgroundGame!!.getGameEndBannerText(myScore.toLong())
        }
        if (gameEndBannerText == null) {
            gameEndBannerText = "Game Tied"
            if (gameResult != "TIE") {
                val rank = viewModel?.getGameSession()?.myRank
                val playerCount = viewModel?.getGameSession()?.playersList?.size ?: 0
                // Int.MAX_VALUE is the rank given to unranked players in buildSessionSummaries, so
                // it is excluded here.
                if (rank != null && rank > 0 && playerCount > 0 && rank != Int.MAX_VALUE) {
                    gameEndBannerText = when {
                        rank == 1 -> "You Win"
                        rank != playerCount -> "You came " + rank + AppUtils.ordinalSuffix(rank)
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

        val myRank = viewModel?.getGameSession()?.myRank
        // Uses the result argument only when there is no rank, so a known rank decides the icon
        // even if the outcome string disagrees.
        val isWinner = if (myRank != null) myRank == 1 else "WIN" == result
        tv_status_msg.background = getResultBannerBackground(isWinner)
        val layoutParams = tv_status_msg.layoutParams
        val screenWidth = AppUtils.getScreenWidth(resources)
        val screenHeight = AppUtils.getScreenHeight(resources)
        // The banner width is the shorter screen side, so a 2340x1080 landscape screen gives 1080.
        layoutParams.width = if (screenWidth > screenHeight) screenHeight else screenWidth
        tv_status_msg.visibility = View.VISIBLE
    }

    /**
     * Unity games are told to clean up through the message listener; web games get a cleanup()
     * JavaScript call if the handler exists.
     */
    fun releaseGameEngine() {
        if (playgroundGame?.engineData?.engineType == EngineType.UNITY) {
            AppManager.getInstance().unityManager.unityMessageListener.cleanUpTheGame()
        } else if (::mGameWebViewHandler.isInitialized) {
            mGameWebViewHandler.webView?.loadUrl("javascript:cleanup();")
        }
    }

    fun startConnection() {
        viewModel?.startSession()
    }

    /**
     * Non-Ludo games hand ranking to the view model. Ludo ranks come from each score. A player
     * with a rank and a unique rank wins when the rank is within the winner limit (1 if none),
     * abandoned players lose, and the rest stay PENDING. Players not found in the session are left
     * out. With a winner limit of 2, rank 2 wins and rank 3 loses.
     */
    fun buildSessionSummaries(): Array<UserPvpSessionSummary>? {
        var summaries = ArrayList<UserPvpSessionSummary>()
        val summary = embeddedSummary
        if (summary != null) {
            val playerArray = ArrayList<EmbeddedGameBattleUser>()
            summary.opponentArray?.let { playerArray.addAll(it) }
            summary.myInfo?.let { playerArray.add(it) }
            if (!playgroundGame!!.isLudo()) {
                return viewModel!!.buildResultList(summary, true, true, true)?.toTypedArray()
            }
            for (i in 0 until playerArray.size) {
                val user = playerArray[i]
                val score = user.score
                val rankBasedOnScore = playgroundGame?.getRankBasedOnScore(score)
                // Percentile is 100 for any ranked player and null otherwise.
                val percentile = if (rankBasedOnScore != null) 100.0 else null
                val players = viewModel?.getGameSession()?.playersList?.filter { it.userIdString == user.userId.toString() }
                if (players != null && !players.isEmpty()) {
                    val player = players.first()
                    val isAbandoned = player?.playerState == GameSessionPlayer.State.ABANDONED
                    val result = if (rankBasedOnScore != null && viewModel?.hasUniqueRank(user.userId, score, embeddedSummary) == true) {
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
                            playgroundGame!!.getStartingScore()
                        )
                    )
                }
            }
            // Sorted only on the Ludo path; the view-model list is returned unsorted from here.
            summaries.sortWith(FinalScoreComparator())
        } else {
            // Without an embedded summary, the session builds summaries for abandoned players,
            // using a different builder for non-score games.
            if (playgroundGame != null && !playgroundGame!!.isNonScoreGame()) {
                viewModel?.getGameSession()?.createPlayersSessionSummaryForAbanded(battleEvent)?.let { summaries = it }
            } else {
                viewModel?.getGameSession()?.createPlayersSessionSummaryForAbandedScoreBasedGame(battleEvent)?.let { summaries = it }
            }
        }
        return summaries.toTypedArray()
    }

    /**
     * Only a non-score game still at 0 is changed: a win, or every other player disconnected, sets
     * the score to the game's score for rank 1 (1 if none).
     */
    fun updateNonScoreScore() {
        if (highestScore == 0L && playgroundGame?.isNonScoreGame() == true) {
            val hasAllOtherPlayerDisconnected = viewModel?.getGameSession()?.hasAllOtherPlayerDisconnected() ?: false
            if (gameResult == GameResult.WIN.name || hasAllOtherPlayerDisconnected) {
                highestScore = playgroundGame?.getScoreForRank(1)?.toLong() ?: 1L
            }
        }
    }

    /**
     * Stops matchmaking, updates the loader and view model, and restarts multiplayer engines with
     * the new summary after clearing readiness, so readiness is reported again for this opponent.
     * The connection is then restarted.
     */
    fun onMatchFound(map: Map<String, Any?>?) {
        viewModel?.getCurrentState() == "PLAYING"
        matchmakingTimer?.cancel()
        viewModel?.stopWaiting()
        viewModel?.onMatchFound(map)
        pvp_game_loader.setStatus("Match found! Starting game\u2026", "Match found! Starting game\u2026")
        pvp_game_loader.bindSession(mBattleFlowHandler.gameSession, playgroundGame, true)
        if (playgroundGame?.isMultiPlayerGame() == true) {
            isReadyToPlay = false
            val summary = mBattleFlowHandler?.gameSummary()
            if (playgroundGame?.engineData?.engineType == EngineType.UNITY) {
                AppManager.getInstance().unityManager.unityMessageListener.restartGame(summary)
            } else {
                mGameWebViewHandler.restartGame(summary, playgroundGame?.genre)
            }
        }
        updateScoreView()
        connectionState = ConnectionState.CONNECTING
        startConnection()
        logBattleEvent(matchMakingDuration, "match_found", BattleConfig.accessor.getMatchMakingTime(playgroundGame?.genre).toLong())
        mBattleFlowHandler?.unusedLabel = null
    }

    /**
     * Runs once per ready cycle and only after the load; the flag is set before sendReadyToLS
     * because that method checks it. The waiting text and timer start only without a view model or
     * while the state is "PLAYING".
     */
    fun onReadyToPlay() {
        Logger.log(3, logTag, "onReadyToPlay")
        if (!isReadyToPlay && isGameLoaded) {
            isReadyToPlay = true
            sendReadyToLS()
            if (isReadyToPlay && isWaitingForOpponent && !hasShownWaiting) {
                hasShownWaiting = true
            }
            val vm = viewModel
            if (vm == null || vm.getCurrentState() == "PLAYING") {
                pvp_game_loader.setStatus("Waiting for your opponent", "PvpInBattleView_WaitingOpponent_Label")
                viewModel?.startTimer()
            }
        }
    }

    /**
     * Hides the status banner and puts the local player back into PLAYING.
     */
    fun onConnectionRestored() {
        connection_status_view.visibility = View.GONE
        viewModel?.updateLocalPlayerState(GameSessionPlayer.State.PLAYING)
    }

    /**
     * Builds a two-layer drawable: a full-size translucent black rectangle, and the winner or
     * other-state icon inset 10 dp left and right and 15 dp top and bottom. Returns null without a
     * context.
     */
    fun getResultBannerBackground(isWinner: Boolean): Drawable? {
        val ctx = context
        if (ctx != null) {
            val layers = ArrayList<Drawable>()
            val horizontalInset = AppUtils.dpToPx(10.0f, ctx.resources)
            val verticalInset = AppUtils.dpToPx(15.0f, ctx.resources)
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
            layerDrawable.setLayerInset(1, horizontalInset, verticalInset, horizontalInset, verticalInset)
            return layerDrawable
        }
        return null
    }

    /**
     * Writes the score under the current user's string id to both the view and the session, so
     * they stay in step.
     */
    fun updateUserScore(score: Long) {
        users_score_view.updateUserScore(AppUtils.getCurrentUserIdString(), score)
        viewModel?.getGameSession()?.updateUserScore(AppUtils.getCurrentUserIdString(), score)
    }

    /**
     * Both map values must be strings; a USER_ID that isn't a number makes toLong throw
     * NumberFormatException.
     */
    fun sendGamePlayEventToUnity(map: Map<String, Any>?) {
        if (map != null) {
            val gamePlayData = map["gamePlayData"] as String
            val userId = map["USER_ID"] as String
            val toUnityMessageHandler: ToUnityMessageHandler =
                AppManager.getInstance().unityManager.unityMessageListener.toUnityMessageHandler
            toUnityMessageHandler.sendGamePlayEvent(GamePlayEvent(userId.toLong(), gamePlayData))
        }
    }

    /**
     * Posts the end to the main thread so it can be called from engine threads; the flag says
     * whether all opponents left.
     */
    fun exitGame(allOpponentsLeft: Boolean = false) {
        ThreadManager.getInstance().mainExecutor.handler.post(GameEndRunnable(this, allOpponentsLeft))
    }

    /**
     * Only free PvP games post to the playground leaderboard. Non-score games are adjusted first,
     * and the score is converted by the game using the session rank.
     */
    fun submitLeaderboardScore() {
        if (viewModel?.isPvpFreeGame() == true) {
            val genre = playgroundGame?.genre ?: return
            updateNonScoreScore()
            val game = playgroundGame
            val leaderboardScore = if (game != null) {
                game.convertPvPGameScoreToPGLeaderboardScore(highestScore, viewModel?.getGameSession()?.myRank)
            } else {
                highestScore
            }
            Utils.getFlow("AppManager.getInstance()").challengesHolder.submitScore(genre, leaderboardScore, null)
        }
    }

    /**
     * Despite the name, only reports match-not-found to the view model, stores the exit reason on
     * the flow and logs the event.
     */
    fun cleanup(exitReason: String?) {
        viewModel?.onMatchNotFound()
        mBattleFlowHandler?.unusedLabel = exitReason
        logBattleEvent(matchMakingDuration, "match_not_found", BattleConfig.accessor.getMatchMakingTime(playgroundGame?.genre).toLong(), exitReason)
    }

    /**
     * Applies only to games that continue after someone abandons but don't let the abandoner keep
     * playing; a missing session counts as everyone having left.
     */
    fun checkAllOpponentsLeft() {
        val game = playgroundGame
        if (game != null && game.canGameContinueEvenIfSomePlayerAbandon() && !game.canAbandonPlayerContinuePlaying()) {
            val hasAllOtherPlayerDisconnected = viewModel?.getGameSession()?.hasAllOtherPlayerDisconnected() ?: true
            if (hasAllOtherPlayerDisconnected) {
                ThreadManager.getInstance().mainExecutor.handler.post(GameEndRunnable(this, true))
            }
        }
    }

    /**
     * The banner, leaderboard and task events happen at once. The view-model result state, the
     * streak (a null result counts as "LOSE") and the game-over log wait for the configured result
     * delay.
     */
    fun showResultView(exitReason: String?) {
        if (playgroundGame?.engineData?.engineType == EngineType.UNITY) {
            AppManager.getInstance().unityManager.unityMessageListener.pauseGame()
        }
        isGameResultReceived = true
        submitLeaderboardScore()
        postTaskEvents()
        showResultBanner(gameResult)
        handler.postDelayed({
            viewModel?.setResultState(gameResult)
            gameResult?.let { viewModel?.updateStreakResult(it) } ?: viewModel?.updateStreakResult("LOSE")
            val duration = viewModel?.getGame()?.duration ?: -1
            logBattleEvent(matchType.toLong(), "game_over", duration.toLong(), exitReason)
        }, BattleConfig.accessor.timeForWaitAfterBattleEndToResult.toLong() * 1000)
    }

    @JvmOverloads
    fun cleanUpGameDeferred(exitReason: String? = null, isAbandoned: Boolean = false, waitForScore: Boolean = false) {
        gameEndTime = System.currentTimeMillis()
        // Set before anything else so that callbacks arriving during the teardown see the exit and
        // stop.
        isExiting = true
        durationTimer?.cancel()
        timeoutTimer?.cancel()
        pauseTimer?.cancel()
        if (isBattleUserLocal()) {
            viewModel?.setPlayerEnded(AppUtils.getCurrentUserIdString())
        } else if (isAbandoned) {
            viewModel?.updateLocalPlayerState(GameSessionPlayer.State.ABANDONED)
        } else {
            viewModel?.updateLocalPlayerState(GameSessionPlayer.State.DISCONNECTED)
        }
        if (isGameStarted) {
            val playerState = viewModel?.getGameSession()?.selfPlayerState?.playerState
            if (playerState != GameSessionPlayer.State.ENDED) {
                viewModel?.sendFinalScore(AppUtils.getCurrentUserId(), highestScore)
            }
            viewModel?.cancelSession()
            if (waitForScore) {
                gameResult = "PENDING"
                if (playgroundGame?.engineData?.engineType == EngineType.UNITY) {
                    AppManager.getInstance().unityManager.unityMessageListener.evaluateScore()
                }
            } else {
                viewModel?.getGameSession()?.setLocalResultList(buildSessionSummaries())
                // A player without a unique rank in a game that hides results for abandoned
                // players is given "LOSE"; otherwise the session's own result is used if present.
                if (!isBattleUserLocal() && !playgroundGame!!.shouldShowResultForAbandoned()) {
                    gameResult = "LOSE"
                } else {
                    viewModel?.getGameSession()?.myResult?.let { gameResult = it }
                }
                showResultView(exitReason)
            }
        } else if (isAbandoned) {
            if (playgroundGame?.engineData?.engineType == EngineType.UNITY) {
                AppManager.getInstance().unityManager.unityMessageListener.pauseGame()
                // Unity games stay paused on screen for the result wait before PortraitRestoreTask
                // runs; web games restore portrait at once.
                handler.postDelayed(PortraitRestoreTask(this), BattleConfig.accessor.timeForWaitAfterBattleEndToResult.toLong() * 1000)
            } else {
                viewModel?.cancelSession()
                viewModel?.onBattleEnds()
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } else {
            viewModel?.cancelSession()
            cleanup(exitReason)
        }
    }

    /**
     * The "us" value must be a Long, or the cast throws; it becomes lastSyncedScore and the
     * opponent's score in both the session and the view.
     */
    fun onOpponentScoreUpdated(map: Map<String, Any>?) {
        if (map != null) {
            val userScore = map["us"] as Long
            val userId = map["USER_ID"] as String
            lastSyncedScore = userScore
            viewModel?.getGameSession()?.updateUserScore(userId, userScore)
            users_score_view.updateUserScore(userId, userScore)
        }
    }

    /**
     * Every event also carries the current highestScore and lastSyncedScore.
     */
    fun logBattleEvent(value: Long, action: String, duration: Long, reason: String? = null) {
        mBattleBiHandler?.trackBattleView(getScreenName(), action, value, duration, highestScore, lastSyncedScore, null, reason, null)
    }

    override fun onPageFinished() {}

    /**
     * Returns null before the view exists or after it is destroyed.
     */
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    fun getBattleFlowHandler(): BattleFlowHandler = mBattleFlowHandler

    /** Entry points of the observers, timers and runnables that act on this fragment. */
    companion object {
        @JvmStatic
        fun onMatchFound(fragment: BattleGameFragment, map: Map<String, Any?>?) = fragment.onMatchFound(map)

        /**
         * Goes to cleanup, which only reports match-not-found and logs; it does not tear down
         * timers.
         */
        @JvmStatic
        fun handleMatchNotFoundDeferred(fragment: BattleGameFragment, exitReason: String?) = fragment.cleanup(exitReason)

        @JvmStatic
        fun notifyChannelDisconnectedDeferred(fragment: BattleGameFragment) = fragment.onChannelDisconnected()

        @JvmStatic
        fun refreshConnectionStatus(fragment: BattleGameFragment) = fragment.onConnectionRestored()

        /**
         * Uses every default: no reason, not abandoned, no score wait.
         */
        @JvmStatic
        fun cleanUpGameDeferred(fragment: BattleGameFragment) = fragment.cleanUpGameDeferred()

        @JvmStatic
        fun hidePvpGameLoader(fragment: BattleGameFragment) {
            fragment.pvp_game_loader.visibility = View.GONE
        }

        @JvmStatic
        fun getTimeoutTimer(fragment: BattleGameFragment) = fragment.timeoutTimer

        @JvmStatic
        fun getDurationTimer(fragment: BattleGameFragment) = fragment.durationTimer

        @JvmStatic
        fun getGameWebViewHandler(fragment: BattleGameFragment) = fragment.mGameWebViewHandler

        /**
         * Sends a score progress report through trackScoreProgress with its usual skip rules.
         */
        @JvmStatic
        fun reportGameProgressDeferred(fragment: BattleGameFragment) = fragment.trackScoreProgress()

        /** Bit 8 of the mask leaves the reason out. */
        @JvmStatic
        fun logBattleEventDefault(fragment: BattleGameFragment, value: Long, action: String, duration: Long, reason: String?, mask: Int) =
            fragment.logBattleEvent(value, action, duration, if (mask and 8 != 0) null else reason)
    }
}
