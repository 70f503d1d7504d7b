/*
 * Holds the client-side state of one multiplayer battle: the selected game, a roster of
 * GameSessionPlayer entries keyed by user id string, the opponent, match and room ids, and the
 * end-of-game result summaries. Match events arrive either as string-keyed maps or as
 * GarreVoMatchResponse objects, and most handlers rebuild playersMap by re-adding the local user
 * first through addMyInfoToMap and then the others. Later calls update each player's score, state
 * and progress by id. The summary builders turn the roster into ranked UserPvpSessionSummary
 * lists, and the result readers take resultList before localResultList.
 */
package com.draviria.joyride.battle.model

import app.battle.model.BattleOutcome
import app.quest.UserService
import app.support.AppUtils
import com.draviria.joyride.GsonParser
import com.draviria.joyride.models.user.ExtendedUserModel
import com.draviria.joyride.playground.models.PlaygroundGame
import com.draviria.joyride.garreVo.model.GarreVoInfo
import com.draviria.joyride.garreVo.model.GarreVoMatchResponse

/**
 * selGame may be null; setSelGame and reset replace it, and updateSummaryForResult and
 * createPlayersSessionSummaryForAbanded require it to be set.
 */
class GameSession(private var selGame: PlaygroundGame?) {
    var garreVoInfo: GarreVoInfo? = null
    private var gameSessionId: String? = null
    var battleStreakModel: BattleStreakModel? = BattleStreakModel()
        private set
    var matchId: String? = null
    /**
     * Captured once at construction and never refreshed, not even by reset, so every self lookup
     * in playersMap uses this key.
     */
    private var selfUserIdString: String = AppUtils.getCurrentUserIdString()
    private var otherUserIdString: String? = null
    var opponentMatchRequestId: String? = null
        private set
    var replayRoomId: String? = null
    var lastRoomId : String?=null
    /**
     * Insertion order is kept, so after each rebuild the local user comes first, and
     * currentlyMatchedPlayers and playersList return players in this order.
     */
    private var playersMap: LinkedHashMap<String, GameSessionPlayer> = LinkedHashMap()
    var maxPlayerCount: Int = 2
    /**
     * Set by setResultList or updateSummaryForResult; getResultList returns it before
     * localResultList.
     */
    private var resultList: Array<UserPvpSessionSummary>? = null
    private var localResultList: Array<UserPvpSessionSummary>? = null
    private var gameSessionState: State? = null
    private var autoChatEnabled: Boolean = false
    var galtavikSessionId: String? = null

    init {
        // Falls back to two players when no game is given or the game returns no maximum.
        maxPlayerCount = selGame?.getMaximumPlayerCount() ?: 2
        addMyInfoToMap()
    }

    fun getCurrentGame(): PlaygroundGame? {
        return selGame
    }

    fun getCurrentGameState(): State? {
        return gameSessionState
    }

    fun isAutoChatEnabled(): Boolean {
        return autoChatEnabled
    }

