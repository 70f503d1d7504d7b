/*
 * Coordinates one battle between the screen and the battle back end. setup picks a session
 * strategy, which sends connection, game-ready, score and result messages. A lazily resolved
 * communication handler holds the channel state, and a flow handler holds the battle step and the
 * game session. Incoming maps for match found, match ids, scores, abandonments and results are
 * unpacked here and applied to that session. Result lists are built locally by ranking the players
 * of an embedded game summary and splitting rewards among winners. setup must run before any call
 * that touches mGameSessionStrategy, since that lateinit field throws until it is assigned.
 */
package app.battle.viewmodel

import android.os.Handler

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.draviria.joyride.AppManager
import com.draviria.joyride.GsonParser
import com.draviria.joyride.battle.model.BattleEvent
import com.draviria.joyride.battle.model.EmbeddedGameBattleUser
import com.draviria.joyride.battle.model.EmbeddedGameSummary
import com.draviria.joyride.battle.model.GameReadyDataModel
import com.draviria.joyride.battle.model.GameSession
import com.draviria.joyride.battle.model.GameSessionPlayer
import com.draviria.joyride.battle.model.KiwiGameStatus
import com.draviria.joyride.battle.model.UserPvpSessionSummary
import com.draviria.joyride.diff.local.enums.GameMode
import com.draviria.joyride.models.AppParamModel
import com.draviria.joyride.models.GenericDialogModel
import com.draviria.joyride.playground.models.PlaygroundGame

import java.math.BigDecimal
import java.math.MathContext

import app.adjust.event.AdjustEventType
import app.battle.analytics.BattleConfig
import app.battle.analytics.BattleEventHandler
import app.battle.analytics.BattleFlowHandler
import app.battle.analytics.GamePlayHandler
import app.battle.analytics.PvpBattleEventHandler
import app.battle.communication.BattleCommunicationHandler
import app.battle.model.BattleStep
import app.valnorix.FriendActionManager
import app.quest.UserManager
import app.support.AppUtils
import app.util.Utils

class BattleViewModel : ViewModel() {

    /**
     * Null until setup and again after clearGame. handleGameResult and buildPvpSummary dereference
     * it with !!, so they need a non-null game.
     */
    private var currentGame: PlaygroundGame? = null
    /**
     * Supplies the battle id, reward, entry cost, currency and player count. buildResultList uses
     * it with !! for every game that is not PVP_FREE.
     */
    private var battleEvent: BattleEvent? = null
    /**
     * Set by startNewGame so that the battle is subscribed only once per round. Only onMatchFound
     * clears it, so repeated startNewGame calls while it is set only reset and disconnect the
     * session.
     */
    private var rematchPending: Boolean = false

    /**
     * Assigned only in setup. Every strategy call made before setup throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mGameSessionStrategy: BattleEventHandler

    /**
     * Resolved on first use and cached for the life of the view model, so every
     * getCommunicationHandler call returns the same instance, or the same null.
     */
    private val communicationHandlerLazy =
        lazy { Utils.getRouter("AppManager.getInstance()") }

    private val gameFlowHandlerLazy =
        lazy { Utils.getManager("AppManager.getInstance()") }

    fun setup(battleEvent: BattleEvent?, currentGame: PlaygroundGame?) {
        this.battleEvent = battleEvent
        this.currentGame = currentGame
        // A game whose session type is anything other than "IN_HOUSE", including a null type, gets
        // GamePlayHandler. A null game or an "IN_HOUSE" game gets PvpBattleEventHandler.
        mGameSessionStrategy = if (currentGame != null && currentGame.gameSessionType?.contentEquals("IN_HOUSE") != true) {
            GamePlayHandler(getCommunicationHandler())
        } else {
            PvpBattleEventHandler(getCommunicationHandler())
        }
    }

    fun startSession() {
        mGameSessionStrategy.connect()
    }

    fun cancelSession() {
        mGameSessionStrategy.disconnect()
    }

    fun onMatchFound(gameMap: Map<String, Any?>?) {
        // A found match ends any pending rematch, so a later startNewGame may subscribe to the
        // battle again.
        rematchPending = false
        getGameFlowHandler()?.gameSession?.onMatchFound(gameMap)
        gameMap?.let {
            // Both casts throw if the key is absent or holds a non-String. By that point the
            // session has already been told of the match.
            val address = it["tg8_srv_addr"] as String
            val id = it["gSessionId"] as String
            getGameFlowHandler()?.setSessionInfo(address, id)
        }
    }

