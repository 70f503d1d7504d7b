/*
 * Connects the battle screens to a streaming messaging client. It subscribes to a per-battle
 * player channel, receives server messages and subscription or disconnect callbacks as that
 * client's listener, and keeps a string state. Every command is republished as a command and
 * payload pair through LiveData on the main thread. ensureClient must run before subscribing so
 * that this object is the client's listener, and reset, leaveBattleChannel and
 * unsubscribeFromMatch clear that listener again. Every posted command except GAME_EVENT becomes
 * currentState, and onSubscribe also reads that state to ignore subscriptions that arrive after a
 * match has progressed.
 */
package app.battle.communication

import androidx.lifecycle.MutableLiveData

import com.draviria.joyride.AppManager
import com.draviria.joyride.battle.lightstreamer.ILSMessagingClient
import com.draviria.joyride.battle.listener.IBattleLSMessagingListener
import com.draviria.joyride.battle.model.BattleEvent
import com.draviria.joyride.playground.models.PlaygroundGame

import app.adjust.request.Notification
import app.battle.analytics.BattleFlowHandler
import app.battle.analytics.JoyrideUtils
import app.lightstreamer.BattleLsClient
import app.battle.mode.BattleChannelType
import app.battle.model.BattleStep
import app.concurrent.ThreadManager
import app.gameshow.host.ChannelDefs.ChannelType

import com.lightstreamer.client.Subscription
import org.greenrobot.eventbus.EventBus

class BattleCommunicationHandler : IBattleLSMessagingListener {

    private val logTag = "Battle:CommHandler"
    /**
     * Replaced by ensureClient whenever it is null or its class is not exactly BattleLsClient.
     */
    @JvmField var lsClient: ILSMessagingClient? = null
    @JvmField var subscribedChannelKey: String? = null

    @JvmField var battleEvent: BattleEvent? = null
    @JvmField var playgroundGame: PlaygroundGame? = null

    /**
     * Read and written by the view model too, so it is shared state across screens.
     */
    @JvmField var currentState: String = "MATCH_INIT"
    /**
     * Each value pairs a command with its server payload, or null for locally posted commands.
     */
    @JvmField val messageLiveData = MutableLiveData<Pair<String, Map<String, Any>?>>()

    // Handlers
    val matchMakingHandler by lazy { MatchMakingHandler() }
    val privateMatchMakingHandler by lazy { BattleSessionHelper() }
    val gamePlayHandler by lazy { OpponentWaitHandler() }
    /**
     * Resolved once, on first access, from the app logger's session, and may be null, so every use
     * is null-safe.
     */
    val gameFlowHandler: BattleFlowHandler? by lazy { AppManager.getInstance().logger.session }

    // --- State & Lifecycle ---

    fun reset() {
        // Must run before the fields are cleared, because the unsubscribe builds its item from
        // battleEvent and playgroundGame.
        unsubscribeFromMatch()
        playgroundGame = null
        battleEvent = null
        subscribedChannelKey = null
        currentState = "MATCH_INIT"
        postCommand(currentState, null)
        leaveBattleChannel()
    }

    fun subscribeToBattle() {
        ensureClient()
        val battleId = battleEvent?.battleId
        // Without a game genre, or without a battle id, nothing is subscribed and the state stays
        // as it was.
        val gameId = playgroundGame?.genre ?: return
        battleId?.let { id ->
            currentState = "CONNECTING"
            // The item is built from "$gameId-$battleId", so gameId "g1" and battle id 42 give
            // "g1-42" before the channel prefix is applied.
            val subscription = createPvpPlayerSubscription(gameId, id.toLong())
            lsClient?.subscribe(subscription, ChannelType.PVP_PLAYER.channelPrefix)
        }
    }

    fun sendServerMessage(message: MutableMap<String, Any>) {
        lsClient?.sendMessageToServer(message, false, null, null)
    }

    // --- Internal Logic ---

    fun initMessagingClient() = ensureClient()

    private fun ensureClient() {
        val client = lsClient
        // The class is compared exactly, so a subclass of BattleLsClient would also be swapped for
        // the room helper.
        if (client == null || client.javaClass != BattleLsClient::class.java) {
            lsClient = AppManager.getInstance().getRoomHelperInstance()
        }
        // Set on every call, so this re-attaches the listener after reset or an unsubscribe has
        // cleared it.
        lsClient?.setListener(this)
    }

    // --- IBattleLSMessagingListener ---

    override fun handleMessage(dataFromServer: Map<String, Any>, executeNow: Boolean, itemName: String) {
        // Throws if COMMAND is missing or is not a String.
        val command = dataFromServer["COMMAND"] as String

        "Command received from server: $command"

        if (command == "GAME_START") {
            // Pending opponent-wait callbacks are cancelled before observers hear of the start.
            gamePlayHandler.cancelPendingCallbacks()
        }

        if (command != "GAME_EVENT") {
            currentState = command
        }

        postCommand(command, dataFromServer)
    }

