/*
 * Sends commands from the app to Unity, each as a UnitySendMessage call to the JoyrideGame object
 * with a method name and a string payload. initGame stores the current game, which the other calls
 * read through genre and isSingleLife for their logs and payloads, and resetGame clears it.
 * restartGame and sendGamePlayEvent turn model objects into JSON with the shared Gson instance,
 * while the other commands send an empty string or a fixed JSON literal.
 */
package com.draviria.joyride.unity.messaging

import app.support.AppUtils
import com.draviria.joyride.AppManager
import com.draviria.joyride.GsonParser
import com.draviria.joyride.battle.model.GamePlayEvent
import com.draviria.joyride.battle.model.GameSummary
import com.draviria.joyride.playground.models.PlaygroundGame
import com.draviria.joyride.unity.UnityConstantsKt.handleLog
import com.unity3d.player.UnityPlayer

class ToUnityMessageHandler {

  var game: PlaygroundGame?=null

  /**
   * Falls back to an empty string when no game is set, so the log lines can still be built.
   */
  private val genre get() = game?.genre ?: ""
  /**
   * True only when a game is set and it reports single life; a null game counts as false.
   */
  private val isSingleLife get() = game?.isSingleLifeGame() == true

  fun initGame(game: PlaygroundGame?) {
    this.game = game
    handleLog("initGame called with $genre")
    UnityPlayer.UnitySendMessage(
        "JoyrideGame",
        "InitGame",
        AppManager.getInstance().unityManager.getPayload()
    )


  }

  fun startGamePlay() {
    handleLog("startGamePlay called with $genre")
    AppUtils.sendClientLog("UnityAndroid::startGamePlay::$genre",    true)
    // A single-life game sends {"singleLifeGame":true}; every other case, including no game at
    // all, sends an empty JSON object.
    val payload = if (isSingleLife) "{\"singleLifeGame\":true}" else "{}"
    UnityPlayer.UnitySendMessage("JoyrideGame", "StartGamePlay", payload)
  }

  fun pauseGame() {
    handleLog("pauseGame called with  $genre")
    UnityPlayer.UnitySendMessage("JoyrideGame", "PauseGame", "")
  }

  fun resumeGame() {
    handleLog("resumeGame called with  $genre")
    UnityPlayer.UnitySendMessage("JoyrideGame", "ResumeGame", "")
  }

  fun restartGame(summary: GameSummary? = null): Unit {
    val payload: String
    if (summary != null) {
      // The caller's summary object is changed in place, and roundCount becomes -1 when no game is
      // set.
      summary.roundCount = game?.roundCount ?: -1
      handleLog("restartGame called with  ${GsonParser.getInstance().gson.toJson(summary)}")
      payload = GsonParser.getInstance().gson.toJson(summary)
    }
    else {
      val gameSummary = GameSummary()
      handleLog("restartGame called with  ${GsonParser.getInstance().gson.toJson(gameSummary)}")
      gameSummary.roundCount = game?.roundCount ?: -1
      payload = GsonParser.getInstance().gson.toJson(gameSummary)
    }
    AppUtils.sendClientLog("UnityAndroid::restartGame::$genre::$payload",    true)
    UnityPlayer.UnitySendMessage("JoyrideGame", "Restart", payload)
  }

  fun evaluateScore() {
    handleLog("evaluateScore called with  $genre")
    UnityPlayer.UnitySendMessage("JoyrideGame", "EvaluateScore", "")
  }

  fun cleanUp() {
    handleLog("cleanUp called with $genre")
    UnityPlayer.UnitySendMessage("JoyrideGame", "CleanUp", "")
  }

  fun resetGame() {
    // cleanUp runs before game is cleared, so its log line still carries the genre.
    cleanUp()
    game = null
  }

  fun unLoad() {
    handleLog("unLoad called with $genre")

  }

  fun sendGamePlayEvent(event: GamePlayEvent) {
    val payload = GsonParser.getInstance().gson.toJson(event)
    handleLog("sendGamePlayEvent called with  $genre $payload")
    UnityPlayer.UnitySendMessage("JoyrideGame", "OnGamePlayEventFromJoyride", payload)
  }
}
