/*
 * Hosts a web-based audition game inside a constraint layout and turns the game's callbacks into
 * on-screen score, round and result state, finally handing the best score to a delegate. The code
 * needs setAuditionEventData before setupLayout, which loads the game behind a loading overlay;
 * onGameStateLoaded lifts that overlay, and startGameTimer starts the play timer. Listener
 * callbacks are posted to the main thread handler, where they read and change gameOver,
 * gameRunning, pendingScore, scoreRequested and bestScore. Play ends at time-up, after the last
 * round or when a single-life game ends, and leads to finishGame, directly or through a score
 * evaluation.
 */
package com.draviria.joyride.audition.audition_creation.view.customView

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.draviria.joyride.R
import com.draviria.joyride.audition.audition_creation.interactor.IGameOnDelegate
import com.draviria.joyride.audition.model.AuditionEvent
import com.draviria.joyride.audition.model.gameon.GameOnAuditionData
import com.draviria.joyride.game.gameshow.tcrushbutton.views.TcBFreezeCountdownView
import com.draviria.joyride.playground.helper.webview.GameWebViewListener
import com.draviria.joyride.views.custom.CustomTagWithImage

import app.audition.AuditionConfig
import app.audition.timer.GameOnRestartTimer
import app.audition.timer.TouchConsumer
import app.concurrent.ThreadManager
import app.game.webview.GameWebViewHandler
import app.support.AppUtils

/**
 * Implements GameWebViewListener itself, so the GameWebViewHandler created in setupLayout reports
 * game events back to this view.
 */
class GameOnCustomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), GameWebViewListener {

    private var delegate: IGameOnDelegate? = null
    private var auditionEvent: AuditionEvent? = null
    private var gameWebView: GameWebViewHandler? = null
    /**
     * First entry of the event's auditionData; supplies lifeCount, countDownTime and the
     * single-life and score-callback flags.
     */
    private var gameData: GameOnAuditionData? = null

    @JvmField var gameTimer: CountDownTimer? = null
    @JvmField var countdownTimer: CountDownTimer? = null
    /**
     * Shared by showFinalMessage and finishGame; each cancels the current one before replacing it,
     * so only the latest scheduled finish runs.
     */
    private var finishTimer: CountDownTimer? = null

    /**
     * Apart from its initial value, this class only sets state to removed; showScoreResult shows
     * the result tag whenever state is not running.
     */
    enum class GameState { notStarted, running, removed }

    /**
     * Highest score seen; raised by showScoreResult and onEvaluateScoreResult and passed to
     * delegate.onGameEnd.
     */
    private var bestScore = 0
    /**
     * Once true, onCountDownTimerEnded and onGameStateEnded ignore further calls, so the end of
     * play is handled once.
     */
    @JvmField var gameOver = false
    /**
     * True from onGameStateStarted until onGameStateEnded; lets onEvaluateScoreResult accept a
     * result during play.
     */
    private var gameRunning = false

    /**
     * Created on the first findViewCached call.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Config default, replaced by the game's own value in setAuditionEventData; subtracted from
     * the audition time in startGameTimer.
     */
    @JvmField var countDownTime: Int = AuditionConfig.instance.getTimeCountDownGameOn()
    /** Length of the current countdown in seconds, set when a round restarts. */
    @JvmField var selectedIndex = 0
    /**
     * Seconds; shortens the play timer and is also the pause before finishGame in
     * showFinalMessage.
     */
    private val finishDelay: Int = AuditionConfig.instance.getTimeScoreCardGameOn()

    //Score
    private var currentRound = 1
    /**
     * Number of rounds; zero means no round counter and keeps the round info text hidden.
     */
    private var lifeCount: Int = 0
    // Last score reported by the game, -1 while none was reported
    private var pendingScore = -1
    // True while a score evaluation asked for at time-up is still outstanding
    private var scoreRequested = false

    @JvmField var state = GameState.notStarted
    private var roundInfoShown = true

