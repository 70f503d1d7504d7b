/*
 * Holds playground state shared with the UI and wraps the playground leaderboard calls. setGameIds
 * fills an ordered id list, and getCachedGames resolves each id to a locally stored game,
 * preferring PVP_FREE and recording every hit in gameCache. Each network method builds a call from
 * PlaygroundApi and enqueues it on RequestManager as ERROR_FREE_REQUEST. Its listener casts the
 * untyped success payload and reports null on failure. submitScore and fetchGeoLeaderboard send
 * nothing, and never invoke their callback, when no user model is loaded.
 */
package app.playground.flow

import androidx.lifecycle.MutableLiveData
import app.network.request.RequestManager
import app.network.request.RequestWrapper
import app.playground.config.PlaygroundConfig
import app.quest.UserManager
import app.support.PreferenceStore
import app.util.Utils
import com.draviria.joyride.AppManager
import com.draviria.joyride.diff.local.enums.GameMode
import com.draviria.joyride.models.user.UserSocialChallenge
import com.draviria.joyride.network.interfaces.IResponseListener
import com.draviria.joyride.playground.data.PlaygroundApi
import com.draviria.joyride.playground.models.PlaygroundGame
import com.draviria.joyride.playground.models.PlaygroundLeaderboardRequest
import com.draviria.joyride.playground.models.PlaygroundLeaderboardResponse
import com.draviria.joyride.playground.models.UserLeaderboardStats
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class PlaygroundRepository {
    @JvmField val gamesLiveData: MutableLiveData<List<PlaygroundGame>?> = MutableLiveData()
    @JvmField val socialChallengesLiveData: MutableLiveData<List<UserSocialChallenge>> = MutableLiveData()
    @JvmField var gameRulesVisibility: MutableMap<String, String> = LinkedHashMap()
    /**
     * Iterating a CopyOnWriteArrayList works on a snapshot, so getCachedGames is not disturbed by
     * a concurrent setGameIds.
     */
    val gameIds: CopyOnWriteArrayList<String> = CopyOnWriteArrayList()
    /**
     * Keyed by genre id. Entries are only added or overwritten here, never removed.
     */
    @JvmField var gameCache: ConcurrentHashMap<String, PlaygroundGame> = ConcurrentHashMap()

    /**
     * Example: with ids [a, b, c], where a has a PvP variant, b only single player and c neither,
     * the result is [a as PVP_FREE, b as SINGLE_PLAYER], and gameCache gains a and b. Output order
     * follows gameIds.
     */
    fun getCachedGames(): List<PlaygroundGame> {
        val result = mutableListOf<PlaygroundGame>()
        gameIds.forEach { id ->
            // Prefer the PvP variant, fall back to single player
            var game = AppManager.getInstance().dataManager.getLocalDataHandler()
                .getGameService().getGameByIdAndMode(id, GameMode.PVP_FREE)
            if (game != null) {
                // The mode is stamped on the object the game service returned, so that object is
                // mutated.
                game.gameMode = GameMode.PVP_FREE
                gameCache[id] = game
            } else {
                game = AppManager.getInstance()
                    .getDataManager()
                    .getLocalDataHandler()
                    .getGameService()
                    .getGameByIdAndMode(id, GameMode.SINGLE_PLAYER)
                if (game != null) {
                    game.gameMode = GameMode.SINGLE_PLAYER
                    gameCache[id] = game
                }
            }
            if (game != null) {
                result.add(game)
            }
        }

        return result
    }

    /**
     * Replaces the whole map with the stored one, or with an empty LinkedHashMap when nothing is
     * stored. The casts are unchecked.
     */
    fun loadRulesVisibility() {
        gameRulesVisibility = PreferenceStore.getObject(
            "playgroundGameRulesVisibilityCount",
            LinkedHashMap<String, String>(),
            MutableMap::class.java as Class<MutableMap<*, *>>
        ) as MutableMap<String, String>
    }

    /**
     * Returns single-player variants of the configured suggested genres other than the current
     * one, in config order. Genres with no local variant are dropped.
     */
    fun getGamesExceptGenre(currentGame: PlaygroundGame): List<PlaygroundGame> {
        val gameIds = PlaygroundConfig.INSTANCE.suggestedGames.filter { it != currentGame.genre }

        return gameIds.mapNotNull {
            AppManager.getInstance().dataManager.getLocalDataHandler().getGameService()
                .getGameByIdAndMode(it, GameMode.SINGLE_PLAYER)
        }
    }

    /**
     * A null argument leaves the list untouched, while an empty list clears it.
     */
    fun setGameIds(ids: List<String>?) {
        if (ids != null) {
            gameIds.clear()
            gameIds.addAll(ids)
        }
    }

    /**
     * The request body carries the genre as gameId plus the score. When no user model exists,
     * nothing is sent and the callback is never called.
     */
    fun submitScore(
        gameGenre: String,
        score: Long,
        callback: ((PlaygroundLeaderboardResponse?) -> Unit)?
    ) {
        val listener = ScoreListener(callback)
        val request = UserManager.getInstance().userModel?.let { userModel ->
            val userId = userModel.userIdAsString
            val body = Utils.newHashMapTwo("gameId", gameGenre).apply {
                // The score is sent as a decimal string because the body is typed as Map<String,
                // String>.
                put("score", score.toString())
            }
            AppManager.getInstance()
                .callbackHolder.retrofit.create(PlaygroundApi::class.java)
                .submitPlaygroundScore(userId, body as Map<String, String>)
        }
        request?.let {
            RequestManager.getInstance().enqueue(
                RequestWrapper(it, null, listener, RequestWrapper.RequestType.ERROR_FREE_REQUEST)
            )
        }
    }

    /**
     * Like submitScore, this sends nothing when the user model is null, and the listener is then
     * never called.
     */
    fun fetchGeoLeaderboard(
        gameGenre: String,
        count: Int,
        responseListener: ((PlaygroundLeaderboardResponse?) -> Unit)
    ) {
        val listener = GeoListener(responseListener)
        val request = UserManager.getInstance().userModel?.let { userModel ->
            val userId = userModel.userIdAsString
            AppManager.getInstance().callbackHolder.retrofit.create(PlaygroundApi::class.java)
                .getUserLeaderBoardGeo(userId, gameGenre, count)
        }

        request?.let {
            RequestManager.getInstance().enqueue(
                RequestWrapper(it, null, listener, RequestWrapper.RequestType.ERROR_FREE_REQUEST)
            )
        }
    }

    /**
     * There is no user check here; the request is always enqueued with the given ids as they are.
     */
    fun fetchLeaderboardPositions(
        gameGenre: String,
        userIds: List<String>,
        responseListener: ((Map<String, UserLeaderboardStats>?) -> Unit)
    ) {
        val request = PlaygroundLeaderboardRequest(
            gameId = gameGenre,
            userIds = userIds
        )

        val listener = PositionsListener(responseListener)
        val call = AppManager.getInstance().callbackHolder.retrofit
            .create(PlaygroundApi::class.java).getLeaderBoardPositions(request)

        RequestManager.getInstance().enqueue(
            RequestWrapper(call, null, listener, RequestWrapper.RequestType.ERROR_FREE_REQUEST)
        )
    }

    /**
     * The callback is nullable, so a caller may ignore the result. A failure reports null, the
     * same value as an empty success.
     */
    class ScoreListener(
        val callback: ((PlaygroundLeaderboardResponse?) -> Unit)?
    ) : IResponseListener<Any?> {
        override fun success(data: Any?) {
            // The cast throws ClassCastException if the payload is a non-null value of another
            // type.
            val response = data as PlaygroundLeaderboardResponse?
            callback?.invoke(response)
        }

        override fun failure(error: Throwable?, errorMessage: String?) {
            callback?.invoke(null)
        }
    }

    class GeoListener(
        val callback: (PlaygroundLeaderboardResponse?) -> Unit
    ) : IResponseListener<Any?> {
        override fun success(data: Any?) {
            callback(data as PlaygroundLeaderboardResponse?)
        }

        override fun failure(error: Throwable?, errorMessage: String?) {
            callback(null)
        }
    }

    class PositionsListener(
        val callback: (Map<String, UserLeaderboardStats>?) -> Unit
    ) : IResponseListener<Any?> {
        override fun success(data: Any?) {
            // Only the Map type is checked at runtime; the key and value types are unchecked, so a
            // mismatch surfaces later, when the entries are read.
            callback(data as Map<String, UserLeaderboardStats>?)
        }

        override fun failure(error: Throwable?, errorMessage: String?) {
            callback(null)
        }
    }
}
