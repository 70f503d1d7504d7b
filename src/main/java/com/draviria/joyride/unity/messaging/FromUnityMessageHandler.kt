/*
 * Receives state and download callbacks keyed by scene name and turns them into listener calls,
 * client logs and CDN timing events. Most callbacks are dropped unless UnityManager.shouleHandle
 * accepts the scene, so they act only for the game UnityManager currently holds. initGame should
 * run before loading finishes, because it stamps the request time that the loaded and
 * loadingFailed events measure against. Download states are forwarded to UnityManager's download
 * handler, and progress updates are posted to the main thread.
 */
package com.draviria.joyride.unity.messaging

import app.concurrent.ThreadManager
import app.device.AppEnvironment
import app.support.AppUtils
import com.draviria.joyride.AppManager
import com.draviria.joyride.battle.model.GameSummary
import com.draviria.joyride.playground.helper.webview.GameWebViewListener
import com.draviria.joyride.playground.models.PlaygroundGame

class FromUnityMessageHandler {

    var game: PlaygroundGame? = null

    var gameWebViewListener: GameWebViewListener? = null

    /**
     * Server milliseconds stamped by initGame. While this is still null, elapsed times subtract 0,
     * so they equal the whole current server time.
     */
    var gameLoadRequestTime: Long? = null

    /**
     * Changed only by the Int overload of OnGameState, for any non-null state that passes the
     * scene filter, including states it otherwise ignores.
     */
    var currentState: String = "loading"
    fun getCurrentUnityState() = currentState

    private fun handleLog(message: String) {
        AppEnvironment.instance.isNonProduction()
    }

    /**
     * String-payload variant: the scene filter runs before any logging, every state except
     * gamePlayEvent is sent as a client log, and currentState is left unchanged.
     */
    @Suppress("UNUSED_PARAMETER")
    fun OnGameState(
        gameSummary: GameSummary?,
        scene: String?,
        state: String?,
        message: String
    ){
        if(!AppManager.getInstance().unityManager.shouleHandle(scene)){ return }

        val stateMessage = "OnGameState::$state: $message"

        if(state!="gamePlayEvent") {
            AppUtils.sendClientLog(
                "UnityAndroid::${gameSummary?.genre}::${gameSummary?.gameSessionId}::${gameSummary?.roomName}:$state:$message", true
            )
        }

        when (state) {
            "start" -> gameWebViewListener?.onGameStateStartedWithPayload(message)
            "playersState" -> gameWebViewListener?.onGamePlayersStateReceived(message)
            "scoreAsync" -> gameWebViewListener?.onEvaluateScoreResultWithPayload(message)
            "gamePlayEvent" -> gameWebViewListener?.onGamePlayEventReceived(message)
            "log" -> {}
            else -> {}
        }
    }

    /**
     * Int variant: logging happens before the scene filter for any non-null state other than
     * score. engineLoaded is the one state let through for a scene that does not match.
     */
    @Suppress("unused")
    fun OnGameState(
        gameSummary: GameSummary?,
        scene: String?,
        state: String?,
        score: Int
    ) {
        if (state != null && state != "score") {
            handleLog("FromUnityCallbackHandler::OnGameState Scene:$scene State:$state Score:$score")
            AppUtils.sendClientLog(
                "UnityAndroid::${gameSummary?.genre}::${gameSummary?.gameSessionId}::${gameSummary?.roomName}:$state:$score",
                true
            )
        }

        val message = "OnGameState: $state"
        val shouldHandle = AppManager.getInstance().unityManager.shouleHandle(scene)

        if (!shouldHandle && state != "engineLoaded")
            return

        if (state != null)
            currentState = state

        when (state) {
            "disconnected" -> gameWebViewListener?.onGameStateDisconnected()
            "start" -> gameWebViewListener?.onGameStateStarted()
            "end" -> gameWebViewListener?.onGameStateEnded(score)
            "matchFailed" -> gameWebViewListener?.onGameStatematchFailed()
            "loaded" -> {
                // Load duration in milliseconds. For example, initGame at 10000 and loaded at
                // 12500 reports 2500.
                AppManager.getInstance().unityManager.fireCDNEvents(
                    "loaded",
                    AppUtils.getServerTimeMillis() - (gameLoadRequestTime ?: 0L)
                )
                gameWebViewListener?.onGameStateLoaded()
            }
            "loadingFailed" -> {
                AppManager.getInstance().unityManager.fireCDNEvents(
                    "loadFailed",
                    AppUtils.getServerTimeMillis() - (gameLoadRequestTime ?: 0L)
                )
                gameWebViewListener?.onUrlLoadingFailed()
            }
            "score" -> gameWebViewListener?.onScoreUpdated(score)
            "scoreAsync" -> gameWebViewListener?.onEvaluateScoreResult(score)
            "unloaded" -> {}
            "engineLoaded" -> AppUtils.isNeverEnabled()
            "reset" -> gameWebViewListener?.onGameStateReset()
            else -> {}
        }
    }