    /**
     * Attaching the inflated layout to this view is what lets findViewCached resolve its ids.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.fragment_create_playground_game, this, true)
    }

    /**
     * Returning true consumes every touch, so the web view under the overlay receives none while
     * it is shown.
     */
    object TouchBlocker : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return true
        }
    }

    /**
     * Null timers are skipped, and cancelling a CountDownTimer that already finished has no
     * effect.
     */
    fun cancelTimers() {
        countdownTimer?.cancel()
        gameTimer?.cancel()
        finishTimer?.cancel()
    }

    private fun showOverlay() {
        findViewCached(R.id.overlay_webview).visibility = VISIBLE
        findViewCached(R.id.overlay_webview).setOnTouchListener(TouchBlocker)
    }

    /**
     * Time-up path: the overlay is shown to block input, then the last reported score is used if
     * there is one; otherwise the game is paused and asked to evaluate its score, and
     * onEvaluateScoreResult finishes the game.
     */
    fun onCountDownTimerEnded() {
        countdownTimer?.cancel()
        if (!gameOver) {
            gameOver = true
            setOverlayVisible(false)
            showMessage("Time\u2019s Up!", true)
            val finalScore = pendingScore
            if (finalScore >= 0) {
                showScoreResult(finalScore)
                finishGame()
            } else {
                gameWebView?.pauseGame()
                // Set before asking, so the result is accepted by onEvaluateScoreResult even when
                // gameRunning is already false.
                scoreRequested = true
                gameWebView?.evaluateScore()
            }
        }
    }

    fun startGameTimer() {
        findViewCached(R.id.overlay_webview).visibility = GONE
        auditionEvent?.let { event ->
            val auditionTime = event.duration ?: AuditionConfig.instance.getAuditionVideoCaptureDuration().toInt()
            // Leaves room for the countdown and the score card; for example 60 s audition, 3 s
            // countdown and 5 s finish delay give 52, so the timer runs 52000 ms ticking every
            // second.
            val actualTime = auditionTime - countDownTime - finishDelay
            gameTimer = GameOnRestartTimer(actualTime, actualTime * 1000L, 1000, this).apply { start() }
        }
    }

    /**
     * Finish happens finishDelay seconds later, and finishGame adds its own 2 s, so the delegate
     * is told after finishDelay plus 2 seconds.
     */
    private fun showFinalMessage() {
        showMessage("That's All Folks!", false)
        finishTimer?.cancel()
        finishTimer = object : CountDownTimer(finishDelay * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() = finishGame()
        }
        finishTimer?.start()
    }

    /**
     * Needs auditionEvent and lifeCount from setAuditionEventData; moves the score container and
     * countdown view to the bottom, starts loading the game and shows the loading and
     * touch-blocking overlays.
     */
    fun setupLayout() {

        //Ui Setup
        val imgBtnBack = findViewCached(R.id.btn_back) as ImageButton
        imgBtnBack.visibility = View.GONE

        // Each view is anchored to the parent's bottom with its top constraint cleared, so the
        // bottom margins set below decide its place.
        val constraintSet = ConstraintSet()
        constraintSet.clone((findViewCached(R.id.container_create_playground) as ConstraintLayout))

        constraintSet.connect((findViewCached(R.id.container_playground_score) as LinearLayout).id, ConstraintSet.BOTTOM, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.clear((findViewCached(R.id.container_playground_score) as LinearLayout).id, ConstraintSet.TOP)

        constraintSet.connect((findViewCached(R.id.count_down_timer_view) as TcBFreezeCountdownView).id, ConstraintSet.BOTTOM, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.clear((findViewCached(R.id.count_down_timer_view) as TcBFreezeCountdownView).id, ConstraintSet.TOP)

        constraintSet.applyTo((findViewCached(R.id.container_create_playground) as ConstraintLayout))

        val params =
            ((findViewCached(R.id.container_playground_score) as LinearLayout).layoutParams as ConstraintLayout.LayoutParams)
        params.setMargins(0, 0, 0, AppUtils.dpToPx(60F, context.resources))

        (findViewCached(R.id.container_playground_score) as LinearLayout).layoutParams = params

        val paramsTimer =
            ((findViewCached(R.id.count_down_timer_view) as TcBFreezeCountdownView).layoutParams as ConstraintLayout.LayoutParams)
        paramsTimer.setMargins(0, 0, 0, AppUtils.dpToPx(30F, context.resources))
        (findViewCached(R.id.count_down_timer_view) as TcBFreezeCountdownView).layoutParams = paramsTimer

        (findViewCached(R.id.loader_spinner) as ProgressBar).visibility = View.VISIBLE
        // Blocks touches until onGameStateLoaded hides the loader overlay.
        findViewCached(R.id.loader_overlay).visibility = View.VISIBLE
        findViewCached(R.id.loader_overlay).setOnTouchListener(TouchConsumer.instance)

        // Load the game in the web view
        gameWebView = GameWebViewHandler(findViewCached(R.id.game_web_view) as WebView, this)

        // The game loads only when the first data entry has both a name and a genre.
        auditionEvent?.auditionData?.let {
            if (it.isNotEmpty()) {
                val data = (it[0] as GameOnAuditionData)
                val gameName = data.gameName
                val genre = data.genre
                if (gameName != null && genre != null) {
                    gameWebView?.loadGame(gameName, genre)
                }
            }
        }

        showOverlay()
        setScoreText("Best:", 0)
        (findViewCached(R.id.count_down_timer_view) as TcBFreezeCountdownView).visibility = View.GONE
        (findViewCached(R.id.tv_round_info) as TextView).visibility = View.GONE

        (findViewCached(R.id.tag_game_report) as CustomTagWithImage).visibility = View.GONE
        // Round info is shown only for games with a round count.
        roundInfoShown = lifeCount != 0
        (findViewCached(R.id.tv_round_info) as TextView).visibility = if (roundInfoShown) View.VISIBLE else View.GONE

        gameData?.let {
            if (it.lifeCount > 0) setRoundText(
                currentRound,
                lifeCount
            )
        }
    }

    /**
     * showRoundInfo, showGameReport and showCountdown each show one of the countdown view, the
     * round info text and the report tag and hide the other two.
     */
    fun showRoundInfo() {
        (findViewCached(R.id.count_down_timer_view) as TcBFreezeCountdownView).visibility = View.GONE
        (findViewCached(R.id.tv_round_info) as TextView).visibility = View.VISIBLE

        (findViewCached(R.id.tag_game_report) as CustomTagWithImage).visibility = View.GONE
    }

    fun showGameReport() {
        (findViewCached(R.id.count_down_timer_view) as TcBFreezeCountdownView).visibility = View.GONE
        (findViewCached(R.id.tv_round_info) as TextView).visibility = View.GONE

        (findViewCached(R.id.tag_game_report) as CustomTagWithImage).visibility = View.VISIBLE
    }

    fun showCountdown() {
        (findViewCached(R.id.count_down_timer_view) as TcBFreezeCountdownView).visibility = View.VISIBLE
        (findViewCached(R.id.tv_round_info) as TextView).visibility = View.GONE

        (findViewCached(R.id.tag_game_report) as CustomTagWithImage).visibility = View.GONE
    }

    //GameWebViewListener Callback Methods
    override fun onGameStateLoaded() {
        // Callbacks may come from outside the main thread; posting keeps view changes and shared
        // state updates on the main handler.
        ThreadManager.getInstance().mainExecutor.handler.post {
            delegate?.onGameStateLoaded()
            (findViewCached(R.id.loader_spinner) as ProgressBar).visibility = View.GONE
            findViewCached(R.id.loader_overlay).visibility = View.GONE
        }
    }

    override fun onGamePlayEventReceived(payload: String) {
    }

    /**
     * Ignored after gameOver. With lifeCount 3, the third end raises currentRound to 4, which
     * exceeds 3 and ends play; earlier ends update the text, for example to round 2.
     */
    override fun onGameStateEnded(score: Int) {
        ThreadManager.getInstance().mainExecutor.handler.post {
            if (!gameOver) {

                gameRunning = false
                //show score based on game
                gameData?.let {
                    if (it.lifeCount > 0) {
                        currentRound += 1
                        if (currentRound > lifeCount) {
                            gameOver = true
                            cancelTimers()
                            setOverlayVisible(false)
                            state = GameState.removed
                            showFinalMessage() // show final message and exit after the finish delay
                        } else {
                            setRoundText(currentRound, lifeCount)
                        }
                    }
                }
                // Runs on every accepted end, including the last round, so its result tag is shown
                // before the final message.
                showScoreResult(score)
                gameData?.let {
                    // A single-life game ends play on its first end, whatever the round count.
                    if (it.isSingleLifeGame) {
                        gameOver = true
                        cancelTimers()
                        setOverlayVisible(false)
                        state = GameState.removed
                        showFinalMessage() // show final message and exit after the finish delay
                    }
                }
            }
        }
    }

    /**
     * Always kept as pendingScore for time-up; shown at once only when the game asks for updates
     * on each callback.
     */
    override fun onScoreUpdated(score: Int) {
        ThreadManager.getInstance().mainExecutor.handler.post {
            pendingScore = score
            gameData?.let {
                if (it.shouldUpdateScoreOnCallback()) {
                    showScoreResult(score)
                }
            }
        }
    }

    override fun onEvaluateScoreResult(score: Int) {
        ThreadManager.getInstance().mainExecutor.handler.post {
            // A score result is ignored unless the game is running or a score was requested at
            // time-up, so a late evaluation cannot finish the game twice.
            if (gameRunning || scoreRequested) {
                scoreRequested = false
                // Only a higher score changes bestScore; finishGame runs either way.
                if (score > bestScore) {
                    bestScore = score
                    setScoreText(null, bestScore)
                }
                finishGame()
            }
        }
    }

    override fun onEvaluateScoreResultWithPayload(payload: String) {
    }

    override fun onGameStateStartedWithPayload(payload: String) {
    }

    override fun onGameStateDisconnected() {
    }

    override fun onGameStateStarted() {
        ThreadManager.getInstance().mainExecutor.handler.post {
            gameRunning = true
            // Clears the previous round's score, so time-up before a new report triggers an
            // evaluation instead.
            pendingScore = -1
            // Round info is shown only when state is not running, and hidden again for games
            // without rounds.
            if (state != GameState.running) {
                showRoundInfo()
                if (!roundInfoShown) {
                    (findViewCached(R.id.tv_round_info) as TextView).visibility = View.GONE
                }
            }
        }
    }

    override fun onGamePlayersStateReceived(payload: String) {
    }

    override fun onGamePlayerTurn(payload: String) {
    }

    override fun onGameStateReset() {
    }

    override fun onGameStatematchFailed() {
    }

    override fun onUrlLoadingFailed() {
    }

    override fun onPageFinished() {
    }

    /**
     * Casts the first auditionData entry; the game's lifeCount and countDownTime then replace the
     * current values.
     */
    fun setAuditionEventData(auditionEvent: AuditionEvent?) {
        this.auditionEvent = auditionEvent
        this.auditionEvent?.auditionData?.let { data ->
            gameData = data[0] as GameOnAuditionData
        }
        gameData?.let {
            lifeCount = it.lifeCount
        }
        gameData?.let {
            countDownTime = it.countDownTime
        }
    }

    fun setListener(listener: IGameOnDelegate) {
        delegate = listener
    }

    /**
     * True hides the overlay; false shows it and blocks touches on the web view.
     */
    fun setOverlayVisible(toHide: Boolean) {
        if (toHide) {
            findViewCached(R.id.overlay_webview).visibility = View.GONE
        } else {
            showOverlay()
        }
    }

    /**
     * Waits 2 s, then takes the screenshot before the web view is released and the delegate gets
     * bestScore; nulling gameWebView makes later calls on it no-ops.
     */
    private fun finishGame() {
        finishTimer?.cancel()
        finishTimer = object : CountDownTimer(2000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                delegate?.takeScreenShot() // Capture screenShot and call gameEnd
                cancelTimers()
                gameWebView?.release()
                gameWebView = null
                delegate?.onGameEnd(bestScore)
            }
        }
        finishTimer?.start()
    }

    /**
     * A score equal to the best counts as Bad Luck; while state is running only the best score
     * text changes and no tag is shown.
     */
    private fun showScoreResult(score: Int) {
        if (score > bestScore) {
            bestScore = score
            setScoreText(null, bestScore)
            if (state != GameState.running) {
                (findViewCached(R.id.tag_game_report) as CustomTagWithImage).showTag("Nice!", true)
                showGameReport()
            }
        } else if (state != GameState.running) {
            (findViewCached(R.id.tag_game_report) as CustomTagWithImage).showTag(
                "Bad Luck!",
                false
            )
            showGameReport()
        }
    }

    /**
     * With toShowCountDown the countdown view is shown instead of the round info text; either way
     * the score title becomes Final Score and the overlay blocks touches.
     */
    private fun showMessage(message: String, toShowCountDown: Boolean) {
        if (toShowCountDown) {
            showCountdown()
        } else {
            showRoundInfo()
            (findViewCached(R.id.tv_round_info) as TextView).text = message
        }
        setScoreText("Final Score:", null)
        setOverlayVisible(false) // block touches on the web view
    }

    private fun setRoundText(currentRound: Int, totalLives: Int) {
        (findViewCached(R.id.tv_round_info) as TextView).text = "Round $currentRound\\$totalLives"
    }

    /**
     * A null title or score leaves that text unchanged, as used for Best: with 0 and for Final
     * Score: with no number.
     */
    private fun setScoreText(title: String?, score: Int?) {
        if (title != null) {
            (findViewCached(R.id.tv_score_view_title) as TextView).text = title
        }
        if (score != null) {
            (findViewCached(R.id.tv_score_view_count) as TextView).text = AppUtils.formatNumber(score)
        }
    }

    /**
     * Each id is looked up once with findViewById and then served from the cache.
     */
    fun findViewCached(id: Int): View {
        val cache = viewCache ?: HashMap<Int, View>().apply {
            viewCache = this
        }
        return cache[id] ?: findViewById<View>(id).also { cache[id] = it }
    }
}