    override fun onSubscribe(channelPrefix: String) {
        "Subscribe successful prefix: $channelPrefix"
        when (channelPrefix) {
            ChannelType.PVP_PLAYER.channelPrefix -> {
                // If matching has already progressed, a late subscribe must not roll the state
                // back, so only the session's matchId is cleared and nothing is posted.
                if (currentState == "PARTIAL_MATCH" ||
                    currentState == "MATCH_FOUND_N" ||
                    currentState == "MATCH_FOUND") {

                    gameFlowHandler?.gameSession?.matchId = null
                    return
                }
                currentState = "MATCH_MAKING_CHANNEL_SUBSCRIBED"
                val matchMakingStartEvent = Notification.MatchmakingBattleStart()
                EventBus.getDefault().post(matchMakingStartEvent)

                "Start Match making: currentState: $currentState"
                // During gameplay, matchmaking starts right away; otherwise observers are told
                // that the channel is ready.
                if(gameFlowHandler?.getCurrentStep() == BattleStep.BATTLE_GAMEPLAY){
                    matchMakingHandler.startMatchMaking(null)
                } else {
                    postCommand(currentState, null)
                }
            }
            ChannelType.PRIVATE_PLAYER.channelPrefix -> {
                // Same guard as for the public channel, but the session's matchId is left
                // untouched.
                if (currentState == "PARTIAL_MATCH" ||
                    currentState == "MATCH_FOUND_N" ||
                    currentState == "MATCH_FOUND") {
                    // Interrupted
                } else {
                    currentState = "MATCH_MAKING_CHANNEL_SUBSCRIBED"
                    postCommand(currentState, null)
                }
            }
            ChannelType.PVP_SESSION.channelPrefix -> {
                currentState = "PLAYING"
                postCommand(currentState, null)
            }
        }
    }

    override fun onDisconnected(channel: BattleChannelType) {
        // Each channel cancels its own helper's pending work, then posts a distinct DISCONNECTED_*
        // command, which postCommand also makes the current state.
        when (channel) {
            BattleChannelType.GamePlay -> {
                gamePlayHandler.cancelPendingCallbacks()
                postCommand("DISCONNECTED_GAME_PLAY", null)
            }
            BattleChannelType.PrivateMatchMaking -> {
                privateMatchMakingHandler.reset()
                postCommand("DISCONNECTED_PVT_MATCH_MAKING", null)
            }
            BattleChannelType.MatchMaking -> {
                matchMakingHandler.cancelScheduledRetry()
                postCommand("DISCONNECTED_MATCH_MAKING", null)
            }
            else -> {}
        }
    }

    // --- Public Actions with ViewModel Responsibility ---

    fun leaveBattleChannel() {
        gamePlayHandler.cancelPendingCallbacks()
        // After this, no further callbacks reach this object until ensureClient runs again.
        lsClient?.setListener(null)
        // Without a session id, only the cancel and the detach take effect.
        val gameSessionId = gameFlowHandler?.gameSessionId ?: return
        val subscription = createPvpSessionSubscription(gameSessionId)
        lsClient?.unsubscribe(subscription)
    }

    fun unsubscribeFromMatch() {
        matchMakingHandler.cancelScheduledRetry()
        lsClient?.setListener(null)
        val id = battleEvent?.battleId
        // Uses the same genre and battle id as subscribeToBattle, so the same item is
        // unsubscribed.
        val gameId = playgroundGame?.genre ?: return
        id?.let { battleId ->
            val subscription = createPvpPlayerSubscription(gameId, battleId.toLong())
            lsClient?.unsubscribe(subscription)
        }
    }

    fun sendPvpRequest(message : MutableMap<String, in Any>) {
        // Nothing is sent without a match request, and a null pvpGameId is sent as an empty
        // string.
        gameFlowHandler?.matchRequest?.run {
            message["PVP_GAME_ID"] = pvpGameId ?: ""
            lsClient?.sendMessageToServer(message, false, null, null)
        }
    }

    fun sendMessage(message : MutableMap<String, Any>){
        lsClient?.sendMessageToServer(message, false, null, null)
    }

    // --- Communication Helpers ---

    fun postCommand(command: String, payload: Map<String, Any>?) {
        // The state changes at once on the caller's thread, while observers see the command only
        // after the main-thread post runs.
        if (command != "GAME_EVENT") {
            currentState = command
        }

        "currentCommand- $command active observer -${messageLiveData.hasActiveObservers()} has observer -${messageLiveData.hasObservers()}"
        // LiveData values may only be set on the main thread, so posting lets this be called from
        // any thread.
        ThreadManager.getInstance().mainExecutor.handler.post {
            messageLiveData.value = Pair(command, payload)
        }
    }

    companion object {
        /** The user's match-making channel of one battle and game. */
        @JvmStatic
        fun createPvpPlayerSubscription(gameId: String, battleId: Long) =
            Subscription("RAW", ChannelType.PVP_PLAYER.getItemName("$gameId-$battleId"), arrayOf("message", "timestamp"))

        /** The user's channel of one game session. */
        @JvmStatic
        fun createPvpSessionSubscription(gameSessionId: String?) =
            Subscription("RAW", ChannelType.PVP_SESSION.getItemName(gameSessionId), arrayOf("message", "timestamp"))
    }
}