    fun onPartialMatchFound(gameMap: Map<String, Any?>?) {
        getGameFlowHandler()?.gameSession?.onPartialMatchFound(gameMap)
    }

    fun onBattleEnds() {
        getGameFlowHandler()?.moveToStep(BattleStep.BATTLE_ENDS)
    }

    fun handleGameResult(map: Map<String, Any?>?): String {
        var resultState = ""

        // The result state comes from GAME_RESULT_STATE first. The parsed result list may then
        // replace it with the session's myResult. The method returns "" when neither key is
        // present.
        map?.get("GAME_RESULT_STATE")?.let {
            resultState = it as String
            getGameSession()?.updateSummaryForResult(resultState)
        }

        map?.get("GAME_RESULT_MAP")?.let { rawResult ->
            val summaryList =
                GsonParser.getInstance().gson.fromJson(
                    rawResult as String,
                    Array<UserPvpSessionSummary>::class.java
                )
            // Every parsed summary gets the game's starting score, so currentGame must be set
            // whenever GAME_RESULT_MAP arrives.
            summaryList?.forEach { it.startingScore = currentGame!!.getStartingScore() }
            summaryList?.let {
                getGameSession()?.setResultList(it)
                // Falls back to the state read from the map when the session has no myResult.
                resultState = getGameSession()?.myResult ?: resultState
            }
        }

        // Marks the channel as GAME_RESULT and keys it by the final state, just as setResultState
        // does.
        getCommunicationHandler()?.apply {
            currentState = "GAME_RESULT"
            subscribedChannelKey = resultState
        }

        return resultState
    }

    fun getResultLiveData(): MutableLiveData<Pair<String, Map<String, Any>?>>? =
        getCommunicationHandler()?.messageLiveData

    fun getGameSession(): GameSession? =
        getGameFlowHandler()?.gameSession

    fun getGame(): PlaygroundGame? = currentGame

    // Matchmaking helpers
    fun onPrivateMatchNotFound() {
        // keepPlayers is set before the step change so that the current players are retained when
        // the flow returns to matchmaking.
        getCommunicationHandler()?.currentState = "PVT_MATCH_NOT_FOUND"
        getGameFlowHandler()?.keepPlayers = true
        getGameFlowHandler()?.moveToStep(BattleStep.BATTLE_MATCH_MAKING)
    }

    fun isRematchPending(): Boolean = rematchPending

    /**
     * A null game counts as in-house, which matches the PvP strategy that setup picks for it.
     */
    fun isInHouseGame(): Boolean =
        currentGame?.let { it.gameSessionType?.contentEquals("IN_HOUSE") == true } ?: true

    fun isPvpFreeGame(): Boolean = currentGame?.gameMode == GameMode.PVP_FREE

    fun isGarreVo(): Boolean = currentGame?.gameMode == GameMode.PRIVATE_GAME

    /**
     * Acts only for private games with the auto-friend parameter enabled and a garreVoInfo in the
     * session. The creator sends requests to the listed players; every other player sends a single
     * request to the creator.
     */
    fun sendGarreVoFriendRequests() {
        if (getGame()?.gameMode == GameMode.PRIVATE_GAME
            && AppParamModel.getInstance().isGarreVoAutoFriendReqEnabled
        ) {
            val extraInfo = mutableMapOf<String, Any>("source" to "private_game_auto_friend")
            val sess = getGameSession()
            val pgInfo = sess?.garreVoInfo

            pgInfo?.let { privInfo ->
                if (privInfo.creatorId.equals(AppUtils.getCurrentUserIdString(), ignoreCase = false)) {
                    privInfo.gamePlayers.values.forEach { opponent ->
                        if (opponent.userId != AppUtils.getCurrentMillis()) {
                            FriendActionManager.getInstance().sendFriendRequestByUserName(
                                opponent.userName,
                                extraInfo,
                                true
                            )
                        }
                    }
                } else {
                    // Handler() with no Looper binds to the calling thread's looper, so this
                    // branch must run on a looper thread. The request is sent 2000 ms later.
                    Handler().postDelayed({
                        val creator =
                            privInfo.gamePlayers.values.firstOrNull { it.userId.toString() == privInfo.creatorId }
                        FriendActionManager.getInstance().sendFriendRequestByUserName(
                            creator?.userName,
                            extraInfo,
                            true
                        )
                    }, 2000)
                }
            }
        }
    }