    /**
     * The map is read by key: u1, um1/um2, uReq1/uReq2, MATCH_ID, PLAYERS, GALTAVIK_SESSION_ID and
     * AUTO_CHAT. A null map does nothing. The u1 branch adds the opponent without clearing the
     * roster. If MATCH_ID is also present, addMatchMakingResultInfo then rebuilds the map from
     * PLAYERS, which drops that opponent unless PLAYERS lists them too.
     */
    fun onMatchFound(result: Map<String, Any?>?)  {
        val userModel = UserService.getInstance().retrieveUser()
        val currentUserId = userModel.getUserIdAsString()

        result?.let {
            val otherUserEx: String
            if (result["u1"] != null) {
                // The current user is compared with u1 to pick the opposite side. If the current
                // user is u1, the opponent data comes from uReq2/um2; otherwise it comes from
                // uReq1/um1.
                if (currentUserId == result["u1"]) {
                    // A missing or non-String request id becomes an empty string.
                    opponentMatchRequestId = result["uReq2"] as? String ?: ""
                    // This is a hard cast of a JSON string, so it throws if um2 is absent or not a
                    // String.
                    otherUserEx = result["um2"] as String
                } else {
                    opponentMatchRequestId = result["uReq1"] as? String ?: ""
                    otherUserEx = result["um1"] as String
                }

                val otherPlayer = GsonParser.getSharedInstance().gson
                    .fromJson(otherUserEx, ExtendedUserModel::class.java)
                otherUserIdString = otherPlayer.userId.toString()
                addPlayersInfoToMap(otherPlayer)
            }

            // This local shadows the matchId property, which is assigned inside
            // addMatchMakingResultInfo.
            val matchId = if (result["MATCH_ID"] != null) result["MATCH_ID"] as String else null
            if (matchId != null) {
                val playerList = result["PLAYERS"] as String

                val matchedInfo =
                    GsonParser.getSharedInstance().gson.fromJson(playerList, PvpMatchedUserInfo::class.java)
                addMatchMakingResultInfo(matchedInfo, matchId)
                // This is only assigned when MATCH_ID is present, and it becomes null if the key
                // is missing or not a String.
                galtavikSessionId = result["GALTAVIK_SESSION_ID"] as? String
            }

            if(result["AUTO_CHAT"]!=null){
                val autoChat = result["AUTO_CHAT"] as String
                // Only the exact lowercase string "true" enables auto chat. If the key is absent,
                // the previous value stays.
                autoChatEnabled = (autoChat == "true")
            }

        }
    }

    /**
     * The current user model is fetched from UserService on every call but stored under the id
     * captured at construction. Any existing entry for that id is overwritten.
     */
    private fun addMyInfoToMap(){
        val userModel = UserService.getInstance().retrieveUser()
        val myInfo = ExtendedUserModel()
        myInfo.initWithUserModel(userModel)
        playersMap[selfUserIdString] = GameSessionPlayer(myInfo)
    }

    /**
     * Replaces the roster with the local user followed by the players in gameInfo.gamePlayers.
     * Unlike onPrivateMatchFoundReceived, it does not set otherUserIdString or galtavikSessionId.
     */
    fun onCreateMatchReceived(response: GarreVoMatchResponse){
        playersMap = LinkedHashMap()
        garreVoInfo = response.gameInfo

        addMyInfoToMap()

        response.gameInfo?.let { value ->
            for (player in value.gamePlayers.values) {
                if (player.userId == AppUtils.getCurrentMillis()){
                    continue
                }
                // Entries are keyed by the model's userId string, so a player with the self id
                // would replace the entry made by addMyInfoToMap.
                addPlayersInfoToMap(player)
            }
        }

        // This becomes null when the response carries no gameInfo.
        lastRoomId = garreVoInfo?.roomId
    }

    /**
     * Same rebuild as onCreateMatchReceived, but it also records galtavikSessionId and, for
     * two-player games, the opponent id.
     */
    fun onPrivateMatchFoundReceived(response: GarreVoMatchResponse){
        galtavikSessionId = response.galtavikSessionId
        playersMap = LinkedHashMap()
        garreVoInfo = response.gameInfo

        addMyInfoToMap()

        response.gameInfo?.let { value ->
            for (player in value.gamePlayers.values) {
                if (player.userId == AppUtils.getCurrentMillis()){
                    continue
                }
                addPlayersInfoToMap(player)
                // The opponent id is only set when gamePlayers has exactly two entries. It takes
                // the id of each player added, so the last one added in the loop wins.
                if(value.gamePlayers.size == 2){
                    otherUserIdString = player.userId.toString()
                }
            }
        }

        lastRoomId = garreVoInfo?.roomId
    }

    /**
     * game_players is a JSON string array of user ids. If its length differs from the roster size,
     * the roster is rebuilt in that array's order using only ids already known, so unknown ids are
     * skipped and self is dropped if it is not listed. For example, a roster {A,B,C} with
     * ["C","A"] becomes {C,A}. If the lengths match, the roster is left unchanged even when the
     * ids differ.
     */
    fun onGameStartCommandReceived(command : Map<String,Any?>?){
        command?.let {command->
            if(command["game_players"]==null) return
            val gamePlayers = command["game_players"] as String
            val userID = GsonParser.getSharedInstance().gson.fromJson(gamePlayers, Array<String>::class.java)
            if(userID.size != playersMap.size){
                val linkedMap = LinkedHashMap<String, GameSessionPlayer>()
                for(item in userID){
                    playersMap[item]?.let {
                        linkedMap[item] = it
                    }
                }
                playersMap = linkedMap
            }
        }
    }


