/*
 * Shows a full-screen leaderboard for single-player playground games, with a horizontal strip of
 * games, Global and Friends tabs, and a ranked list that centres on the current user. Picking a
 * game or a tab leads to loadUserDataForSelectedTab, which shows the loader and fetches either
 * nearby geo ranks or friends' positions. The fetch callback passes a
 * PlaygroundLeaderboardResponse to applyResponse, which rebuilds leaderboardItems, stores a higher
 * best score, highlights the user row and switches the view through updateViewForStatus. Two
 * adapter observers centre the selected game and the user row whenever their adapter reports a
 * change. onDestroyView logs the time spent and detaches both observers.
 */
package app.playground.challenge

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.draviria.joyride.AppManager
import com.draviria.joyride.R
import com.draviria.joyride.localization.view.LocalizedTextView
import com.draviria.joyride.models.UserProfileData
import com.draviria.joyride.playground.models.PlaygroundGame
import com.draviria.joyride.playground.models.PlaygroundLeaderboardItem
import com.draviria.joyride.playground.models.PlaygroundLeaderboardResponse
import com.draviria.joyride.playground.models.UserLeaderboardStats

import app.ViewIds
import app.alerts.UserHelper
import app.battle.join.GameOnDecisionViewModel
import app.battle.join.GameEntryPoint
import app.valnorix.FriendManager
import app.onboarding2.GuestLoginManager
import app.onboarding2.GuestRegistrationSource
import app.playground.config.PlaygroundConfig
import app.playground.leaderboard.LeaderboardAdapter
import app.playground.leaderboard.PlaygroundGameAdapter
import app.profilepopup.ProfileEntryPoint
import app.profilepopup.ProfilePopupType
import app.support.AppUtils
import app.support.Logger
import app.support.PreferenceStore
import app.support.ThrottledAction
import app.ui.room.LightFullScreenDialogFragment
import com.draviria.joyride.diff.local.enums.GameMode
import localization.TranslationCache

class PlaygroundLeaderboardFragment : LightFullScreenDialogFragment() {

    @JvmField val logTag = "Playground::Leaderboard"

    /**
     * One ThrottledAction is shared by the games adapter and the rank adapter, so clicks in both
     * lists go through the same throttle.
     */
    private val clickThrottle = ThrottledAction(1000L)
    /**
     * leaderboardItems is handed to the rank adapter when the adapter is created, and
     * applyResponse clears and refills it in place rather than replacing it. findCurrentUserIndex
     * scans this list.
     */
    private val leaderboardItems = mutableListOf<PlaygroundLeaderboardItem>()

    private var userRankAdapter : LeaderboardAdapter? = null
    /**
     * userRankAdapter and userRankObserver are kept as fields so that applyResponse can set the
     * highlight and onDestroyView can unregister the observer.
     */
    private var userRankObserver : RecyclerView.AdapterDataObserver? = null

    /* region playable games */

    val playableGames : List<PlaygroundGame> =
        AppManager.getInstance().dataManager.localDataHandler.gameService.getAllGames(GameMode.SINGLE_PLAYER).filter { !it.hideFromPgLeaderboard() }

    /**
     * The strip lists every single-player game except those whose hideFromPgLeaderboard() returns
     * true. The list is read once, when the fragment is constructed.
     */
    private var gameListObserver : RecyclerView.AdapterDataObserver? = null

    /**
     * selectedGame comes from the "PLAYGROUND_GAME" argument, or else from the first playable
     * game. It stays null only when there is no argument and no playable game, and in that case
     * loads keep the list hidden and the play button does not join a game.
     */
    @JvmField var selectedGame: PlaygroundGame? = null

    /* endregion playable games */

    /* region view outcome */

    enum class ResultStatus {
        hidden,
        inProgress,
        success,
        zeroResult,
        errorResult
    }

    /**
     * viewStatus records the last state passed to updateViewForStatus. viewStartTime is the moment
     * the view was created, and onDestroyView uses it to work out the visit length.
     */
    private var viewStatus = ResultStatus.hidden
    private var viewStartTime : Long = 0

    private var isFirstResult = false

    /* endregion view outcome */

    /* region tabs */

    enum class LeaderboardTab {
        Global,
        Friends
    }

    /**
     * selectedTab is only changed by selectTab, which reads its old value for analytics before
     * overwriting it.
     */
    private var selectedTab = LeaderboardTab.Global

    /* endregion tabs */

