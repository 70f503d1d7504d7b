/*
 * Keeps the contest list shown to the user and handles every call to the contests API.
 * fetchContests chooses locally known contest events by status, game genre, enabled flag and a
 * JsonLogic filter. It then asks the server for their details and passes the reply to setContests,
 * which attaches each detail to its local event, refreshes statuses and posts the list through
 * contestsLiveData. Contest detail, leaderboard and score requests each return a fresh LiveData or
 * use a callback that their listener fills in. The title helper chooses between entry and retake
 * labels, using a free-retry count stored per contest in preferences.
 */
package app.contest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.network.request.RequestManager
import app.network.request.RequestWrapper
import app.quest.UserManager
import app.support.AppUtils
import app.support.Logger
import app.support.PreferenceStore
import k.a.a.d3.lzw.CryptoUtils
import app.util.Utils
import com.draviria.joyride.AppManager
import com.draviria.joyride.milenor.model.enums.EventStatus
import com.draviria.joyride.contest.data.ContestsApi
import com.draviria.joyride.contest.model.ContestDetails
import com.draviria.joyride.contest.model.ContestEvent
import com.draviria.joyride.contest.model.ContestLeaderBoardItem
import com.draviria.joyride.diff.jsonLogic.JsonLogic
import com.draviria.joyride.diff.local.enums.GameMode
import com.draviria.joyride.diff.local.enums.LocalDataStep
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr
import com.draviria.joyride.localization.spanAttr.NoSpanAttr
import com.draviria.joyride.models.AppParamModel
import com.draviria.joyride.network.interfaces.IResponseListener
import com.draviria.joyride.playground.models.PlaygroundGame
import java.math.BigDecimal
import java.util.concurrent.CopyOnWriteArrayList

class ContestDataHandler {

    private val tag = "ContestDataHandler"

    /**
     * Replaced as a whole by setContests and changed in place by updateEventTimes; copy-on-write
     * iterators see a snapshot, so a loop over the list does not fail while it is rewritten.
     */
    var contests: CopyOnWriteArrayList<ContestDetails> = CopyOnWriteArrayList()
    /**
     * Observers receive the contests list object itself, not a copy, so later clear/addAll calls
     * show through it.
     */
    var contestsLiveData = MutableLiveData<List<ContestDetails>>()

    /**
     * Server time in seconds of the last successful fetch; -1 means none yet, so the first delta
     * is large and the fetch goes ahead.
     */
    private var lastFetchTime = -1L

    /**
     * postValue lets this run from a network callback thread; observers are notified on the main
     * thread.
     */
    fun publishContests() {
        contestsLiveData.postValue(contests)
    }

    fun fetchContests(forceUpdate: Boolean) {
        val delta = AppUtils.getServerTimeSeconds() - lastFetchTime
        val maxSeconds = AppParamModel.getInstance().maxTimeGapToFetchNewEvent()
        // Throttle: with a gap of 300, a last fetch at 1000 and a current time of 1200, delta is
        // 200 < 300 and nothing is requested unless forced.
        if (!forceUpdate && delta < maxSeconds) {
            return
        }
        val logic = JsonLogic()
        // The filter params are turned into a String and passed as the data argument of
        // JsonLogic.apply next to each event's own filterParams.
        val dataMap = AppManager.getInstance().dataManager.localDataHandler
                .getServercategoryFilterParamsMap(LocalDataStep.CONTESTS).toString()
        val games = getContestGames().map { it.genre }
        // keep enabled events of contest games that are visible, not yet hidden and match the filters
        val allEvents =   AppManager.getInstance().dataManager.localDataHandler.contestRepository.contestData.filter {
            val status = getEventStatus(it)
            // The status window is notStartedVisible inclusive up to endedToBeHidden exclusive, so
            // it depends on the ordering of EventStatus.
            status >= EventStatus.notStartedVisible && status < EventStatus.endedToBeHidden &&
                    games.contains(it.gameType) && it.isEnabled && logic.apply(it.filterParams, dataMap) }
        val finalContestsIds = allEvents.map { it.contestId }

        // The same callback serves the network reply and the empty shortcut below.
        val callback = object : IResponseListener<Any?> {
            override fun failure(throwable: Throwable?, responseString: String?) {
                Logger.logException(throwable)
            }

            override fun success(response: Any?) {
                // A null reply is ignored by setContests, but lastFetchTime is still stamped, so
                // the next unforced fetch waits out the gap.
                val list = response as List<ContestDetails>?
                lastFetchTime = AppUtils.getServerTimeSeconds()
                setContests(list)
            }
        }

        val userModel = UserManager.getInstance().getUserModel()
        // With no eligible events or no signed-in user, an empty list is delivered directly:
        // contests are cleared, an empty list is published and the fetch time is stamped without a
        // request.
        if (finalContestsIds.isEmpty() || userModel == null) {
            callback.success(listOf<ContestDetails>())
            return
        }
        val userId = userModel.userIdAsString
        val map = HashMap<String, Any>()
        // Ids are joined with commas, e.g. [12, 15] becomes "12,15".
        map["contestIds"] = finalContestsIds.joinToString("," ,
                truncated = "", transform = { it.toString() })
        val call =  AppManager.getInstance().apiClient.workerClient.create(ContestsApi::class.java)
            .getAllContestDetailsForIds(userId, map)
        // Failures are only logged; contests and lastFetchTime stay as they were, so the next call
        // retries.
        RequestManager.getInstance().enqueue(RequestWrapper(call, null, callback,
                RequestWrapper.RequestType.ERROR_FREE_REQUEST));
    }