    /**
     * Both MATCH_ID and PLAYERS are cast without null checks, so both must be present as Strings.
     * Unlike onMatchFound, this path never sets the opponent id.
     */
    fun onPartialMatchFound(result: Map<String, Any?>?) {
        result?.let {
            val matchId = result["MATCH_ID"] as String
            val playerList = result["PLAYERS"] as String
            val matchedInfo =
                GsonParser.getSharedInstance().gson.fromJson(playerList, PvpMatchedUserInfo::class.java)
            addPartialMatchMakingResultInfo(matchedInfo, matchId)
        }
    }

    private fun addPlayersInfoToMap(otherPlayer: ExtendedUserModel) {
        playersMap[otherPlayer.userId.toString()] = GameSessionPlayer(otherPlayer)
    }

    /**
     * Records the match id and rebuilds the roster as self plus every listed player whose id
     * differs from self, so self is not added twice.
     */
    private fun addMatchMakingResultInfo(matchedInfo: PvpMatchedUserInfo, matchId: String) {
        this.matchId = matchId
        playersMap = LinkedHashMap()

        addMyInfoToMap()

        // Iterate for other players and add them to playersMap.
        matchedInfo.players?.let { otherPlayers ->
            for (otherPlayer in otherPlayers) {
                if (otherPlayer.userId.toString() != selfUserIdString) {
                    addPlayersInfoToMap(otherPlayer)
                }
            }
        }

        // The opponent id is only fixed for a two-entry roster with a selected game. With more
        // players, otherUserIdString keeps its previous value.
        if (playersMap.size == 2 && selGame != null) {
            for (gameState in playersMap.values) {
                if (gameState.userIdString != selfUserIdString) {
                    otherUserIdString = gameState.userIdString
                }
            }
        }
    }

    /**
     * Same rebuild as addMatchMakingResultInfo without the opponent-id step.
     */
    private fun addPartialMatchMakingResultInfo(matchedInfo: PvpMatchedUserInfo, matchId: String) {
        this.matchId = matchId
        playersMap = LinkedHashMap()

        addMyInfoToMap()

        // Iterate for other players and add them to playersMap.
        matchedInfo.players?.let { otherPlayers ->
            for (otherPlayer in otherPlayers) {
                if (otherPlayer.userId.toString() != selfUserIdString) {
                    addPlayersInfoToMap(otherPlayer)

                }
            }
        }
    }

    /**
     * Compares the string with the enum names. Any value other than WIN or LOSE, such as a tie,
     * leaves both counters unchanged.
     */
    fun updateStreakInfo(result: String){
        val isWin = result == BattleOutcome.WIN.name
        if (isWin){
            battleStreakModel?.selfWinCount = (battleStreakModel?.selfWinCount ?: 0)  + 1
        } else if(result == BattleOutcome.LOSE.name) {
            battleStreakModel?.otherWinCount = (battleStreakModel?.otherWinCount ?: 0) + 1
        }
    }

    /**
     * Keeps maxPlayerCount in step with the game, using the same fallback of 2 as init. reset
     * changes selGame directly and does not go through this method.
     */
    fun setSelGame(game: PlaygroundGame?) {
        selGame = game
        maxPlayerCount = selGame?.getMaximumPlayerCount() ?: 2
    }

    fun updateReplayRoomId(){
        replayRoomId = garreVoInfo?.roomId
    }