    fun onMatchNotFound() {
        // Tells the back end that no match was found, then drops the match subscription.
        getCommunicationHandler()?.apply {
            postCommand("MATCH_NOT_FOUND", null)
            unsubscribeFromMatch()
        }
    }

    // Session lifecycle helpers
    fun notifyGameReady() {
        val sess = getGameSession()
        val evt = battleEvent
        val g = currentGame
        // Carries the opponent id, battle id and genre. Each of them is null when the session,
        // event or game is missing.
        val payload = GameReadyDataModel(sess?.otherUserId, null, evt?.battleId, g?.genre)
        mGameSessionStrategy.sendGameReady(payload)
    }

    fun acknowledgeGameStart() {
        mGameSessionStrategy.subscribeSession()
    }

    fun finishGameSession() {
        mGameSessionStrategy.unsubscribeSession()
    }

    fun cancelTimer() {
        // Clears callbacks pending on the game play handler, which is where startTimer posts the
        // opponent-wait timeout.
        getCommunicationHandler()?.gamePlayHandler?.cancelPendingCallbacks()
    }

    // Flow helpers
    fun onMatchMakingStarted() {
        getGameFlowHandler()?.moveToStep(BattleStep.BATTLE_MATCH_MAKING)
    }

    /**
     * Resets the session to the current game and disconnects the strategy. It subscribes to the
     * battle only when no rematch is already pending.
     */
    fun startNewGame() {
        getGameSession()?.reset()
        getGameSession()?.setSelGame(currentGame)
        cancelSession()
        if (!isRematchPending()) {
            rematchPending = true
            getCommunicationHandler()?.subscribeToBattle()
        }
    }

    fun startTimer() {
        // Pending callbacks are cleared before the timeout is posted again. The configured wait is
        // treated as seconds, so 30 becomes a 30000 ms delay.
        getCommunicationHandler()?.gamePlayHandler?.let { handler ->
            handler.cancelPendingCallbacks()
            handler.waitHandler?.postDelayed(
                handler.timeoutRunnable,
                BattleConfig.accessor.inBattleWaitingTimeOpponent.toLong() * 1000
            )
        }
    }

    fun markPlaying() {
        getGameSession()?.updateAllPlayerState(GameSessionPlayer.State.PLAYING)
    }

    fun updateStreakResult(gameResult: String) {
        // Disconnects first, then records the streak and moves the flow to the result step.
        cancelSession()
        getGameFlowHandler()?.gameSession?.updateStreakInfo(gameResult)
        getGameFlowHandler()?.moveToStep(BattleStep.BATTLE_GAME_RESULT)
    }

    fun setResultState(resultState: String?) {
        getCommunicationHandler()?.apply {
            currentState = "GAME_RESULT"
            subscribedChannelKey = resultState
        }
    }

    fun updateUserScore(extraData: Map<String, Any?>?) {
        extraData?.let {
            // "us" must hold a boxed Long and USER_ID a String, otherwise the cast throws. The
            // player named by USER_ID is then marked ENDED.
            val score = it["us"] as Long
            val uid = it["USER_ID"] as String

            getGameSession()?.updateUserScore(uid, score)
            setPlayerEnded(uid)
        }
    }

    fun abandonPlayer(extra: Map<String, Any?>?) {
        // Marks the given player ABANDONED. Without a USER_ID the opponent (otherUserId) is used,
        // and nothing happens if that is null too.
        if (extra != null && extra["USER_ID"] != null) {
            getGameFlowHandler()?.gameSession?.updatePlayerState(
                GameSessionPlayer.State.ABANDONED,
                extra["USER_ID"] as String
            )
        } else {
            getGameSession()?.otherUserId?.let { otherUserId ->
                getGameFlowHandler()?.gameSession?.updatePlayerState(
                    GameSessionPlayer.State.ABANDONED,
                    otherUserId
                )
            }
        }
    }