    /**
     * Matches each detail to the local event with the same contestId. Details with no local event
     * are dropped, and a null list leaves everything unchanged.
     */
    fun setContests(filterdList: List<ContestDetails>?) {
        filterdList?.let {
            val allEvents =  AppManager.getInstance().dataManager.localDataHandler.contestRepository.contestData
            // drop details whose event is not known locally
            val tempList = it.mapNotNull { contestDetails ->
                val event = allEvents.firstOrNull { contestDetails.contestId == it.contestId }
                event?.let {
                    contestDetails.contest = event
                    contestDetails
                }
            }
           // Clearing and adding are two separate writes, so a reader between them can briefly see
           // an empty list.
           contests.clear()
           contests.addAll(tempList)
            // Status is recomputed at the current server time and stored on each event.
            for (contestDetails in contests) {
                contestDetails.contest.status = getEventStatus(contestDetails.contest)
            }
            publishContests()
        }
    }

    /**
     * The free count comes from the active subscription, or 0 if there is none, in which case
     * storage is not read. When the count is positive, the stored per-contest value wins; on the
     * first check the subscription value is saved. Example: subscription 3 and nothing stored →
     * store 3, return true; stored 0 → false.
     */
    fun hasFreeContestRetry(contestDetails: ContestDetails?): Boolean {
        val freeCountPrefKey = getFreeCountKey(contestDetails)
        var freeCount =  AppManager.getInstance().productsManager.activeSubscription?.getContestFreeRetry() ?: 0
        if (freeCount > 0) {
            val savedCount = PreferenceStore.getObject(freeCountPrefKey, null, Int::class.javaObjectType)
            if (savedCount != null) {
                freeCount = savedCount
            } else {
                PreferenceStore.putObject(freeCountPrefKey, freeCount)
            }
        }
        return freeCount > 0
    }

    fun getGameByGenre(genre: String): PlaygroundGame? {
        return getContestGames().firstOrNull { it.genre == genre }
    }

    fun getContestGames(): List<PlaygroundGame> {
        return  AppManager.getInstance().dataManager.localDataHandler.gameService.getAllGames(GameMode.CONTEST)
    }

    /**
     * Branches are checked in order. With start 10000 and buffer 2000: at 7000 the event is not
     * started and invisible; at 9000 it is not started but visible. From 10000 on, the hidden flag
     * beats concluded, and concluded beats started.
     */
    fun getEventStatus(contestEvent: ContestEvent): EventStatus {
        return if (contestEvent.startTime - contestEvent.extraTimeBeforeStart > AppUtils.getServerTimeMillis()) {
            EventStatus.notStartedInVisible
        } else if (contestEvent.startTime > AppUtils.getServerTimeMillis()) {
            EventStatus.notStartedVisible
        } else if (contestEvent.endedToBeHidded()) {
            EventStatus.endedToBeHidden
        } else if (contestEvent.isConcluded) {
            EventStatus.concluded
        } else if (contestEvent.startTime <= AppUtils.getServerTimeMillis()) {
            EventStatus.started
        } else {
            EventStatus.notExist
        }
    }

    /**
     * Returns at once; the LiveData stays empty if there is no user or the request fails.
     */
    fun fetchContestDetails(contestId: Long): LiveData<ContestDetails> {
        val liveData = MutableLiveData<ContestDetails>()
        val listener = ContestDetailsListener(liveData)
        val userModel = UserManager.getInstance().getUserModel()
        userModel?.let {
            val userId = userModel.userIdAsString
            val call =  AppManager.getInstance().apiClient.workerClient.create(ContestsApi::class.java)
                .fetchContestDetailsById(userId, contestId)
            RequestManager.getInstance().enqueue(RequestWrapper(call, null, listener,
                    RequestWrapper.RequestType.ERROR_FREE_REQUEST));
        }
        return liveData
    }