    /**
     * Builds a two-player result for self and the opponent. It throws if selGame or
     * otherUserIdString is null or if an id is not numeric. An unrecognised result string leaves
     * both players at LOSE with rank 0.
     */
    fun updateSummaryForResult(gameResult: String) {
        var selfGameResult = UserPvpSessionSummary.PvpGameResult.LOSE
        var selfRank = 0

        var otherGameResult = UserPvpSessionSummary.PvpGameResult.LOSE
        var otherRank = 0
        when (gameResult) {
            "WIN" -> {
                selfGameResult = UserPvpSessionSummary.PvpGameResult.WIN
                selfRank = 1
                otherGameResult = UserPvpSessionSummary.PvpGameResult.LOSE
                otherRank = 2

            }

            "LOSE" -> {
                selfGameResult = UserPvpSessionSummary.PvpGameResult.LOSE
                selfRank = 2
                otherGameResult = UserPvpSessionSummary.PvpGameResult.WIN
                otherRank = 1
            }

            "TIE" -> {
                selfGameResult = UserPvpSessionSummary.PvpGameResult.TIE
                otherGameResult = UserPvpSessionSummary.PvpGameResult.TIE
                selfRank = 1
                otherRank = 1
            }
        }


        val startingScore = selGame!!.getStartingScore()
        // These summaries have a zero score and are used only when the player is missing from the
        // roster; otherwise they are replaced below with the live score and abandoned flag.
        var selfResult = UserPvpSessionSummary(
            selfUserIdString.toLong(),
            0,
            selfRank,
            false,
            null,
            selfGameResult,
            startingScore
        )
        var otherResult = UserPvpSessionSummary(
            otherUserIdString!!.toLong(),
            0,
            otherRank,
            false,
            null,
            otherGameResult,
            startingScore
        )

        val selfPlayer = playersMap[selfUserIdString]
        selfPlayer?.let {
            val res = UserPvpSessionSummary(
                selfUserIdString.toLong(),
                it.score,
                selfRank,
                it.playerState == GameSessionPlayer.State.ABANDONED,
                null,
                selfGameResult, startingScore
            )
            selfResult = res
        }

        val otherPlayer = playersMap[otherUserIdString!!]
        otherPlayer?.let {
            val res = UserPvpSessionSummary(
                otherUserIdString!!.toLong(),
                it.score,
                otherRank,
                it.playerState == GameSessionPlayer.State.ABANDONED,
                null,
                otherGameResult, startingScore
            )
            otherResult = res
        }

        // Self goes first when its rank number is not lower than the opponent's. A LOSE (2 vs 1)
        // or a TIE (1 vs 1) puts self first, and a WIN (1 vs 2) puts the opponent first.
        resultList = if (selfRank >= otherRank) {
            arrayOf(selfResult, otherResult)
        } else {
            arrayOf(otherResult, selfResult)
        }
    }

    val selfId: String
        get() = selfUserIdString.toString()


    /**
     * Among players whose gameLevel is 0 (the same test isRealUser uses), the one with the
     * smallest userId is picked. The result is true when that player is the current user.
     */
    fun isMasterChatClient(): Boolean{
        val masterUser = playersList.filter {
            it.userModel.gameLevel == 0
        }.minByOrNull {
            it.userModel.userId
        }
        
        return (masterUser?.userModel?.userId == UserService.getInstance().retrieveUser().userId)
    }
    /**
     * Returns false for ids that are not in the roster.
     */
    fun isRealUser(userId : Long) : Boolean{
        val currentPlayer = playersMap[userId.toString()]
        return (currentPlayer?.userModel?.gameLevel == 0)
    }

    fun getSessionPlayerInfo(userId : String) : GameSessionPlayer?{
        return playersMap[userId]
    }

    val selfPlayerState: GameSessionPlayer?
        get() {
            val pSelfId = selfUserIdString
            val selfPlayer: GameSessionPlayer? = playersMap[pSelfId]

            return selfPlayer
        }


    /**
     * Unknown ids are ignored silently. The same holds for updatePlayerState and
     * updatePlayerCompletePercent.
     */
    fun updateUserScore(userId: String, updateTo: Long) {
        val gameState = playersMap[userId]
        gameState?.score = updateTo
    }

    /**
     * Returns true when every player other than self is ABANDONED, and also when the roster holds
     * only self. A DISCONNECTED player still counts as present here.
     */
    fun hasAllOtherPlayerDisconnected(): Boolean {
        var hasLeft = true

        for (player in playersMap.values) {
            // Description of the player's state; the result is not used
            "userId " + player.userIdString + " playerstate: " + player.playerState + " playerScore: " + player.score
            if (player.userIdString != selfUserIdString && player.playerState != GameSessionPlayer.State.ABANDONED) {
                hasLeft = false
                break
            }
        }

        return hasLeft
    }

