/*
 * Backs the battle result screen. It keeps the event and game of the finished battle and forwards
 * subscription, step and session calls to a flow handler and a communication handler, both fetched
 * lazily. requestRematch sends a GAME_REMATCH command and arms a timer. If the timer fires before
 * startGameplay cancels it, denyRematch runs as if the user had declined. onCleared also cancels
 * the timer so it cannot fire after the view model is gone. denyRematch tells the opponent,
 * unsubscribes and posts a marker message to the same LiveData that carries server messages to the
 * screen.
 */
package app.battle.viewmodel

import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.battle.analytics.BattleConfig
import app.battle.analytics.BattleFlowHandler
import app.battle.communication.BattleCommunicationHandler
import app.battle.model.BattleStep
import app.quest.UserManager
import app.support.AppUtils
import app.util.Utils
import app.wallet.deposit.ui.AddMoneyDialogFragment
import wallet.flow.EntryPoint
import com.draviria.joyride.AppManager
import com.draviria.joyride.GsonParser
import com.draviria.joyride.battle.model.BattleEvent
import com.draviria.joyride.battle.model.FinalBattleScoreModel
import com.draviria.joyride.battle.model.GameSession
import com.draviria.joyride.models.user.ExtendedUserModel
import com.draviria.joyride.playground.models.PlaygroundGame
import java.util.LinkedHashMap

class BattleResultViewModel : ViewModel() {

    var playgroundGame: PlaygroundGame? = null
    var battleEvent: BattleEvent? = null

    /**
     * Serves as the lazy initializer for mBattleFlowHandler. lazy caches the first result even
     * when it is null, so a handler missing on first access stays null for the life of this view
     * model.
     */
    private object BattleFlowHandlerFactory :
        () -> BattleFlowHandler? {
        override fun invoke(): BattleFlowHandler? {
            return Utils.getManager(
                "AppManager.getInstance()"
            )
        }
    }

    val mBattleFlowHandler: BattleFlowHandler? by lazy(
        BattleFlowHandlerFactory
    )

    /**
     * Serves as the lazy initializer for mBattleCommunicationHandler, with the same caching of a
     * null result as the flow handler factory.
     */
    private object CommunicationHandlerFactory :
        () -> BattleCommunicationHandler? {
        override fun invoke(): BattleCommunicationHandler? {
            return (Utils.getRouter(
                "AppManager.getInstance()"
            ))
        }
    }

    val mBattleCommunicationHandler: BattleCommunicationHandler? by lazy(
        CommunicationHandlerFactory
    )

    /**
     * These values are passed to fillMatchRequest by requestRematch, so they need to be set first;
     * resetBattleData clears them again.
     */
    fun setBattleData(
        battleEvent: BattleEvent?,
        playgroundGame: PlaygroundGame?
    ) {
        this.battleEvent = battleEvent;
        this.playgroundGame = playgroundGame;
    }

    fun startCommunication() {
        mBattleCommunicationHandler?.subscribeToBattle();
    }

    fun stopCommunication() {
        mBattleCommunicationHandler?.unsubscribeFromMatch();
    }

    fun endBattle() {
        mBattleFlowHandler?.moveToStep(BattleStep.BATTLE_ENDS)
    }

    fun getRoomId(): String? {
        return mBattleCommunicationHandler?.currentState;
    }

    fun getFinalScore(): FinalBattleScoreModel? {
        return mBattleFlowHandler?.gameSession?.finalBattleScore
    }

    fun getResultLiveData(): MutableLiveData<Pair<String, Map<String, Any>?>>? {
        return mBattleCommunicationHandler?.messageLiveData;
    }

    fun getBattleId(): String? {
        return mBattleCommunicationHandler?.subscribedChannelKey;
    }

    /**
     * This uses a non-null assertion, so it throws if the flow handler could not be resolved,
     * while getBattleId returns null in that case.
     */
    fun getBattleIdFromFlow(): String? {
        return mBattleFlowHandler!!.gameSessionId;
    }

    fun getGameSession(): GameSession? {
        return mBattleFlowHandler?.gameSession
    }


    /**
     * A Handler created without a looper binds to the creating thread's looper, so the rematch
     * timeout runs on that thread.
     */
    private val handler = Handler()


    /**
     * removeCallbacks drops every pending post of the task and has no effect when none is pending.
     */
    fun cancelRematchTimeout() {
        handler.removeCallbacks(rematchTimeoutTask)
    }

    override fun onCleared() {
        cancelRematchTimeout()
        super.onCleared()
    }

    /**
     * On timeout, the denial is sent to the server and GAME_REMATCH_DENIED_COMMAND_LOCALLY is
     * posted instead of GAME_REMATCH_DENIED.
     */
    private val rematchTimeoutTask = Runnable {
        denyRematch(true, true)
    }

    /**
     * Returns null when the session or its streak model is missing, and throws if the flow handler
     * could not be resolved.
     */
    fun isRematch(): Boolean? {
        return mBattleFlowHandler!!.gameSession?.battleStreakModel?.isRematch
    }

