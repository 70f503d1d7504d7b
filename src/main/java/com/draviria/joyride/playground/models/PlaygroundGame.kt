/*
 * Models one playground game and answers how it should be played and shown, mostly by checking the
 * genre string for substrings such as poker, ludo, rummy or uno, and partly by asking the shared
 * BattleConfig accessor and the AppParamModel singleton. The score helpers form a chain: a private
 * score-to-rank table feeds the rank lookups, and those feed the leaderboard score conversion. The
 * object moves between Android components as a Parcelable. Its secondary constructor must read
 * fields in exactly the order writeToParcel writes them. Equality and hashing look only at the
 * genre.
 */
package com.draviria.joyride.playground.models

import android.os.Parcel
import android.os.Parcelable
import app.battle.analytics.BattleConfig
import app.battle.analytics.BattleConstants
import app.engage.core.LazyFactory
import app.support.AppUtils
import com.draviria.joyride.diff.local.enums.EngineType
import com.draviria.joyride.diff.local.enums.GameMode
import com.draviria.joyride.diff.local.enums.Orientation
import com.draviria.joyride.diff.local.enums.ScoringType
import com.draviria.joyride.diff.local.models.EngineData
import com.draviria.joyride.diff.local.models.TutorialData
import com.draviria.joyride.diff.local.models.TutorialType
import com.draviria.joyride.models.AppParamModel

/**
 * Most flags are nullable, because some values arrive as null from JSON, and the helpers below
 * read them so that null means false. The private gameVariantId and maxRankForWinner have explicit
 * setters and fall back to config or genre rules when unset. scoreToCompleteFue defaults to
 * Integer.MAX_VALUE.
 */