    fun updateScoreByPercent(after: Long, max: Int, value: Int) {
        // The percent is value times 100 over max: value 3 with max 4 gives 75.0. A max of 0 or
        // less yields 0.0 instead of dividing. The session id becomes the string "null" when there
        // is no flow handler.
        val completePercent = if (max > 0) (value.toDouble() * 100.0) / max else 0.0
        mGameSessionStrategy.reportResult(
            Utils.currentUserIdChecked("UserService.getInstance().retrieveUser()"),
            after,
            completePercent,
            getGameFlowHandler()?.gameSessionId.toString()
        )
    }

    fun completeBattleByUserPercent(
        after: Long,
        max: Int,
        value: Int,
        gameSummary: EmbeddedGameSummary?
    ) {
        // Double division does not throw here. A max of 0 yields Infinity, or NaN when value is
        // also 0. The local player is marked ENDED, their percent is stored, and the percent is
        // sent through updateBattlePercent.
        val completePercent = ((value.toDouble() * 100.0) / max.toDouble())
        setPlayerEnded(UserManager.getInstance().getUserModel().userIdAsString)
        updatePlayerPercent(UserManager.getInstance().getUserModel().userIdAsString, completePercent)
        updateBattlePercent(after, completePercent, gameSummary)
    }

    fun completeBattleByPlayerPercent(
        after: Long,
        max: Int,
        value: Int,
        gameSummary: EmbeddedGameSummary?
    ) {
        val completePercent = (max.toDouble() * 100.0) / value.toDouble()
        setPlayerEnded(UserManager.getInstance().getUserModel().userIdAsString)
        updatePlayerPercent(UserManager.getInstance().getUserModel().userIdAsString, completePercent)
        updateBattlePercent(after, completePercent, gameSummary)
    }

    fun setPlayerEnded(playerId: String) {
        getGameFlowHandler()?.gameSession?.updatePlayerState(GameSessionPlayer.State.ENDED, playerId)
    }

    fun stopWaiting() {
        getCommunicationHandler()?.unsubscribeFromMatch()
    }

    fun restartMatchMaking(currentState: String) {
        getCommunicationHandler()?.currentState = currentState
        getGameFlowHandler()?.moveToStep(BattleStep.BATTLE_MATCH_MAKING)
    }

    fun onMatchIdReceived(map: Map<String, Any?>?) {
        (map?.get("MATCH_ID") as? String)?.let {
            getGameSession()?.matchId = it
        }
        if (currentGame?.gameMode == GameMode.PRIVATE_GAME) {
            onPrivateMatchNotFound()
        } else {
            startNewGame()
        }
    }

    /**
     * For a multiplayer game with a summary, opponents also get score updates. One is sent when
     * the session lists the opponent with a positive game level. Another is sent when the
     * opponent's level is 0, the game allows a win after abandoning, and the opponent is
     * DISCONNECTED or ABANDONED. The local player's update is always sent last.
     */
    fun updateBattlePercent(after: Long, percent: Double, ssGameSummary: EmbeddedGameSummary?) {
        if (
            currentGame != null && ((currentGame)?.isMultiPlayerGame() ?: false)
            && ssGameSummary != null
        ) {
            ssGameSummary.opponentArray?.forEach { opponent ->
                val playerLevel =
                    getGameSession()?.getPlayerInfo(opponent.userId.toString())?.gameLevel ?: 0

                if (playerLevel > 0) {
                    // Opponent scores of -1 or below are sent as 0.
                    val score = if (opponent.score > -1) opponent.score else 0L
                    sendScoreUpdate(
                        opponent.userId,
                        score,
                        AppUtils.roundDouble(percent, 2),
                        currentGame?.canWinAfterAbandon() ?: false
                    )
                }

                val sessionPlayerInfo =
                    getGameSession()?.getSessionPlayerInfo(opponent.userId.toString())
                if (sessionPlayerInfo != null && sessionPlayerInfo.userModel.gameLevel == 0 &&
                    currentGame != null && (currentGame)?.canWinAfterAbandon() == true &&
                    (sessionPlayerInfo.playerState == GameSessionPlayer.State.DISCONNECTED || sessionPlayerInfo.playerState == GameSessionPlayer.State.ABANDONED)
                ) {
                    val score = if (opponent.score > -1) opponent.score else 0L
                    sendScoreUpdate(
                        opponent.userId,
                        score,
                        AppUtils.roundDouble(percent, 2),
                        currentGame?.canWinAfterAbandon() ?: false
                    )
                }
            }
        }

        sendScoreUpdate(
            Utils.currentUserIdChecked("UserService.getInstance().retrieveUser()"),
            after,
            AppUtils.roundDouble(percent, 2),
            currentGame?.canWinAfterAbandon() ?: false
        )
    }