    /**
     * Players are scanned in roster order and self's score is included. The scan stops at the
     * first other player not in ENDED state, so the high score only covers players before that
     * one. For example, [self 40, A ended 70, B playing 90] gives (false, 70). Scores of 0 or
     * below leave the high score at 0.
     */
    fun hasAllOtherPlayerFinished(): Pair<Boolean, Long> {
        var hasFinished = true

        var highestScore = 0L

        for (player in playersMap.values) {
            if (player.userIdString != selfUserIdString && player.playerState != GameSessionPlayer.State.ENDED) {
                hasFinished = false
                break
            }

            if(player.score > highestScore){
                highestScore = player.score
            }
        }

        return Pair(hasFinished, highestScore)
    }

    /**
     * The abandonment time is stamped in server seconds only for ABANDONED. Other states leave any
     * earlier abandonedTime in place.
     */
    fun updatePlayerState(playerState: GameSessionPlayer.State, userId: String) {
        val gameState = playersMap[userId]
        if (gameState != null) {
            gameState.playerState = playerState
            if (playerState == GameSessionPlayer.State.ABANDONED) {
                gameState.abandonedTime = AppUtils.getServerTimeSeconds()
            }
        }
    }


    fun updatePlayerCompletePercent(percent: Double, userId: String) {
        val gameState = playersMap[userId]
        gameState?.percentageComplete = percent
    }

    /**
     * Self is included, since every roster entry is changed.
     */
    fun updateAllPlayerState(playerState: GameSessionPlayer.State) {
        for (player in playersMap.values) {
            player.playerState = playerState
        }
    }

    fun updateGameState(gameState: State) {
        gameSessionState = gameState
    }

    fun getPlayerInfo(userId: String): ExtendedUserModel? {
        val gameState: GameSessionPlayer? = playersMap[userId]
        return gameState?.userModel
    }

    /**
     * Returns null until an opponent id is known or when that id is not in the roster.
     */
    val opponentInfo: ExtendedUserModel? get() {
        val opponentId = otherUserIdString
        val gameState: GameSessionPlayer? = playersMap[opponentId]
        return gameState?.userModel
    }

    fun getSelfInfo(): ExtendedUserModel? {
        val selfId = selfUserIdString

        val gameState: GameSessionPlayer? = playersMap[selfId]
        return gameState?.userModel
    }

    val currentlyMatchedPlayers: Array<GameSessionPlayer>
        get() = playersMap.values.toTypedArray()

    val currentlyMatchedPlayersCount: Int
        get() = playersMap.size

    /**
     * diff is the number of open slots. For example, max 4 with 1 player gives "Looking for 3
     * opponents". With one slot left, a two-player game shows "an opponent" and larger games show
     * "1 opponent". A diff of 0 or less also falls into these last two branches.
     */
    val statusTitle: String
        get() {
            var title: String? = null
            val diff = maxPlayerCount - playersMap.size
            if (diff >= 2) {
                title = "Looking for " + diff + " opponents"
            } else if (maxPlayerCount == 2) {
                title = "Looking for an opponent"
            } else {
                title = "Looking for 1 opponent"
            }

            return title
        }

    val playersList : ArrayList<GameSessionPlayer>
        get() = ArrayList(playersMap.values)

    /**
     * Any diff of 1 or less, including 0 or a negative value, shows "1 slot left".
     */
    val pvtStatusTitle: String
        get() {
            var title: String? = null
            val diff = maxPlayerCount - playersMap.size
            if (diff >= 2) {
                title = diff.toString() + " slots left"
            } else {
                title = "1 slot left"
            }

            return title
        }

    val opponentGameState: GameSessionPlayer?
        get() {
            val opponentId = otherUserIdString
            val gameState: GameSessionPlayer? = playersMap[opponentId]
            return gameState
        }

    /**
     * A side missing from the roster gets a null score rather than 0.
     */
    val finalBattleScore: FinalBattleScoreModel
        get() {
            val pSelfId = selfUserIdString
            val selfPlayer: GameSessionPlayer? = playersMap[pSelfId]

            val pOtherId = otherUserIdString
            val otherPlayer: GameSessionPlayer? = playersMap[pOtherId]

            var selfScore: Long? = null
            var otherScore: Long? = null
            if (selfPlayer != null) {
                selfScore = selfPlayer.score
            }

            if (otherPlayer != null) {
                otherScore = otherPlayer.score
            }

            return FinalBattleScoreModel(selfScore, otherScore)
        }