data class PlaygroundGame(
    val gameDisplayName: String?,
    val genre: String,
    val scoringType: ScoringType? = null,
    //TODO need to check some values are nullable while coming from json
    var resetAtStart: Boolean? = false,
    var updateScoreOnCallback: Boolean? = false,
    var autoStartGamePlay: Boolean? = false,
    val shouldHidePlayerInfoInNativeCode: Boolean? = false,
    val gameImageURLString: String? = null,
    val rectBwGameImageURLString: String? = null,
    val rectGameImageURLString: String? = null,
    val gameBannerImageURLString: String? = null,
    val pvtBannerImageURLString: String? = null,
    val image1X3URLString: String? = null,
    val image5X4URLString: String? = null,
    var duration: Int? = null,
    val rulesText: String?,
    val scoreToCompleteFue: Int = Integer.MAX_VALUE,
    var roundCount: Int? = null,
    val engineData: EngineData? = null,
    val orientation: Orientation = Orientation.PORTRAIT,
    val acceptablePauseTime: Int? = null,
    val disconnectionBufferTime: Int? = null,
    val shouldHideMuteButton: Boolean = false,
    var gameMode: GameMode? = null,
    var playerCountPreferences: List<Int>? = null,
    var supportedPlayerCounts: List<Int>? = null,
    var gameSessionType: String? = "IN_HOUSE",
    private var gameVariantId: String? = "", // Optional
    var socialConfig: String? = null,
    private var maxRankForWinner: Int? = 1,
    var liveCount: Long? = 1L,
    var defaultPlayerCount: Int,
    var enableInGameResultPopup: Boolean = true,
    var tutorialData: TutorialData? = null,
    val gameColor: String? = null
) : Parcelable {

    // The region comes from the shared BattleConfig accessor rather than from this game, so every
    // instance returns the same value.
    fun getServerRegion(): String? {
        return BattleConfig.accessor.photonRegion
    }

    // Only poker genres get a banner, and the amount is the distance from getStartingScore. A
    // final score 150 below the starting score gives "You lost ₵150", and a score equal to it
    // gives "You won ₵0". Other genres get null.
    fun getGameEndBannerText(score: Long): String? {

        if (this.genre.contains("poker")) {
            if (score < getStartingScore()) {
                return "You lost ₵" + (getStartingScore() - score)
            } else {
                return "You won ₵" + (score - getStartingScore())
            }
        }
        return null
    }

    fun getGameResultScoreTextFormat(): String? {

        if (this.genre.contains("poker")) {
            // The template is returned unchanged with its <prefix> and <num2> markers; non-poker
            // genres get null.
            return "<prefix>₵<num2>"
        }
        return null
    }

    // A stored id is used only when it is neither null nor empty. Otherwise the variant is looked
    // up from config by genre and the given potValue, and the result is not stored, so each call
    // repeats the lookup.
    fun getGameVariantId(potValue: Int): String {
        return if (this.gameVariantId != null && this.gameVariantId != "") {
            this.gameVariantId!!
        } else {
            BattleConfig.accessor.getVariantForPlayerCount(this.genre, potValue)
        }
    }

    fun setGameVariantId(variant: String) {
        this.gameVariantId = variant
    }

    fun isOrientationPortrait(): Boolean {
        // Anything other than LANDSCAPE counts as portrait.
        return this.orientation != Orientation.LANDSCAPE
    }

    fun shouldHidePlayerInfoInNativeCode(): Boolean = this.shouldHidePlayerInfoInNativeCode ?: false

    // Comparing with true maps a null flag read from JSON to false, the same pattern used by the
    // other flag helpers.
    fun shouldAutoStartGamePlay(): Boolean = this.autoStartGamePlay == true

    fun shouldUpdateScoreOnCallback(): Boolean = this.updateScoreOnCallback == true

    fun getStartingScore(): Long {
        // Poker starts each player at the BattleConstants seed capital, which getGameEndBannerText
        // subtracts to report wins and losses; every other genre starts at zero.
        if (this.genre.contains("poker")) {
            return BattleConstants.POKER_SEED_CAPITAL
        }
        return 0L
    }

    fun shouldResetGameAtStart(): Boolean = this.resetAtStart == true

    // A null roundCount is not single life; only exactly one round is.
    fun isSingleLifeGame(): Boolean = this.roundCount == 1

    fun isScoringTimeBased(): Boolean = this.scoringType == ScoringType.TIMER

    val engineType: EngineType get() {
        // Games without engine data, or whose engine data has no engine type, are treated as web
        // games.
        return engineData?.engineType ?: EngineType.WEB
    }

    fun getMainSceneAddressableUrl(): String? {
        // Rummy ignores engineData and uses a fixed catalog, and getMainSceneAddressableVersion
        // pins the matching version, so the two rummy branches should be kept in step.
        if (this.genre.contains("rummy")) {
            return "https://assets.example/assets/rummy/v6/Android/catalog_2020.07.20.09.13.30.json"
        } else {
            return this.engineData?.assetData?.url
        }
    }

    fun getMainSceneAddressableVersion(): Int? {
        if (this.genre.contains("rummy")) {
            return 6
        } else {
            return this.engineData?.assetData?.version
        }
    }

    fun getMaximumPlayerCount(): Int {

        // A null or empty preference list yields 2 for both the maximum and the minimum, so
        // isSupportingNPlayer is false for it. Preferences [2, 4] give a maximum of 4 and a
        // minimum of 2.
        return this.playerCountPreferences?.maxOrNull() ?: 2
    }

    fun getMinimumPlayerCount(): Int {

        return this.playerCountPreferences?.minOrNull() ?: 2
    }

    fun isLudo(): Boolean {
        return this.genre.contains("ludo")
    }

    fun isSupportingNPlayer(): Boolean {
        return (getMaximumPlayerCount() > 2)
    }

    // Resolves the winner rank cutoff in this order: two or fewer players give 1; ludo gives
    // playerCount - 1, so 4 players give 3; poker scales with table size; every other genre uses
    // the stored maxRankForWinner, or 1 when it is null.
    fun getMaxRankForWinner(playerCount: Int): Int {
        if (playerCount <= 2) {
            return 1
        }

        val maxRank = this.maxRankForWinner ?: 1

        if (isLudo()) {
            return playerCount - 1
        }

        return when {
            this.genre.contains("poker") -> {
                //2〜3人なら1位、4〜5人なら2位、それ以上なら3位まで
                when (playerCount) {
                    // Only 3 reaches this arm, because two or fewer players already returned 1
                    // above. With 4 or 5 players the result is 2, and with 6 it is 3.
                    2, 3 -> {
                        1
                    }
                    4, 5 -> {
                        2
                    }
                    else -> {
                        3
                    }
                }
            }
            else -> maxRank
        }
    }

    fun setMaxRankForWinner(rank: Int) {
        maxRankForWinner = rank
    }

    /**
     * プレイヤーがAbandonしてもゲームは継続される
     */
    fun canGameContinueEvenIfSomePlayerAbandon(): Boolean {
        // The result is true for every genre, unlike canAbandonPlayerContinuePlaying and
        // canWinAfterAbandon, which depend on the genre.
        return true
    }

    fun getResultScreenPendingText(): String {
        return if (isLudo()) {
            "Playing..."
        } else {
            "Waiting"
        }
    }

    fun shouldShowWinLooseStatusOnResultScreen(): Boolean {
        return !this.genre.contains("poker")
    }

    fun shouldShowEqualAlignmentOnResultScreen(): Boolean {
        return isLudo()
    }

    fun shouldShowResultForAbandoned(): Boolean {
        return this.genre.contains("poker") || isLudo()
    }

    fun shouldShowScoreInResult(): Boolean {
        // Non-score games hide the score unless they are rummy or poker, which show it even when
        // listed as non-score.
        return !isNonScoreGame() || this.genre.contains("rummy") || this.genre.contains("poker")
    }

    /**
     * リーダーボードで非表示対象のゲーム
     */
    fun hideFromPgLeaderboard(): Boolean {
        // This tests exact membership of the genre in the configured list, unlike the substring
        // checks used for poker, ludo and the others.
        return BattleConfig.accessor.pgLeaderboardHiddenGames.contains(this.genre)
    }

    /**
     * スコアを使わないゲーム
     */
    fun isNonScoreGame(): Boolean {
        return BattleConfig.accessor.nonScoreGames.contains(this.genre)
    }

    /**
     * PvPのスコアをPGLeaderBoard用にコンバート
     */
    fun convertPvPGameScoreToPGLeaderboardScore(pvpScore: Long, rankInGame: Int?): Long {
        // Poker and uno are ranked by result: rank 1 becomes 1, and any other rank, including
        // null, becomes 0.
        if (this.genre.contains("poker") || this.genre.contains("uno")) {
            return if (rankInGame == 1) 1 else 0
        }
        if (isNonScoreGame()) {
            // For ludo or chain_reaction the rank-1 score is 4, so pvpScore 4 gives 1 and 3 gives
            // 0. Genres without a table get null here and fall back to treating a score of 1 as
            // the win.
            val winnerRank = getScoreForRank(1)

            return if (pvpScore.toLong() == (winnerRank
                    ?: 1).toLong()
            ) 1 else 0
        }

        return pvpScore
    }

    /**
     * resultを意味するscoreをゲーム内のrankに変換
     * ludoの場合はスコアとRankが逆順になる
     */
    fun getRankBasedOnScore(score: Long): Int? {
        // The score is truncated to Int for the lookup. For ludo a score of 4 gives rank 1 and a
        // score of 1 gives rank 4, while genres without a table always get null.
        return getScoreToRankMap()[score.toInt()]
    }

    fun getScoreForRank(rank: Int): Int? {
        // Walks the table in insertion order and returns the first score mapped to the rank, or
        // null when nothing matches or the table is empty.
        getScoreToRankMap().forEach { (t, u) ->
            if (u == rank) {
                return t
            }
        }
        return null
    }

    private fun getScoreToRankMap(): LinkedHashMap<Int, Int> {
        val map = LinkedHashMap<Int, Int>()
        // The map is built anew on every call; only ludo and chain_reaction genres get entries, so
        // every other genre gets an empty map.
        if (isLudo() || this.genre.contains("chain_reaction")) {
            //score and rank are in inverse order 4,3,2,1
            map.put(4, 1)
            map.put(3, 2)
            map.put(2, 3)
            map.put(1, 4)
        }

        return map
    }

    fun isChatEnabled(): Boolean {
        // A socialConfig JSON with an enableChat key decides on its own, and only a value equal to
        // Boolean true enables chat. Without the key, the global chat list applies, where an "all"
        // entry enables every game.
        if (socialConfig != null) {
            val socialMap = AppUtils.jsonToObjectMap(this.socialConfig!!)
            if (socialMap.containsKey("enableChat")) {
                return socialMap["enableChat"] == true
            }
        }

        val chatEnabledGames = AppParamModel.getInstance().chatEnabledGameList()
        return LazyFactory.containsItem(chatEnabledGames, "all") || LazyFactory.containsItem(
            chatEnabledGames,
            this.genre
        )
    }

    /**
     * To identify if its multi player game.
     *
     * @return true if the game is multi player
     */
    fun isMultiPlayerGame(): Boolean {
        // This uses defaultPlayerCount, not the preference list, so a game with preferences [2, 4]
        // but a default of 1 is not multiplayer.
        return defaultPlayerCount > 1
    }

    fun isVideoCallEnabled(): Boolean {
        // The socialConfig parsing matches isChatEnabled, but there is no fallback list: a missing
        // config or a missing key turns video calls off.
        if (socialConfig != null) {
            val socialMap = AppUtils.jsonToObjectMap(this.socialConfig!!)
            if (socialMap.containsKey("enableVideoCall")) {
                return socialMap["enableVideoCall"] == true
            }
        }
        return false
    }

    // Tutorials require tutorial data whose type converts to Slide; any other tutorial type is not
    // eligible.
    fun isEligibleForTutorials(): Boolean =
        tutorialData != null && tutorialData?.toTutorialType() == TutorialType.Slide

    fun canAbandonPlayerContinuePlaying(): Boolean {
        return this.genre.contains("uno")
    }

    fun canWinAfterAbandon(): Boolean {
        return this.genre.contains("uno") || this.genre.contains("poker")
    }

    // Each nullable non-string field is preceded by an int flag, where 0 means null and anything
    // else means a payload follows. Strings are read directly because Parcel encodes null strings
    // itself. Enums are rebuilt from their names, so a name that matches no constant throws.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt().takeIf { it != 0 }?.let { enumValueOf<ScoringType>(parcel.readString()!!) },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readInt().takeIf { it != 0 }?.let { EngineData.CREATOR.createFromParcel(parcel) },
        enumValueOf<Orientation>(parcel.readString()!!),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readInt() != 0,
        parcel.readInt().takeIf { it != 0 }?.let { enumValueOf<GameMode>(parcel.readString()!!) },
        parcel.readInt().takeIf { it != 0 }?.let {
            // A list is framed as a size followed by that many ints, and the loop reads exactly
            // that many. An empty list therefore comes back as empty, not null.
            val array = IntArray(parcel.readInt())
            var index = 0
            var read = array.size
            while (read != 0) {
                val item = parcel.readInt()
                array[index++] = item
                read--
            }
            array.toList()
        },
        parcel.readInt().takeIf { it != 0 }?.let {
            val array = IntArray(parcel.readInt())
            var index = 0
            var read = array.size
            while (read != 0) {
                val item = parcel.readInt()
                array[index++] = item
                read--
            }
            array.toList()
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt().takeIf { it != 0 }?.let { TutorialData.CREATOR.createFromParcel(parcel) },
        parcel.readString()
    ) {
    }

    // This mirrors the Parcel constructor. Adding, removing or reordering a field here needs the
    // same change there, or every later field would be read from the wrong position.
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(gameDisplayName)
        writeString(genre)
        // Nullable values write 1 and then the payload, or 0 alone when the value is null.
        scoringType.takeIf { it != null }?.let { writeInt(1); writeString(it?.name) } ?: writeInt(0)
        resetAtStart.takeIf { it != null }?.let { writeInt(1); writeInt(if (it!!) 1 else 0) } ?: writeInt(0)
        updateScoreOnCallback.takeIf { it != null }?.let { writeInt(1); writeInt(if (it!!) 1 else 0) } ?: writeInt(0)
        autoStartGamePlay.takeIf { it != null }?.let { writeInt(1); writeInt(if (it!!) 1 else 0) } ?: writeInt(0)
        shouldHidePlayerInfoInNativeCode.takeIf { it != null }?.let { writeInt(1); writeInt(if (it!!) 1 else 0) } ?: writeInt(0)
        writeString(gameImageURLString)
        writeString(rectBwGameImageURLString)
        writeString(rectGameImageURLString)
        writeString(gameBannerImageURLString)
        writeString(pvtBannerImageURLString)
        writeString(image1X3URLString)
        writeString(image5X4URLString)
        duration.takeIf { it != null }?.let { writeInt(1); writeInt(it!!) } ?: writeInt(0)
        writeString(rulesText)
        writeInt(scoreToCompleteFue)
        roundCount.takeIf { it != null }?.let { writeInt(1); writeInt(it!!) } ?: writeInt(0)
        // Nested EngineData and TutorialData write their contents inline after the flag and are
        // read back through their CREATORs.
        engineData.takeIf { it != null }?.let { writeInt(1); it?.writeToParcel(parcel, 0) } ?: writeInt(0)
        // Orientation is non-null, so it is written by name with no flag.
        writeString(orientation.name)
        acceptablePauseTime.takeIf { it != null }?.let { writeInt(1); writeInt(it!!) } ?: writeInt(0)
        disconnectionBufferTime.takeIf { it != null }?.let { writeInt(1); writeInt(it!!) } ?: writeInt(0)
        writeInt(if (shouldHideMuteButton) 1 else 0)
        gameMode.takeIf { it != null }?.let { writeInt(1); writeString(it?.name) } ?: writeInt(0)
        playerCountPreferences.takeIf { it != null }?.let { writeInt(1); // Write the size of the list
            writeInt(it!!.size);
            // Write the items of the list
            for (item in it) {
                writeInt(item);
            } } ?: writeInt(0)
        supportedPlayerCounts.takeIf { it != null }?.let { writeInt(1); // Write the size of the list
            writeInt(it!!.size);
            // Write the items of the list
            for (item in it) {
                writeInt(item);
            } } ?: writeInt(0)
        writeString(gameSessionType)
        // The raw gameVariantId is written, not the config fallback from getGameVariantId.
        writeString(gameVariantId)
        writeString(socialConfig)
        maxRankForWinner.takeIf { it != null }?.let { writeInt(1); writeInt(it!!) } ?: writeInt(0)
        liveCount.takeIf { it != null }?.let { writeInt(1); writeLong(it!!) } ?: writeInt(0)
        writeInt(defaultPlayerCount)
        writeInt(if (enableInGameResultPopup) 1 else 0)
        tutorialData.takeIf { it != null }?.let { writeInt(1); it?.writeToParcel(parcel, 0) } ?: writeInt(0)
        writeString(gameColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Checks for equality by checking genre
    override fun equals(other: Any?): Boolean {
        // Two games with the same genre are equal whatever their other fields, so sets and map
        // keys treat them as one game. hashCode also uses only the genre, so the two stay
        // consistent.
        if (this === other) return true
        if (other !is PlaygroundGame) return false
        return other.genre == genre
    }

    override fun hashCode(): Int {
        return genre.hashCode()
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PlaygroundGame> = Creator()
    }

    class Creator : Parcelable.Creator<PlaygroundGame> {
        override fun createFromParcel(parcel: Parcel): PlaygroundGame {
            return PlaygroundGame(parcel)
        }

        override fun newArray(size: Int): Array<PlaygroundGame?> {
            return arrayOfNulls(size)
        }
    }
}