    private val mGameOnDecisionViewModel: GameOnDecisionViewModel by lazy {
        ViewModelProviders.of(this)[GameOnDecisionViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_leaderboard, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A game passed in the arguments takes priority. The first playable game is used only when
        // no game was passed.
        arguments?.getParcelable<PlaygroundGame>("PLAYGROUND_GAME")?.let {
            this.selectedGame = it
        }

        if (selectedGame == null && playableGames.isNotEmpty()) {
            this.selectedGame = playableGames.first()
        }

        // The visit timer starts here. Everything stays hidden until the initial tab selection
        // further down starts the first load.
        viewStartTime = System.currentTimeMillis()
        updateViewForStatus(ResultStatus.hidden)

        // setup games adapter
        requireView().findViewById<RecyclerView>(ViewIds.rv_games).apply {
            // Each list gets its own scroller instance. Its targetPosition is set just before
            // every startSmoothScroll.
            val gamesScroller = CenterSmoothScroller(context)
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = PlaygroundGameAdapter(playableGames.toMutableList(), selectedGame, clickThrottle) { item  ->
                Logger.log(Log.DEBUG, logTag, "PlaygroundGameAdapter -> onClick() -> game: ${item.gameDisplayName}")
                onGameSelected(item)
            }

            gameListObserver = object : RecyclerView.AdapterDataObserver() {
                // Whenever the games adapter reports a full change, the selected game is looked up
                // in the adapter's gameList and smoothly scrolled to the centre. A game that is
                // not in the list (index -1) is not scrolled to.
                override fun onChanged() {
                    super.onChanged()

                    selectedGame?.let {
                        if (adapter != null) {
                            val index = (adapter as PlaygroundGameAdapter).gameList.indexOf(it)
                            if (index >= 0) {
                                gamesScroller.targetPosition = index
                                layoutManager?.startSmoothScroll(gamesScroller)
                            }
                        }
                    }
                }
            }

            if (gameListObserver != null) {
                // Calling notifyDataSetChanged straight after registering makes onChanged run once
                // at startup, so a game passed in the arguments is centred in the strip.
                adapter?.registerAdapterDataObserver(gameListObserver!!)
                adapter?.notifyDataSetChanged()
            }
        }

        // setup user rank adapter
        requireView().findViewById<RecyclerView>(ViewIds.rv_user_rank).apply {
            val userRankScroller = CenterSmoothScroller(context)
            // Tapping a leaderboard row copies the row's name, id and profile URL into a
            // UserProfileData and opens that user's profile popup.
            userRankAdapter = LeaderboardAdapter(leaderboardItems, null, clickThrottle) {  item  ->
                Logger.log(Log.DEBUG, logTag, "LeaderboardAdapter -> onClick() -> user: ${item.userId}")
                val data = item.run {
                    UserProfileData().also {
                            it.userName = userName
                            it.userId = userId
                            it.profileImage = profileUrl
                    }
                }

                showUserProfile(data)

            }
            layoutManager = LinearLayoutManager(
                    requireContext(), LinearLayoutManager.VERTICAL, false
            )

            adapter = userRankAdapter
            userRankObserver = object : RecyclerView.AdapterDataObserver() {
                // applyResponse calls notifyDataSetChanged after each refill, and that call lands
                // here. Here the current user's row is scrolled to the centre if the user appears
                // in the list.
                override fun onChanged() {
                    super.onChanged()
                    val index = findCurrentUserIndex()

                    if (index >= 0) {
                        Logger.log(Log.DEBUG, logTag, "userRankObserver -> onChanged() -> index: $index")
                        userRankScroller.targetPosition = index
                        layoutManager?.startSmoothScroll(userRankScroller)
                    }
                }
            }

            if (userRankObserver != null) {
                adapter?.registerAdapterDataObserver(userRankObserver!!)
                adapter?.notifyDataSetChanged()
            }
        }

        // setup leaderboard tabs
        requireView().findViewById<TabLayout>(ViewIds.tab_layout)
                .apply {
                    // The Global tab is added as selected before any listener is attached, so this
                    // step alone neither logs nor loads anything.
                    addTab(newTab().setText(TranslationCache.translateOrDefault("LeaderboardView_Global_Label", "Global")), true)
                    addTab(newTab().setText(TranslationCache.translateOrDefault("LeaderboardView_Friends_Label", "Friends")))

                    // The named argument resolves to this fragment's selectTab(Int), not to the
                    // TabLayout method. This call logs the tab change and starts the first Global
                    // load.
                    selectTab(position = 0) // Global

                    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                        // Reselecting a tab goes through the same path as selecting one. That is
                        // why onGameSelected can reload Global by selecting tab 0 even when tab 0
                        // is already selected.
                        override fun onTabReselected(tab: TabLayout.Tab?) { tab?.let { selectTab(it.position) } }
                        override fun onTabUnselected(tab: TabLayout.Tab?) { }
                        override fun onTabSelected(tab: TabLayout.Tab?) { tab?.let { selectTab(it.position) } }
                    })
                }

