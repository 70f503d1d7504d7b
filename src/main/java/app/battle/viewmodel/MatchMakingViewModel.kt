/*
 * Holds the matchmaking screen's chosen battle and game and passes each action to the shared
 * communication handler and battle flow handler. setBattleData stores the data only here;
 * syncBattleData copies it into the communication handler, and that copy must happen before
 * startBattle because subscribeToBattle reads the handler's own fields. Server outcomes arrive
 * through the handler's LiveData, and the screen calls onMatchFound, onPartialMatchFound or
 * onMatchNotFound to update the session and channels.
 */
package app.battle.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.draviria.joyride.AppManager
import com.draviria.joyride.battle.model.BattleEvent
import com.draviria.joyride.battle.model.GameSession
import com.draviria.joyride.diff.local.enums.EngineType
import com.draviria.joyride.diff.local.enums.GameMode
import com.draviria.joyride.playground.models.PlaygroundGame

import app.battle.analytics.BattleFlowHandler
import app.battle.communication.BattleCommunicationHandler
import app.battle.communication.GameInitRunnable
import app.battle.model.BattleStep
import app.concurrent.ThreadManager
import app.playground.state.PlaygroundState
import app.util.Utils

class MatchMakingViewModel : ViewModel() {

    /**
     * Both handlers are looked up lazily and may be null, so each call below does nothing when
     * they are missing.
     */
    private val communicationHandler: BattleCommunicationHandler? by lazy { Utils.getRouter("AppManager.getInstance()")}
    private val gameFlowHandler: BattleFlowHandler? by lazy { Utils.getManager("AppManager.getInstance()") }

    private var battleEvent: BattleEvent? = null
    private var playgroundGame: PlaygroundGame? = null

    init {
        // MATCH_NOT_FOUND is kept so a new screen still sees the last search failed; any other
        // state restarts at MATCH_INIT.
        if (communicationHandler?.currentState != "MATCH_NOT_FOUND") {
            communicationHandler?.currentState = "MATCH_INIT"
        }
    }

    fun setBattleData(battleEvent: BattleEvent?, playgroundGame: PlaygroundGame?) {
        this.battleEvent = battleEvent
        this.playgroundGame = playgroundGame
    }

    fun getCurrentState(): String? = communicationHandler?.currentState
    fun getGameSession(): GameSession? = gameFlowHandler?.gameSession
    fun getCurrentStateLiveData(): MutableLiveData<Pair<String, Map<String, Any>?>>? = communicationHandler?.messageLiveData

    fun startGamePlay() {
        gameFlowHandler?.moveToStep(BattleStep.BATTLE_GAMEPLAY)
    }
    fun endBattle() {
        gameFlowHandler?.moveToStep(BattleStep.BATTLE_ENDS)
    }
    fun setCurrentState(currentState : String) {
        this.communicationHandler?.currentState = currentState
    }
    /**
     * The handler is reset first, while it still holds its battle data for unsubscribing, then
     * flow cleanup runs and the local data is cleared.
     */
    fun cancelBattle() {
        communicationHandler?.reset()
        gameFlowHandler?.cleanup(false)
        clearBattleData()
    }

    fun startBattle() {
        gameFlowHandler?.initBattle(battleEvent, playgroundGame)
        communicationHandler?.subscribeToBattle()
    }

    fun stopListening() {
        communicationHandler?.unsubscribeFromMatch()
    }

    fun syncBattleData() {
        communicationHandler?.apply {
            this.battleEvent = this@MatchMakingViewModel.battleEvent
            this.playgroundGame = this@MatchMakingViewModel.playgroundGame
        }
    }

    fun checkGameDownloaded(): Boolean {
        // A null engine type or a non-Unity game counts as ready; a Unity game not yet downloaded
        // moves the flow to DOWNLOAD_ASSETS and returns false.
        playgroundGame?.engineType?.let { engineType ->
            if (engineType == EngineType.UNITY) {
                val isDownloaded = AppManager.getInstance().unityManager.isGameDownloaded(playgroundGame)
                if (!isDownloaded) {
                    gameFlowHandler?.moveToStep(BattleStep.DOWNLOAD_ASSETS)
                    return false
                }
            }
        }
        return true
    }

    fun onMatchFound(params: Map<String, Any>?) {
        // Run the game init step for the communication handler on the main thread
        communicationHandler?.let {
            // Posted rather than run directly, so it runs on the main thread after the rest of
            // this method.
            ThreadManager.getInstance().mainExecutor.handler.post(GameInitRunnable(it))
        }
        // Stop listening to normal match making channel
        stopListening()
        // Update session
        gameFlowHandler?.gameSession?.onMatchFound(params)
        // Set session info
        params?.let {
            // Both keys are required whenever params is present; a missing key or a non-String
            // value makes the cast throw.
            val server = it["tg8_srv_addr"] as String
            val sessionId = it["gSessionId"] as String
            gameFlowHandler?.setSessionInfo(server, sessionId)
        }
    }

    fun onPartialMatchFound(params: Map<String, Any>?) {
        gameFlowHandler?.gameSession?.onPartialMatchFound(params)
    }

    fun onGameUpdate(updateCode: Int) {
        gameFlowHandler?.apply {
            // Uses the flow handler's own battle event and selected game, not this view model's;
            // setting the LiveData value requires the main thread.
            biHandler?.setGameContext(battleEvent, selectedGame)
            stateLiveData.value = PlaygroundState.GAME_ON_DATA_UPDATE
        }
    }

    fun onMatchNotFound() {
        communicationHandler?.apply {
            // This state survives into the next view model's init, which does not overwrite it.
            postCommand("MATCH_NOT_FOUND", null)
            unsubscribeFromMatch()
        }
    }

    fun clearBattleData() {
        battleEvent = null
        playgroundGame = null
    }

    fun hasSinglePlayerVersion(): Boolean {
        // True only for PVP_FREE games whose genre also has a SINGLE_PLAYER entry in local game
        // data.
        if(playgroundGame?.gameMode == GameMode.PVP_FREE){
            playgroundGame?.let {
                AppManager.getInstance().dataManager.localDataHandler.run {
                    if(gameService.getGameByIdAndMode(it.genre, GameMode.SINGLE_PLAYER) != null){
                        return true
                    }
                }
            }
        }
        return false
    }
}
