package core.shared.app.playground.ui.single.fragment

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.challenge.ChallengeRefreshViewModel
import app.concurrent.ThreadManager
import app.game.webview.GameWebViewHandler
import app.playground.config.PlaygroundConfig
import app.playground.flow.PlaygroundFlowEvent
import app.support.PreferenceStore
import app.util.Utils
import com.draviria.joyride.AppManager
import com.draviria.joyride.R
import com.draviria.joyride.battle.view.activity.GameOnActivity
import com.draviria.joyride.diff.local.enums.EngineType
import com.draviria.joyride.diff.local.enums.GameMode
import com.draviria.joyride.playground.helper.webview.GameWebViewListener
import com.draviria.joyride.playground.models.PlaygroundGame
import com.draviria.joyride.playground.models.PlaygroundGameResultData

/**
 * A single-player game: the activity's game view (web or Unity) plays the game, and its end hands
 * the score to the playground flow, which shows the result.
 */
class BaseGameFragment : Fragment(), GameWebViewListener {

    lateinit var playgroundGame: PlaygroundGame
    val audioManager by lazy { context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager }
    private var gameWebViewHandler: GameWebViewHandler? = null
    private var highestScore = 0
    private var ended = false
    private var viewModel: ChallengeRefreshViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_single_game, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playgroundGame = requireArguments().getParcelable("PLAYGROUND_GAME")!!
        viewModel = ViewModelProviders.of(this).get(ChallengeRefreshViewModel::class.java)
        val sound = view.findViewById<ImageButton>(R.id.btn_sound)
        if (playgroundGame.shouldHideMuteButton) {
            sound.visibility = View.GONE
        } else {
            sound.isSelected = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) == 0
            sound.setOnClickListener { toggleSound(it as ImageButton) }
        }
        view.findViewById<ImageView>(R.id.img_back_button).setOnClickListener { onBackPressed() }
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

    override fun onDestroyView() {
        gameWebViewHandler?.release()
        (activity as? GameOnActivity)?.detachWebView()
        super.onDestroyView()
    }

    /** Leaving ends the game without a result. */
    fun onBackPressed() {
        if (ended) return
        ended = true
        Utils.getFlow("AppManager.getInstance()").loadChallenges.onGameEnded()
    }

    private fun toggleSound(button: ImageButton) {
        val audio = audioManager ?: return
        button.isSelected = !button.isSelected
        if (button.isSelected) {
            PreferenceStore.putInt("VOLUME_LEVEL", audio.getStreamVolume(AudioManager.STREAM_MUSIC))
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
        } else {
            audio.setStreamVolume(AudioManager.STREAM_MUSIC,
                PreferenceStore.getInt("VOLUME_LEVEL", audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), 0)
        }
        PreferenceStore.putBoolean("IS_GAME_IN_MUTE", button.isSelected)
    }

    /** The final score goes to the result screen with the configured games to try next. */
    private fun finishGame(score: Int) {
        ThreadManager.getInstance().mainExecutor.handler.post {
            if (ended || !isAdded) return@post
            ended = true
            if (score > highestScore) highestScore = score
            val gameService = AppManager.getInstance().dataManager.localDataHandler.gameService
            val suggested = PlaygroundConfig.INSTANCE.suggestedGames
                .filter { it != playgroundGame.genre }
                .mapNotNull { gameService.getGameByIdAndMode(it, GameMode.SINGLE_PLAYER) }
            // the score goes to the game's leaderboard, as the battle game's does; once it is in,
            // friends' challenges it beats are fetched again (as the single game's ScoreSubmitCallback)
            Utils.getFlow("AppManager.getInstance()").challengesHolder.submitScore(playgroundGame.genre, score.toLong()) {
                if (it != null) viewModel?.refreshChallenges(playgroundGame.genre, score.toLong())
            }
            val flow = Utils.getFlow("AppManager.getInstance()").loadChallenges
            flow.gameResultData = PlaygroundGameResultData(score, highestScore, playgroundGame, suggested)
            flow.pushEvent(PlaygroundFlowEvent.PlaygroundGameResult)
        }
    }

    override fun onGameStateLoaded() {
        if (playgroundGame.engineType == EngineType.UNITY) {
            AppManager.getInstance().unityManager.unityMessageListener.startGamePlay()
        } else {
            gameWebViewHandler?.startGamePlay(playgroundGame.genre)
        }
    }

    override fun onScoreUpdated(score: Int) {
        if (score > highestScore) highestScore = score
    }

    override fun onGameStateEnded(score: Int) = finishGame(score)

    override fun onEvaluateScoreResult(score: Int) = finishGame(score)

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
}