    val myScore : Long?
        get() {
            // getResultList returns the server-set list when there is one, and otherwise the local
            // list.
            val resultList = getResultList()
            if(resultList!=null){
                for(item in resultList){
                    if(item.userId == AppUtils.getCurrentMillis()){
                        return item.finalScore
                    }
                }
            }

            return null
        }

    val myResult : String?
        get() {
            val resultList = getResultList()
            if(resultList!=null){
                for(item in resultList){
                    if(item.userId == AppUtils.getCurrentMillis()){
                        return item.resultValue
                    }
                }
            }

            return null
        }

    val myRank: Int?
        get() {
            val resultList = getResultList()
            if (resultList != null) {
                for (item in resultList) {
                    if (item.userId == AppUtils.getCurrentMillis()) {
                        return item.rank
                    }
                }
            }

            return null
        }

    /**
     * Returns true when no result list exists. It returns false as soon as any entry is still
     * PENDING.
     */
    fun allPlayersResultFixed(): Boolean{
        var areAllPlayerResultFixed = true
        getResultList()?.let { value ->
            for (result in value) {
                if (result.result == UserPvpSessionSummary.PvpGameResult.PENDING) {
                    areAllPlayerResultFixed = false
                    break
                }
            }
        }

        return areAllPlayerResultFixed
    }

    /**
     * Builds results after players leave. It throws if selGame is null, while the score-based
     * variant falls back to a starting score of 0. With exactly two players, anyone who did not
     * leave gets WIN with rank 1; otherwise they get PENDING with rank 0.
     */
    fun createPlayersSessionSummaryForAbanded(rewardInfo : BattleEvent?): ArrayList<UserPvpSessionSummary> {
        var startingScore = selGame!!.getStartingScore()
        var playersSummary = ArrayList<UserPvpSessionSummary>()

        var gameResult: UserPvpSessionSummary.PvpGameResult = UserPvpSessionSummary.PvpGameResult.PENDING
        var currentRank = 0
        // If there are only 2 players present here then other player has won.
        if (playersMap.size == 2) {
            gameResult = UserPvpSessionSummary.PvpGameResult.WIN
            currentRank += 1
        }

        // Players are sorted ascending by playerState.value, with a null state counting as 0. On
        // equal values the current user comes first, and the user is fetched again from
        // UserService on each comparison.
        val sortedPlayers = playersMap.values.sortedWith { p1, p2 ->
            val p1Val = p1.playerState?.value ?: 0
            val p2Val = p2.playerState?.value ?: 0

            if (p1Val == p2Val) {
                when {
                    p1.userIdString == UserService.getInstance().retrieveUser().getUserIdAsString() -> -1
                    p2.userIdString == UserService.getInstance().retrieveUser().getUserIdAsString() -> 1
                    else -> 0
                }
            } else {
                p1Val - p2Val
            }
        }

        for ((index, player)in sortedPlayers.withIndex()) {

            var playerResult = gameResult
            var playerRank = currentRank

            // If player has abandoned, he has lost.
            if (player.playerState == GameSessionPlayer.State.ABANDONED || player.playerState == GameSessionPlayer.State.DISCONNECTED) {
                playerResult = UserPvpSessionSummary.PvpGameResult.LOSE
                playerRank = index + 1
            }

            val sessionSummary = UserPvpSessionSummary(
                player.userIdString.toLong(),
                player.score,
                playerRank,
                player.playerState == GameSessionPlayer.State.ABANDONED,
                null,
                playerResult,
                startingScore
            )
            // Only the first player in sorted order can get a reward value, and only when
            // rewardMap is null. If rewardInfo itself is null, setRewardValue receives null.
            if(index == 0) {
                 when {
                     rewardInfo?.rewardMap == null -> {
                         sessionSummary.setRewardValue(rewardInfo?.rewardValue)
                     }
                 }
            }
            playersSummary.add(sessionSummary)
        }

        return playersSummary
    }