    fun updatePlayerPercent(playerId: String, percent: Double) {
        getGameFlowHandler()?.gameSession?.updatePlayerCompletePercent(percent, playerId)
    }

    fun updateLocalPlayerState(state: GameSessionPlayer.State) {
        getGameFlowHandler()?.gameSession?.let { session ->
            val currentUserId = AppUtils.getCurrentUserIdString()
            session.updatePlayerState(state, currentUserId)
        }
    }

    fun getCurrentState(): String? = getCommunicationHandler()?.currentState

    /**
     * Reports the score with the completion percent fixed at 100.0 and the game's abandon-win
     * flag.
     */
    fun sendFinalScore(after: Long, score: Long) {
        val message = "sending gameEnd (updateFinalScoreBeforeActualGameEnd) with score:$score"
        val finalScore = score
        val maxScore = 100.0
        val currentGame1 = currentGame
        val abandonWin = currentGame1?.canWinAfterAbandon() ?: false

        sendScoreUpdate(after, finalScore, maxScore, abandonWin)
    }

    fun sendGameData(after: Long, data: String) {
        // Uses the string "null" as the session id when no flow handler exists.
        val sessionId = getGameFlowHandler()?.gameSessionId.toString()

        mGameSessionStrategy.sendGameEvent(
            after,
            sessionId,
            data
        )
    }

    /**
     * Every score message passes through here and goes out with the flow handler's current session
     * id.
     */
    fun sendScoreUpdate(first: Long, second: Long, sum: Double, canMove: Boolean) {
        val sessionId = getGameFlowHandler()?.gameSessionId.toString()

        mGameSessionStrategy.sendGameEnd(
            first,
            second,
            sum,
            sessionId,
            canMove
        )
    }

    /**
     * Chooses the popup as follows. updateGame gives the final-standing popup. A free or private
     * in-house game gives the free-battle popup, and any other in-house game gives the in-battle
     * popup. A game that is not in-house gives the pending popup. The chosen JSON is parsed with
     * Gson on every call.
     */
    fun getDialogModel(updateGame: Boolean): GenericDialogModel {
        val jsonStr = if (updateGame) {
            BattleConfig.accessor.finalStandingMissExitPopupData
        } else {
            if (isInHouseGame()) {
                when {
                    isPvpFreeGame() || isGarreVo() -> BattleConfig.accessor.freeBattleExitPopupData
                    else -> BattleConfig.accessor.inBattleExitPopupData
                }
            } else {
                BattleConfig.accessor.pendingInBattleExitPopupData
            }
        }
        return GsonParser.getInstance().gson.fromJson<GenericDialogModel>(
            jsonStr,
            GenericDialogModel::class.java
        )
    }

    fun getCommunicationHandler(): BattleCommunicationHandler? =
        communicationHandlerLazy.value

    fun getGameFlowHandler(): BattleFlowHandler? =
        gameFlowHandlerLazy.value

    /**
     * A tie outranks rank, rank 1 gives WIN, and a rank above 1 gives LOSE. A rank of 0 or below,
     * such as -1, stays PENDING. forceLossResult overrides all of these. currentGame must be
     * non-null.
     */
    fun buildPvpSummary(
        opponent: EmbeddedGameBattleUser,
        tie: Boolean,
        score: Double,
        forceLossResult: Boolean = false,
    ): UserPvpSessionSummary {
        var resultStatus = UserPvpSessionSummary.PvpGameResult.PENDING

        if (tie) {
            resultStatus = UserPvpSessionSummary.PvpGameResult.TIE
        } else {
            if (opponent.rank == 1) {
                resultStatus = UserPvpSessionSummary.PvpGameResult.WIN
            } else if (opponent.rank > 1) {
                resultStatus = UserPvpSessionSummary.PvpGameResult.LOSE
            }
        }

        if (forceLossResult) {
            resultStatus = UserPvpSessionSummary.PvpGameResult.LOSE
        }

        return UserPvpSessionSummary(
            opponent.userId,
            opponent.score,
            opponent.rank,
            false,
            score,
            resultStatus,
            currentGame!!.getStartingScore()
        )
    }