    @Suppress("UNUSED_PARAMETER")
    fun onDownloadState(
        scene: String?,
        state: String?,
        progress: Float?,
        responseTimeInMs: Long?,
        message: String
    ) {

        handleLog("onDownloadState called $scene state-$state %-$progress")
        if(!AppManager.getInstance().unityManager.shouleHandle(scene)){ return }

        // All handled states need a matching scene. alreadyDownloaded completes the download
        // without a CDN event, unlike downloadComplete.
        when (state) {
            "alreadyDownloaded" -> {
                AppManager.getInstance().unityManager.unityGameDownloadHandler.onDownloadComplete()
            }
            "downloadComplete" -> {
                AppManager.getInstance().unityManager.fireCDNEvents("downloadComplete", responseTimeInMs ?: 0L)
                AppManager.getInstance().unityManager.unityGameDownloadHandler.onDownloadComplete()
            }
            "downloadProgress" -> {
                // Turns the fraction into a whole percent by truncation, so 0.456 gives 45. That
                // value is sent as the extra info of a throttled CDN event.
                val assetCount = (progress?.let { it.toDouble() * 100.0 })?.toLong() ?: 0L
                AppManager.getInstance().unityManager.fireCDNEvents("downloadProgress", responseTimeInMs ?: 0L, assetCount.toString())

                // Rescales the raw fraction for the loader and caps it at 1. For example, 0.2
                // gives about 0.237, and 0.5 gives 1.015, which is capped to 1. A null progress
                // gives 0.
                var progress = progress?.let { it * 2.59375f - 0.2816f } ?: 0.0f
                if (progress > 1f) {
                    progress = 1f
                }
                // Snapshot taken so the posted block uses the value computed here. The loader
                // receives it times 100, so 0.237 shows as about 23.7.
                val updatedValue = progress
                ThreadManager.getInstance().mainExecutor.handler.post {
                    AppManager.getInstance().unityManager.unityGameDownloadHandler.uploadLoader(updatedValue * 100)
                }
            }
            "downloadFail" -> {
                AppManager.getInstance().unityManager.fireCDNEvents("downloadFail", responseTimeInMs ?: 0L, message)
                AppManager.getInstance().unityManager.unityGameDownloadHandler.onDownloadFailed()
            }
            else -> {}
        }
    }

    /**
     * Leaves gameLoadRequestTime and currentState as they are.
     */
    fun cleanUp() {
        gameWebViewListener = null
        game = null
    }

    fun initGame(
        gameWebViewListener: GameWebViewListener,
        game: PlaygroundGame,
    ) {
        this.gameWebViewListener = gameWebViewListener
        this.game = game
        this.gameLoadRequestTime = AppUtils.getServerTimeMillis()
        AppUtils.sendClientLog("UnityAndroid::${game.genre}:initGame/gameLoading", true)
    }

    /**
     * Unlike the other overload, this keeps whatever listener was set before, for example through
     * setCallbackListener.
     */
    fun initGame(game: PlaygroundGame) {
        this.game = game
        this.gameLoadRequestTime = AppUtils.getServerTimeMillis()
        AppUtils.sendClientLog("UnityAndroid::${game.genre}:initGame/gameLoading", true)
    }

    fun setCallbackListener(gameWebViewListener: GameWebViewListener) {
        this.gameWebViewListener = gameWebViewListener
    }
}