    /**
     * Updates every contest whose event id matches but neither recomputes status nor publishes. A
     * missing or non-Long value becomes 0, so an Int in the map also becomes 0.
     */
    fun updateEventTimes(info: Map<String, Any?>) {
        val eventId = info["eventId"] as? String
        eventId?.let {
            contests.forEach {
                if (it.contest.eventId == eventId) {
                    val startTime = info["eventStartTimeInMillis"] as? Long ?: 0L
                    val endTime = info["evenEndTimeInMillis"] as? Long ?: 0L
                    val startTimeBuffer = info["eventStartTimeBufferInMillis"] as? Long ?: 0L
                    val endTimeBuffer = info["evenEndTimeBufferInMillis"] as? Long ?: 0L
                    it.contest.startTime = startTime
                    it.contest.endTime = endTime
                    it.contest.extraTimeBeforeStart = startTimeBuffer
                    it.contest.extraTimeAfterEnd = endTimeBuffer
                }
            }
        }
    }

    /**
     * start is sent as a query value to choose which part of the leaderboard to return.
     */
    fun fetchLeaderBoard(contestId: Long, start: Int): LiveData<List<ContestLeaderBoardItem>> {
        val liveData = MutableLiveData<List<ContestLeaderBoardItem>>()
        val listener = ContestLeaderBoardListener(liveData)
        val userModel = UserManager.getInstance().getUserModel()
        userModel?.let {
            val userId = userModel.userIdAsString
            val map = HashMap<String, Any>()
            map["start"] = start
            val call =  AppManager.getInstance().apiClient.workerClient.create(ContestsApi::class.java)
                .getContestLeaderBoard(userId, contestId, map)
            RequestManager.getInstance().enqueue(RequestWrapper(call, null, listener,
                    RequestWrapper.RequestType.ERROR_FREE_REQUEST));
        }
        return liveData
    }

    /**
     * The JSON of contestId and score, with the score sent as a string, is encrypted before
     * sending. With no signed-in user nothing is sent and responseListener is never called.
     */
    fun submitScore(contestId: String, score: Long,
                    responseListener: (ContestDetails?, Throwable?) -> Unit) {
        val callback = ContestScoreListener(responseListener)
        val userModel = UserManager.getInstance().getUserModel()
        userModel?.let {
            val userId = userModel.userIdAsString
            val map = Utils.newHashMapTwo("contestId", contestId)
            map["score"] = score.toString()
            val jsonStringMap = AppUtils.mapToJsonString(map)

            val encryptedString = CryptoUtils.encrypt(jsonStringMap)

            val event =  AppManager.getInstance().apiClient.baseClient.create(ContestsApi::class.java)
                .submitContestScore(userId, encryptedString)
            RequestManager.getInstance().enqueue(RequestWrapper(event, null, callback,
                    RequestWrapper.RequestType.APP_REQUEST));
        }
    }

    /**
     * Returns a localization key, its span values and the fallback text. Entry applies only when
     * the user is not registered and details show no participation; compareTo treats 0.00 as free.
     */
    fun getContestTitle(contestDetails: ContestDetails?, isUserRegistered : Boolean): Triple<String, Map<String, BaseSpanAttr>, String> {
        val map = LinkedHashMap<String, BaseSpanAttr>()
        return if (!isUserRegistered && contestDetails != null && !contestDetails.isUserParticipated) {
            if (contestDetails.contest.entryCost.compareTo(BigDecimal.ZERO) == 0) {
                Triple("ContestDetailsScreen_FreeEnterContestTitle_Label", map, "Free")
            } else {
                val price = AppUtils.formatPrice(contestDetails.contest.entryCost,
                        contestDetails.contest.entryCurrency, contestDetails.contest.currencyCode)
                map["{enter}"] = NoSpanAttr(price)
                Triple("ContestDetailsScreen_EnterContestTitle_Label", map, "Enter {enter}")
            }
        } else {
            // Priced unless a free retry exists or retakeCost is exactly zero; null details or a
            // null retakeCost give the priced branch, with nulls passed to formatPrice.
            if (!hasFreeContestRetry(contestDetails) &&
                    (contestDetails == null || contestDetails.contest?.retakeCost ?.compareTo(BigDecimal.ZERO) != 0)) {
                val price = AppUtils.formatPrice(contestDetails?.contest?.retakeCost,
                        contestDetails?.contest?.retakeCurrency, contestDetails?.contest?.currencyCode)
                map["{retake}"] = NoSpanAttr(price)
            } else {
                map["{retake}"] = NoSpanAttr("")
            }
            Triple("ContestDetailsScreen_RetakeContestTitle_Label", map, "Try Again {retake}")
        }
    }

    /**
     * Falls back to id 0, so all calls without details share one preference key.
     */
    fun getFreeCountKey(contestDetails: ContestDetails?) : String {
        val contestId = contestDetails?.contest?.contestId ?: 0L
        return Utils.concatLong("CONTEST_FREE_COUNT_", contestId)
    }
}