    /**
     * Gives each player with rank -1 a free rank from 1 to opponents+1, in descending score order,
     * editing the summary in place. Take opponent A at rank 1, B at -1 with 80, C at -1 with 50,
     * and the user at 4. The free ranks are [2,3], so B gets 2 and C gets 3.
     */
    fun adjustRanks(embeddedGameSummary: EmbeddedGameSummary) {
        val prevOpponentRanks =
            embeddedGameSummary.opponentArray.filter { it.rank != -1 }
        val opponentsWithoutData =
            embeddedGameSummary.opponentArray.filter { it.rank == -1 }
                .toMutableList()

        var userRank = embeddedGameSummary.myInfo?.rank ?: -1
        // One candidate rank per player, counting the local player.
        val uniqueRanks = (1..embeddedGameSummary.opponentArray.size + 1).toMutableList()

        if (userRank < 0) {
            // An unranked local player is ranked together with the unranked opponents.
            embeddedGameSummary.myInfo?.let {
                opponentsWithoutData.add(it)
            }
        }

        if (opponentsWithoutData.size > 1) {
            opponentsWithoutData.sortByDescending { it.score }
        }

        if (userRank > 0) {
            uniqueRanks.remove(userRank)
        }
        prevOpponentRanks.forEach { info ->
            uniqueRanks.remove(info.rank)
        }

        // When every rank is already taken, nothing is changed.
        if (uniqueRanks.isEmpty()) {
            return
        }

        // unranked players take the free ranks in score order; equal scores share a rank
        var counter = 0
        var currentRank = uniqueRanks.first()
        // MIN_VALUE marks that no score has been seen yet, so the first unranked player takes the
        // first free rank.
        var currentScore = Long.MIN_VALUE

        opponentsWithoutData.forEach { opp ->
            if (currentScore != opp.score && currentScore != Long.MIN_VALUE) {
                // counter counts players already placed, so after a tie the next score skips the
                // shared slots: with free ranks [2,3,4] and scores 80, 80, 50, the ranks become 2,
                // 2 and 4.
                currentRank = uniqueRanks[counter]
            }
            opp.rank = currentRank
            currentScore = opp.score
            counter += 1
        }
    }