    /**
     * The match request is filled, a rematch command is sent when possible, and the timeout is
     * armed in every case. A configured wait of 15 seconds becomes 15000 ms. Calling this twice
     * posts the task twice, and a single cancel removes both posts.
     */
    fun requestRematch() {
        mBattleFlowHandler?.fillMatchRequest(
            battleEvent,
            playgroundGame
        )

        mBattleCommunicationHandler?.matchMakingHandler?.let { matchMakingHandler ->
            val currentGame: PlaygroundGame? =
                matchMakingHandler.flowHandler.gameSession?.getCurrentGame()
            val opponentUserId: Long? =
                matchMakingHandler.flowHandler.gameSession?.opponentInfo?.userId

            // The command is sent only when both the current game and the opponent id are known;
            // otherwise the request still times out into a denial.
            if (currentGame != null && opponentUserId != null) {
                // The map starts with COMMAND set to GAME_REMATCH and is cast to a mutable map so
                // the remaining keys can be added. The current user is sent as a Gson JSON string
                // of an ExtendedUserModel.
                val mapToSendOnMatchMaking = (Utils.newLinkedMapTwo(
                    "COMMAND",
                    "GAME_REMATCH"
                ) as MutableMap<String, Any?>).also {
                    val extendedUserModel = ExtendedUserModel()
                    extendedUserModel.initWithUserModel(UserManager.getInstance().userModel)
                    val jsonExtendedUserModel = GsonParser.getInstance().gson.toJson(extendedUserModel)
                    it.put("EXTD_USER_MODEL", jsonExtendedUserModel)
                    it.put("opponent_user_id", opponentUserId)
                    it.put(
                        "appVersion",
                        "4.1.6"
                    )
                    it.put(
                        "platform",
                        "Android"
                    )
                    // The game mode name is null when the game has no mode.
                    it.put("gameMode", currentGame.gameMode?.name)
                }

                matchMakingHandler.communicationHandler?.sendPvpRequest(
                    mapToSendOnMatchMaking
                );
            }
        }

        // the configured timeout is in seconds
        handler.postDelayed(
            rematchTimeoutTask,
            BattleConfig.accessor.getRematchResponseWaitingTime().toLong() * 1000
        );


    }

    /**
     * The dialog is shown on the current activity, and the cast throws if that activity is not an
     * AppCompatActivity.
     */
    fun showDepositDialog() {
        val activity = AppUtils.getCurrentActivity() as AppCompatActivity
        val supportFragmentManager = activity.supportFragmentManager
        val dialogFragment: AddMoneyDialogFragment = AddMoneyDialogFragment.newInstance(
            EntryPoint.CONTEST_FLOW.name
        )
        dialogFragment.show(supportFragmentManager, "DepositDialogFragment")
    }

    /**
     * keepPlayers is set before the step change, so the flow handler already sees it when it
     * handles the match making step.
     */
    fun requestMatchMaking() {
        mBattleFlowHandler?.keepPlayers = true
        mBattleFlowHandler?.moveToStep(BattleStep.BATTLE_MATCH_MAKING)
    }


    /**
     * A user refusal uses the defaults and posts GAME_REMATCH_DENIED; the timeout passes true,
     * true. With isSendToServer false, the method only unsubscribes and calls setUnusedText, and
     * it posts nothing.
     */
    fun denyRematch(
        isSendToServer: Boolean = true,
        showLayoutLocally: Boolean = false
    ) {

        // The denial is sent only when the opponent's user id is known.
        if (isSendToServer) mBattleCommunicationHandler?.matchMakingHandler?.let { matchMakingHandler ->
            matchMakingHandler.flowHandler?.gameSession?.opponentInfo?.userId?.let { opponentUserId ->
                val mapToSendOnMatchMaking = LinkedHashMap<String, Any>().also {
                    it.put("COMMAND", "GAME_REMATCH_DENIED")
                    it.put("USER_ID", AppUtils.getCurrentUserIdString())
                    it.put("opponent_user_id", opponentUserId)
                    it.put(
                        "appVersion",
                        "4.1.6"
                    )
                    it.put(
                        "platform",
                        "Android"
                    )
                }

                matchMakingHandler.communicationHandler?.sendPvpRequest(
                    mapToSendOnMatchMaking
                );
            }
        }
        // The unsubscribe happens in every call, after any denial has been sent.
        stopCommunication()

        getGameSession()?.opponentInfo?.let { opponentInfo ->

            mBattleFlowHandler?.setUnusedText(
                opponentInfo.userId.toString()
            )
        }

        if (isSendToServer) {
            if (showLayoutLocally) {
                // LiveData.setValue delivers synchronously and must be called on the main thread.
                mBattleCommunicationHandler?.messageLiveData?.setValue(
                    Pair(
                        "GAME_REMATCH_DENIED_COMMAND_LOCALLY",
                        null
                    )
                )
            } else {
                mBattleCommunicationHandler?.messageLiveData?.setValue(
                    Pair(
                        "GAME_REMATCH_DENIED",
                        null
                    )
                )
            }
        }

    }

    /**
     * The raw match data goes to the session first. Then the server address and session id are
     * read from it with non-null String casts, which throw if either key is missing. Finally, the
     * pending rematch timeout is cancelled before the step moves to gameplay.
     */
    fun startGameplay(data: Map<String, Any?>?) {
        mBattleFlowHandler?.gameSession?.onMatchFound(data)
        data?.let {
            val serverAddress = it["tg8_srv_addr"] as String
            val sessionId = it["gSessionId"] as String

            mBattleFlowHandler?.setSessionInfo(serverAddress, sessionId);
        }

        cancelRematchTimeout()
        mBattleFlowHandler?.moveToStep(BattleStep.BATTLE_GAMEPLAY)
    }

    /**
     * After this reset, a later requestRematch passes null event and game to fillMatchRequest.
     */
    fun resetBattleData() {
        playgroundGame = null
        battleEvent = null


    }
}