        // on play button click - start the corresponding playground game
        requireView().findViewById<LocalizedTextView>(ViewIds.button_leaderboard_play).setOnClickListener { startPlaygroundGame() }

        // on empty view click - retry load lb
        requireView().findViewById<LinearLayout>(ViewIds.empty_or_error_view)
                .apply {
                    setOnClickListener {
                        // Tapping the empty or error view retries the load for the current game
                        // and tab.
                        loadUserDataForSelectedTab()
                    }
                }

        // close lb dialog
        requireView().findViewById<ImageButton>(ViewIds.btn_back)
                .apply {
                    setOnClickListener {
                        dismiss()
                    }
                }
    }

    private fun selectTab(position : Int) {
        // Any position other than 1 maps to Global.
        var newTab = LeaderboardTab.Global

        when (position) {
            0 -> {
                newTab = LeaderboardTab.Global
            }
            1 -> {
                newTab = LeaderboardTab.Friends
            }
        }

        // The change is logged with the new tab and the previous tab, so this call must come
        // before selectedTab is overwritten.
        AppManager.getInstance().retentionHelper.playgroundBiEvents.logLeaderboardTabClick("change_tab", newTab.name, selectedTab.name)

        selectedTab = newTab

        Logger.log(Log.DEBUG, logTag, "onTabSelected(): position -> $position, tab -> $selectedTab")

        when (selectedTab) {
            LeaderboardTab.Global -> loadUserDataForSelectedTab() // load global lb
            LeaderboardTab.Friends -> {
                // When showSignupPopup returns true, the user is a guest and the Friends list is
                // not loaded. Selecting tab 0 then fires onTabSelected for Global, which calls
                // selectTab again, sets selectedTab back to Global and loads the global list. The
                // return skips the Friends view-open log.
                val requiredGuest = GuestLoginManager.getInstance().showSignupPopup(activity as AppCompatActivity, GuestRegistrationSource.Leaderboard)

                requireView().findViewById<TabLayout>(ViewIds.tab_layout).let {
                    if (requiredGuest) {
                        it.getTabAt(0)?.select()
                        it.setScrollPosition(0, 0f, true)
                        return
                    }

                    loadUserDataForSelectedTab() // load friends lb
                }
            }
        }

        // log leaderboard open
        AppManager.getInstance().retentionHelper.playgroundBiEvents.logLeaderboardViewOpen(selectedGame?.gameDisplayName, selectedTab.name)
    }

    private fun onGameSelected(game : PlaygroundGame) {
        // The new game is stored before the tabs are reset, because the reload that the tab
        // selection triggers reads selectedGame.
        selectedGame = game
        Logger.log(Log.DEBUG, logTag, "onGameSelected(): game -> ${selectedGame?.gameDisplayName}")

        // reset tabs
        requireView().findViewById<TabLayout>(ViewIds.tab_layout)
                .apply {
                    // Selecting tab 0 reaches selectTab either as a selection (from Friends) or as
                    // a reselection (already on Global), so both cases reload the Global
                    // leaderboard for the new game.
                    getTabAt(0)?.select()
                    setScrollPosition(0, 0f, true)
                }

        // log leaderboard open
        AppManager.getInstance().retentionHelper.playgroundBiEvents.logLeaderboardViewOpen(game.gameDisplayName, LeaderboardTab.Global.name)
    }

    private fun startPlaygroundGame() {
        // The join only happens when a game is selected, but the dialog is closed through
        // onBackPressed in either case.
        selectedGame?.let { game ->
            mGameOnDecisionViewModel.joinGame(this.activity as AppCompatActivity, game, entryPoint = GameEntryPoint.PLAYGROUND_LEADERBOARD)
        }

        dialog?.onBackPressed()
    }

    fun loadUserDataForSelectedTab() {
        Logger.log(Log.DEBUG, logTag, "loadUserDataForSelectedGameAndTab(): game -> ${selectedGame?.gameDisplayName}, tab -> $selectedTab")

        // The loader and its touch-blocking overlay go up only when a game is selected. Only the fetch
        // callbacks move the view out of inProgress.
        updateViewForStatus(if (selectedGame == null) ResultStatus.hidden else ResultStatus.inProgress)

        // The Global fetch asks for the number of neighbouring ranks set in PlaygroundConfig. The
        // Friends fetch sends the ids of the current friends.
        selectedGame?.let { game ->
            when (selectedTab) {
                LeaderboardTab.Global -> {
                    Logger.log(Log.DEBUG, logTag, "fetchUserLeaderBoardGlobal(): game -> ${game.gameDisplayName}, tab -> $selectedTab")

                    // fetch global lb rankings
                    AppManager.getInstance().retentionHelper.challengesHolder.fetchGeoLeaderboard(
                            game.genre, PlaygroundConfig.INSTANCE.nearbyRanksCount) { response ->
                        if (view != null) applyResponse(response)
                    }
                }

                LeaderboardTab.Friends -> {
                    val friendIds = FriendManager.getInstance().currentFriendsUserIds.toList()

                    // fetch friends lb rankings
                    AppManager.getInstance().retentionHelper.challengesHolder.fetchLeaderboardPositions(
                            game.genre, friendIds) { stats ->
                        if (view != null) applyResponse(stats.toLeaderboardResponse())
                    }
                }
            }
        }
    }

    /**
     * Linear scan that returns the index of the first item whose userId equals the current user's
     * id converted to Long, or -1 when the user is not in the list.
     */
    fun findCurrentUserIndex() : Int{
        var userIndex = -1

        leaderboardItems.forEachIndexed { i, lbItem ->
            if (lbItem.userId == UserHelper.getInstance().currentUser.userId.toLong()) {
                userIndex = i
                return userIndex
            }
        }
        return userIndex
    }

    /**
     * Rebuilds the list as the top items followed by the user's nearby items, without repeating
     * rows that are already in the top list. A null response means the fetch failed and shows the
     * error state. An empty result shows the "be first" state.
     */
    fun applyResponse(response : PlaygroundLeaderboardResponse?) =
            if (response != null) {
                // map response
                leaderboardItems.clear()

                // add top lb items
                leaderboardItems.addAll(response.topItems)

                // Example: topItems [A,B,C] and userItems [B,C,D,E]. B is among the top items, the
                // last top id C is at index 1 of userItems, and 1 lies in 0 until 3, so
                // subList(2,4) appends [D,E], giving [A,B,C,D,E]. With userItems [B,C], C is at
                // index 1, which is outside 0 until 1, so nothing is appended.
                if (response.userItems.isNotEmpty()) {
                    val firstUserItem = response.userItems.first()
                    // topUserItem is non-null only when topItems is non-empty, so the last() call
                    // in this branch has an element to return.
                    val topUserItem = response.topItems.firstOrNull { it.userId == firstUserItem.userId }

                    // recheck if the user is in top items
                    if (topUserItem != null) {
                        // first user item is there in top items, add the user items after the last top item
                        val lastTopUserId = response.topItems.last().userId
                        val lastTopUserIdIndex =  response.userItems.indexOfFirst { it.userId ==  lastTopUserId}

                        // add remaining user items
                        if (lastTopUserIdIndex in 0 until (response.userItems.size - 1)) {
                            leaderboardItems.addAll(response.userItems.subList(lastTopUserIdIndex + 1, response.userItems.size))
                        }

                    } else {
                        // first user item is not there in top items, add all
                        leaderboardItems.addAll(response.userItems)
                    }
                }

                // if respective user score is greater than the best saved - replace new saved
                val userIndex = findCurrentUserIndex()
                // The stored best score per genre, under the key "playground_score_" plus the
                // genre, is only ever raised. For example, a saved 120 and a leaderboard highScore
                // of 150 stores 150, while a highScore of 90 leaves 120 in place.
                if (userIndex >= 0) {
                    selectedGame?.let { game ->
                        val key = game.genre
                        val bestKey = "playground_score_" + key

                        val score = PreferenceStore.getInt(bestKey, 0)

                        val userItem = leaderboardItems[userIndex]
                        if (userItem.lbStats.highScore > score) {
                            PreferenceStore.putIntAndSync(bestKey, userItem.lbStats.highScore, true)
                        }
                    }
                }

                // update rank highlights
                val userIndex2 = findCurrentUserIndex()
                userRankAdapter?.apply {
                    // The highlight is set before notifyDataSetChanged. That same notification
                    // triggers userRankObserver, which scrolls the highlighted row into the
                    // centre.
                    this.highlightedPosition = userIndex2
                    notifyDataSetChanged()
                }

                // re-apply the highlighted user after a short delay
                if (!isFirstResult) {
                    // 250 ms later the same highlight is set again and the adapter is notified
                    // again, which also scrolls to the user row a second time.
                    Handler().postDelayed({
                        userRankAdapter?.apply {
                            this.highlightedPosition = userIndex2
                            notifyDataSetChanged()
                        }
                    }, 250)
                }

                // show the result state
                if (leaderboardItems.isEmpty())
                    updateViewForStatus(ResultStatus.zeroResult)
                else
                    updateViewForStatus(ResultStatus.success)

            } else { // null result, error
                updateViewForStatus(ResultStatus.errorResult)
            }

    private fun updateViewForStatus(status : ResultStatus) {
        // Every branch sets the visibility of the list group and of the empty/error view, and
        // shows or hides the loader, so the screen does not depend on the previous status.
        viewStatus = status

        when(viewStatus) {
            ResultStatus.hidden -> {
                hideLoader()
                requireView().findViewById<Group>(ViewIds.group_list).visibility = View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.empty_or_error_view).visibility = View.GONE
            }

            ResultStatus.inProgress -> {
                showLoader()
                requireView().findViewById<Group>(ViewIds.group_list).visibility = View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.empty_or_error_view).visibility = View.GONE
            }

            ResultStatus.success -> {
                hideLoader()
                requireView().findViewById<Group>(ViewIds.group_list).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(ViewIds.empty_or_error_view).visibility = View.GONE

                selectedGame?.let { game ->
                    requireView().findViewById<LocalizedTextView>(ViewIds.tv_leaderboard_score_label)
                            .apply {
                                // Genres listed in leaderboardShowNoOfWins label the score column
                                // as a win count. All other genres label it as a best score. The
                                // fallback text is used only when the fragment has no context.
                                if (PlaygroundConfig.INSTANCE.leaderboardShowNoOfWins.contains(game.genre)) {
                                    lvIdentifier = "LeaderboardView_NoOfWins_Label"
                                    text = (this@PlaygroundLeaderboardFragment.context?.getString(R.string.leaderboard_no_of_wins) ?: "# Wins")
                                } else {
                                    lvIdentifier = "LeaderboardView_Best_Label"
                                    text = (this@PlaygroundLeaderboardFragment.context?.getString(R.string.leaderboard_best) ?: "Best")
                                }
                            }
                }
            }

            // zeroResult and errorResult share the clickable empty view and differ only in icon
            // and message. A tap on either one retries the load.
            ResultStatus.zeroResult -> {
                hideLoader()
                requireView().findViewById<Group>(ViewIds.group_list).visibility = View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.empty_or_error_view)
                        .apply {
                            visibility = View.VISIBLE
                        }

                requireView().findViewById<ImageView>(ViewIds.iv_leaderboard_empty)
                        .apply {
                            visibility = View.VISIBLE
                            setImageDrawable(this@PlaygroundLeaderboardFragment.context?.let { ContextCompat.getDrawable(it, R.drawable.ic_leaderboard_empty) })
                        }

                requireView().findViewById<LocalizedTextView>(ViewIds.tv_leaderboard_empty)
                        .apply {
                            lvIdentifier = "LeaderboardView_BeFirst_Label"
                            text = (this@PlaygroundLeaderboardFragment.context?.getString(R.string.leaderboard_be_first_message) ?: "Be the first to play this game")
                        }
            }

            ResultStatus.errorResult -> {
                hideLoader()
                requireView().findViewById<Group>(ViewIds.group_list).visibility = View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.empty_or_error_view)
                        .apply {
                            visibility = View.VISIBLE
                        }

                requireView().findViewById<ImageView>(ViewIds.iv_leaderboard_empty)
                        .apply {
                            visibility = View.VISIBLE
                            setImageDrawable(this@PlaygroundLeaderboardFragment.context?.let { ContextCompat.getDrawable(it, R.drawable.ic_reload_icon) })
                        }

                requireView().findViewById<LocalizedTextView>(ViewIds.tv_leaderboard_empty)
                        .apply {
                            lvIdentifier = "LeaderboardView_SomeError_Label"
                            text = (this@PlaygroundLeaderboardFragment.context?.getString(R.string.leaderboard_error_message) ?: "Some error occurred, try again!")
                        }
            }
        }
    }

    fun showLoader() {
        requireView().findViewById<ProgressBar>(ViewIds.loader_spinner)
                .apply {
                    visibility = View.VISIBLE
                }

        // The overlay is shown with a listener whose onTouch returns true, so it consumes every
        // touch and blocks the tabs and lists underneath while a fetch is running.
        requireView().findViewById<View>(ViewIds.loader_overlay).apply {
            visibility = View.VISIBLE
            setOnTouchListener(TouchBlocker)
        }
    }

    fun hideLoader() {
        requireView().findViewById<ProgressBar>(ViewIds.loader_spinner)
                .apply {
                    visibility = View.GONE
                }

        // The loader is hidden by visibility alone. A GONE overlay receives no touches, so its
        // blocking listener has no effect until showLoader makes it visible again.
        requireView().findViewById<View>(ViewIds.loader_overlay).apply {
            visibility = View.GONE
        }
    }

    private object TouchBlocker : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?) = true
    }

    override fun onDestroyView() {

        // post analytics event
        val lbDuration = (System.currentTimeMillis() - viewStartTime) / 1000 //seconds
        AppManager.getInstance().retentionHelper.playgroundBiEvents.logLeaderboardViewClose(lbDuration)

        // Both observers are unregistered while requireView() still returns this fragment's view,
        // which is before super.onDestroyView().
        if (gameListObserver != null) {
            requireView().findViewById<RecyclerView>(ViewIds.rv_games).apply {
                adapter?.unregisterAdapterDataObserver(gameListObserver!!)
            }
        }

        if (userRankObserver != null) {
            requireView().findViewById<RecyclerView>(ViewIds.rv_user_rank).apply {
                adapter?.unregisterAdapterDataObserver(userRankObserver!!)
            }
        }

        super.onDestroyView()
    }

    fun Map<String, UserLeaderboardStats>?.toLeaderboardResponse() =
            if (this != null) {

                // topUserList is never reassigned, so a friends response has no top items.
                // applyResponse therefore appends every friend row after an empty top list.
                var topUserList = emptyList<PlaygroundLeaderboardItem>()

                val userList : MutableList<PlaygroundLeaderboardItem> = map {
                    // Map keys are parsed with toLong(), so a key that is not a number makes this
                    // conversion throw NumberFormatException.
                    val userItem = UserHelper.getInstance().getOrCreateUser(it.key.toLong())

                    PlaygroundLeaderboardItem(
                            it.key.toLong(),
                            userItem.getProfileImage(true),
                            userItem.userName,
                            it.value,
                            false
                    )
                }.toMutableList()

                userList.apply {
                    // Friends are ordered by ascending lbStats.rank, which puts rank 1 first.
                    // Lists of zero or one entry are left as they are.
                    if (size > 1) {
                        sortWith(RankComparator())
                    }
                }

                PlaygroundLeaderboardResponse(topUserList, userList)
            } else {
                null
            }

    class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        /**
         * Returns the offset that moves the view's centre onto the box's centre. Example: box
         * 0..1000 and view 100..300 give 500 - 200 = 300, so the view moves 300 pixels towards the
         * end and its centre lands at 500.
         */
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // centre the target view inside the box
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
        }
    }

    private class RankComparator<T> : Comparator<T> {
        /**
         * Despite the type parameter, every element is cast to PlaygroundLeaderboardItem, so this
         * comparator can only be used on lists of those items.
         */
        override fun compare(o1: T, o2: T): Int = compareValues((o1 as PlaygroundLeaderboardItem).lbStats.rank, (o2 as PlaygroundLeaderboardItem).lbStats.rank)
    }

    fun showUserProfile(data: UserProfileData) {
        // The profile model is built from the tapped row's data and tagged with the
        // PLAYGROUND_LEADERBOARD entry point before the other-user popup is shown on the current
        // activity.
        val model = AppManager.getInstance().roomHelper.run { fromUserProfileData(data).also {  it.kind = ProfileEntryPoint.PLAYGROUND_LEADERBOARD } }

        AppManager.getInstance().roomHelper.showProfilePopup(
                AppUtils.getCurrentActivity() as AppCompatActivity, ProfilePopupType.OtherUserProfile, model
        )

    }
}