    /**
     * Returns null for a null summary. The multiplayer path scores everyone 50.0 and renumbers
     * ranks by list position. The other path fills missing ranks, scores everyone 100.0 and
     * assigns rewards.
     */
    fun buildResultList(
        ssGameSummary: EmbeddedGameSummary?,
        debug: Boolean,
        multiplayerGame: Boolean,
        rescue: Boolean,
    ): List<UserPvpSessionSummary>? {
        var resultList: List<UserPvpSessionSummary>? = null

        ssGameSummary?.also { gameSummary ->
            var maybeUserGameResult: UserPvpSessionSummary? = null
            val summaries = mutableListOf<UserPvpSessionSummary>()
            val rankedSummaries: MutableList<UserPvpSessionSummary>

            var maxRank = -1
            if (multiplayerGame) {
                gameSummary.myInfo?.apply {
                    // The local player is forced to LOSE when rescue is set or they are unranked.
                    // In rescue mode they are kept out of the list here and appended last further
                    // down.
                    maybeUserGameResult = buildPvpSummary(
                        this,
                        false,
                        50.0,
                        forceLossResult = rescue || rank == -1
                    )
                    if (!rescue && maybeUserGameResult != null) {
                        summaries.add(maybeUserGameResult!!)
                    }
                }

                gameSummary.opponentArray.forEach { opp ->
                    val summary = buildPvpSummary(opp, false, 50.0)
                    summaries.add(summary)
                }

                rankedSummaries = if (debug) {
                    // Sorts by rank in ascending order, and on equal ranks places the local player
                    // after the other player. Without debug, the unsorted summaries list is used
                    // as is.
                    summaries.sortedWith(Comparator { first, second ->
                        if (first.rank == second.rank) {
                            // on equal rank the current user goes last
                            when {
                                first.userId == Utils.currentUserIdChecked("UserService.getInstance().retrieveUser()") -> 1
                                second.userId == Utils.currentUserIdChecked("UserService.getInstance().retrieveUser()") -> -1
                                else -> 0
                            }
                        } else {
                            first.rank - second.rank
                        }
                    }).toMutableList()
                } else {
                    summaries
                }

                if (rescue && maybeUserGameResult != null) {
                    // Adding at the end gives the rescued local player the worst position when
                    // ranks are renumbered.
                    rankedSummaries.add(rankedSummaries.size, maybeUserGameResult!!)
                }

                var counter = 0
                // Ranks are overwritten with their 1-based position, so server ranks [1,1,3]
                // become [1,2,3].
                rankedSummaries.forEach { smr ->
                    counter++
                    smr.rank = counter
                }
            } else {
                adjustRanks(gameSummary)
                // maxRank is the highest rank present. It equals 1 only when every player holds
                // rank 1, and then every summary is built as a tie.
                maxRank = gameSummary.myInfo?.rank ?: -1
                gameSummary.opponentArray.forEach { opp ->
                    if (maxRank < opp.rank) {
                        maxRank = opp.rank
                    }
                }

                gameSummary.myInfo?.apply {
                    summaries.add(buildPvpSummary(this, maxRank == 1, 100.0))
                }
                gameSummary.opponentArray.forEach { opp ->
                    summaries.add(buildPvpSummary(opp, maxRank == 1, 100.0))
                }

                if (!isPvpFreeGame()) {
                    // The reward starts at the event's rewardValue. It is replaced by the
                    // rewardMap entry keyed by the player count as a string, such as "3", when
                    // that entry exists.
                    var gameReward: BigDecimal? = battleEvent!!.rewardValue
                    val playerCount = summaries.size
                    if (battleEvent!!.rewardMap
                            ?.containsKey(playerCount.toString()) == true
                    ) {
                        gameReward = battleEvent!!.rewardMap
                        ?.get(playerCount.toString())
                    }

                    var noWin = 0
                    summaries.forEach {
                        if (it.result == UserPvpSessionSummary.PvpGameResult.WIN) {
                            noWin += 1
                        }
                    }

                    if (noWin != 0) {
                        // Winners split the reward evenly: 10 among 4 winners gives 2.5 each.
                        // A quotient that does not terminate, such as 10 among 3, is rounded to
                        // DECIMAL128 precision.
                        gameReward = gameReward?.divide(BigDecimal(noWin), MathContext.DECIMAL128)
                    }

                    // Winners receive the split reward and tied players receive the entry cost.
                    // Losing and pending players keep their rewards unchanged.
                    summaries.forEach {
                        if (it.result == UserPvpSessionSummary.PvpGameResult.WIN) {
                            it.setRewardValue(gameReward)
                        } else if (it.result == UserPvpSessionSummary.PvpGameResult.TIE) {
                            it.setRewardValue(battleEvent!!.entryCostValue)
                        }
                    }
                }

                rankedSummaries = summaries
            }

            // Sorted by ascending rank. In the multiplayer path the ranks are already 1 to n.
            resultList = rankedSummaries.sortedBy { it.rank }
            // when scores are hidden, the final score is derived from the rank
            if (
                    currentGame?.shouldShowScoreInResult() != true
            ) {
                resultList?.forEach {
                    // With 4 players, rank 1 gets a final score of 3 and rank 4 gets 0.
                    it.finalScore = (summaries.size - it.rank).toLong()
                }
            }
        }

        return resultList
    }

    /**
     * Maps myScore to a rank through the game and returns false when the score is missing or that
     * rank is 0 or less. Any other opponent mapping to the same rank counts as a conflict. So does
     * the local player's score, unless the local player is userWinScore.
     */
    fun hasUniqueRank(
        userWinScore: Long,
        myScore: Long?,
        gameSsGameSummary: EmbeddedGameSummary?,
    ): Boolean {
        val scoreToChecked = myScore ?: -1L
        val rankOfInterest = currentGame?.getRankBasedOnScore(scoreToChecked) ?: -1

        if (rankOfInterest > 0) {
            var hasConflict = false

            gameSsGameSummary
                ?.opponentArray
                ?.firstOrNull { opp ->
                    opp.userId != userWinScore && currentGame?.getRankBasedOnScore(opp.score) == rankOfInterest
                }?.let {
                    hasConflict = true
                }

            val myInfo = gameSsGameSummary?.myInfo
            if (gameSsGameSummary != null && myInfo != null &&
                myInfo.userId == userWinScore
            ) {
                // the checked user is the local player
            } else if (rankOfInterest == currentGame?.getRankBasedOnScore(
                        gameSsGameSummary?.myInfo?.score ?: -1L
                    )
            ) {
                hasConflict = true
            }

            return !hasConflict
        }

        return false
    }