    /**
     * The ranking, sorting and reward rules are the same as createPlayersSessionSummaryForAbanded,
     * except that a missing game yields a starting score of 0 instead of throwing.
     */
    fun createPlayersSessionSummaryForAbandedScoreBasedGame(rewardInfo : BattleEvent?): ArrayList<UserPvpSessionSummary> {
        var startingScore: Long = selGame?.getStartingScore() ?: 0
        var playersSummary = ArrayList<UserPvpSessionSummary>()

        var gameResult: UserPvpSessionSummary.PvpGameResult = UserPvpSessionSummary.PvpGameResult.PENDING
        var currentRank = 0
        // If there are only 2 players present here then other player has won.
        if (playersMap.size == 2) {
            gameResult = UserPvpSessionSummary.PvpGameResult.WIN
            currentRank += 1
        }

        val sortedPlayers = playersMap.values.sortedWith { p1, p2 ->
            val p1Val = p1.playerState?.value ?: 0
            val p2Val = p2.playerState?.value ?: 0

            if (p1Val == p2Val) {
                when {
                    p1.userIdString == UserService.getInstance().retrieveUser().getUserIdAsString() -> -1
                    p2.userIdString == UserService.getInstance().retrieveUser().getUserIdAsString() -> 1
                    else -> 0
                }
            } else {
                p1Val - p2Val
            }
        }

        for ((index,  player) in sortedPlayers.withIndex()) {

            var playerResult = gameResult
            var playerRank = currentRank

            // If player has abandoned, he has lost.
            if (player.playerState == GameSessionPlayer.State.ABANDONED || player.playerState == GameSessionPlayer.State.DISCONNECTED) {
                playerResult = UserPvpSessionSummary.PvpGameResult.LOSE
                playerRank = index + 1
            }

            val sessionSummary = UserPvpSessionSummary(
                player.userIdString.toLong(),
                player.score,
                playerRank,
                player.playerState == GameSessionPlayer.State.ABANDONED,
                null,
                playerResult,
                startingScore
            )
            if(index == 0) {
                when {
                    rewardInfo?.rewardMap == null -> {
                        sessionSummary.setRewardValue(rewardInfo?.rewardValue)
                    }
                }
            }
            playersSummary.add(sessionSummary)
        }

        return playersSummary
    }

    fun setResultList(result: Array<UserPvpSessionSummary>) {
        resultList = result
    }

    /**
     * A null or empty array is ignored, so the previous local list is kept.
     */
    fun setLocalResultList(localResult : Array<UserPvpSessionSummary>?){
        if(localResult==null||localResult.isEmpty()) return
        localResultList = localResult
    }

    /**
     * The server-set list takes precedence, and the local list is only a fallback.
     */
    fun getResultList() : Array<UserPvpSessionSummary>?{
        return resultList ?: localResultList
    }

    /**
     * Returns an empty string when no opponent is known yet.
     */
    val otherUserId: String get() {
        return otherUserIdString ?: ""
    }

    /**
     * galtavikSessionId, gameSessionState, opponentMatchRequestId and maxPlayerCount are not
     * cleared. maxPlayerCount keeps the old game's value even though selGame becomes null.
     */
    fun reset(clearReplayRoomId : Boolean = true,clearLastRoomId : Boolean = true) {
        // After clearing, the local user is added back, so the roster holds only self.
        battleStreakModel?.reset()
        playersMap = LinkedHashMap<String, GameSessionPlayer>()
        resultList =null
        localResultList = null
        otherUserIdString = null
        matchId = null
        selGame = null
        garreVoInfo = null
        autoChatEnabled = false
        // The flags let a caller keep the replay and last room ids across the reset.
        if(clearReplayRoomId){
            replayRoomId = null
        }
        if(clearLastRoomId){
            lastRoomId = null
        }

        addMyInfoToMap()
    }

    /**
     * With both lists cleared, getResultList returns null, the my* getters return null, and
     * allPlayersResultFixed returns true.
     */
    fun resetResult(){
        resultList = null
        localResultList = null
    }

    /**
     * The session phase, which is set only through updateGameState and read through
     * getCurrentGameState.
     */
    enum class State {
        MATCHMAKING,
        PLAY,
        RESULT
    }
}
