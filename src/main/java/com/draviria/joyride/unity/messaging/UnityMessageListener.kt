/*
 * Pairs one FromUnityMessageHandler, for messages coming from Unity, with one
 * ToUnityMessageHandler, for commands going to Unity, and forwards each call to the matching side.
 * It also keeps the latest GameSummary, set by setGameSummary or restartGame. Each OnGameState
 * call hands that summary to the incoming handler, so state reports from Unity are handled against
 * it.
 */
package com.draviria.joyride.unity.messaging

import com.draviria.joyride.battle.model.GameSummary
import com.draviria.joyride.playground.helper.webview.GameWebViewListener
import com.draviria.joyride.playground.models.PlaygroundGame

/**
 * Routes messages between the app and Unity through [FromUnityMessageHandler] and [ToUnityMessageHandler].
 */


class UnityMessageListener {

  val fromUnityMessageHandler = FromUnityMessageHandler()
  val toUnityMessageHandler = ToUnityMessageHandler()

  /**
   * ToUnityMessageHandler.restartGame receives this same object and writes roundCount into it. The
   * field is null after restartGame() is called without a summary.
   */
  private var currentGameSummary: GameSummary? = null

  val currentUnityMessageState: String
    get() = fromUnityMessageHandler.getCurrentUnityState()

  fun setGameSummary(gameSummary: GameSummary?) {
    currentGameSummary = gameSummary
  }


  // ----------- GAME LOAD -----------
  fun resetUnity() {
    // Both sides are reset: the incoming handler is cleaned up, and the outgoing one sends CleanUp
    // to Unity and then forgets its game.
    fromUnityMessageHandler.cleanUp()
    toUnityMessageHandler.resetGame()
  }

  fun unLoad(){
    toUnityMessageHandler.unLoad()
  }

  fun initGame(gameWebViewListener: GameWebViewListener, game: PlaygroundGame) {
    fromUnityMessageHandler.initGame(gameWebViewListener,game)
    // Both handlers receive the same game, so outgoing payloads and incoming state handling refer
    // to one game.
    toUnityMessageHandler.initGame(game =game )
  }

  fun initGame(game: PlaygroundGame) {
    fromUnityMessageHandler.initGame(game)
    toUnityMessageHandler.initGame(game)
  }

  fun startGamePlay() {
    toUnityMessageHandler.startGamePlay()
  }

  // ----------- GAME PLAY -----------
  fun pauseGame() {
    toUnityMessageHandler.pauseGame()
  }

  fun resumeGame() {
    toUnityMessageHandler.resumeGame()
  }

  fun restartGame(summary: GameSummary? = null) {
    currentGameSummary =  summary
    toUnityMessageHandler.restartGame(summary)
  }

  fun evaluateScore() {
    toUnityMessageHandler.evaluateScore()
  }

  fun cleanUpTheGame() {
    toUnityMessageHandler.cleanUp()
  }

  // ----------- UNITY OPERATIONS -----------

  fun OnGameState(gameState: String?, data: String?, message: String) {
    fromUnityMessageHandler.OnGameState(currentGameSummary,gameState, data, message)
  }

  fun OnGameState(gameState:String?, data:String?, code:Int) {
    fromUnityMessageHandler.OnGameState(currentGameSummary,gameState, data, code)
  }

  fun onDownloadState(assetName: String, state: String, progress: Float, error: Long, message: String) {
    fromUnityMessageHandler.onDownloadState(
        assetName, state, progress, error, message
    )
  }

  fun setGameListenerCallback(gameWebViewListener: GameWebViewListener) {
    fromUnityMessageHandler.setCallbackListener(gameWebViewListener)
  }

}