    /**
     * Multiplayer ranking is used when rescue is set or the summary state is not ENDED. The sorted
     * list is sent to the strategy as JSON under GAME_RESULT_MAP, inside a COMMAND map.
     */
    fun submitGameResultJson(jsonPayload: String, rescue: Boolean) {
        val ssGameSummary: EmbeddedGameSummary =
            GsonParser.getInstance().gson.fromJson(
                jsonPayload,
                EmbeddedGameSummary::class.java
            )

        var userGameResultList = buildResultList(
            ssGameSummary,
            debug = true,
            multiplayerGame = rescue || ssGameSummary.state != KiwiGameStatus.ENDED,
            rescue = false
        )

        val gameResultMap = Utils.newLinkedMapTwo(
            "COMMAND", "GAME_RESULT"
        ) as MutableMap<String, String>
        // Gson writes a null list as the string "null".
        gameResultMap["GAME_RESULT_MAP"] = GsonParser.getInstance().gson.toJson(
            userGameResultList
        )
        mGameSessionStrategy.onResultData(gameResultMap)
    }

    /**
     * Builds a flat map of battle details with fallbacks of -1 and "USD". Nullable values passed
     * through toString appear as "null". extra_info_5 is added only when the user has details for
     * this game's genre.
     */
    fun buildExtraInfo(
        entryCostUsdAmount: Int,
        mandatoryBonus: Long,
        depositBonus: Long,
    ): Map<String, Any?> {
        val data = LinkedHashMap<String, Any?>()
        val userInfo = UserManager.instance.getUserModel()

        data["extra_info_1"] = battleEvent?.battleId ?: -1L
        userInfo.userGameDetails?.firstOrNull { it.gameId == currentGame?.genre }?.let {
            data["extra_info_5"] = it.affinityScore.toInt()
        }
        data["extra_info_7"] = currentGame?.genre.toString()
        data["extra_info_4"] = battleEvent?.minPlayerCount ?: -1
        data["extraInfo"] = battleEvent?.entryCostValue.toString()
        data["extra_info_2"] = battleEvent?.currencyCode ?: "USD"
        data["extra_info_3"] = getGameFlowHandler()?.gameSessionId.toString()
        data["extra_info_6"] = currentGame?.duration ?: -1
        data["extra_info_11"] = entryCostUsdAmount
        data["extra_info_26"] = mandatoryBonus
        data["extra_info_27"] = depositBonus
        data["extra_info_28"] = getGameSession()?.opponentInfo?.userId.toString()
        // A PVP_FREE game supporting N players gives "PVP_FREE_multi_player", and a null game
        // gives "null_single_player".
        data["extra_info_16"] = currentGame?.gameMode?.name +
                if (currentGame?.isSupportingNPlayer() == true) "_multi_player" else "_single_player"

        return data
    }

    // Clear state
    fun clearGame() {
        currentGame = null
        battleEvent = null
    }

    fun sendPlayersList(payload: String) {
        // Wraps the payload under "game_players", the same map shape that a game start command
        // delivers. The session's players list is then forwarded to the strategy if it is set.
        val map = Utils.newLinkedMapTwo("game_players", payload) as Map<String, Any?>
        getGameSession()?.onGameStartCommandReceived(map)
        getGameSession()?.playersList?.let {
            mGameSessionStrategy.onActivePlayers(it)
        }
    }

    /**
     * Applies the start command to the session and tracks the engagement event. Only after that
     * does it unsubscribe every strategy channel.
     */
    fun onGameStartCommand(extra: Map<String, Any?>?) {
        getGameSession()?.onGameStartCommandReceived(extra)
        AppManager.getInstance().getEventTracker().trackEvent(AdjustEventType.BATTLE_ENGAGEMENT_JRGAMES, null)
        mGameSessionStrategy.unsubscribeAll()
    }
}
