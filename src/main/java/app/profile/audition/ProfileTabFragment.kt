/*
 * Shows the profile tab: a profile header, a tournament list, an achievements grid, audition
 * entries and a private-game button. The fragment starts fetches on managers such as
 * MileNorManager and trackingHelper, and the results come back as EventBus events. Each handler
 * refills a fragment-owned list in place, notifies that list's adapter and updates the section
 * header. EventBus registration lasts from onStart to onStop, so handlers never run before
 * onViewCreated has attached the adapters. Leaderboard refreshes are timed by a Handler that the
 * manager drives through updateLeaderboardData, and audition entries come from
 * AuditionDetailViewModel LiveData and from page-by-page fetches in loadMoreData.
 */
package app.profile.audition

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import k.a.a.achievements.CellTitleComparator
import app.achievements.adapter.AchievementsAdapter
import app.analytics2.BiEventManager
import app.audition.viewmodel.AuditionDetailViewModel
import app.battle.analytics.JoyrideUtils
import app.broadcaster.compensation.popup.AgreementPopup
import app.broadcaster.tier.TierDetailsListener
import app.broadcaster.tier.TierPlaceholder
import app.milenor.manager.MileNorManager
import app.concurrent.ThreadManager
import app.device.AppEnvironment
import app.adjust.request.Notification.AchievementsDataFetched
import app.adjust.request.Notification.BroadcastEventsUpdated
import app.adjust.request.Notification.LeaderboardDataFetched
import app.adjust.request.Notification.LeaderboardFetchStarted
import app.adjust.request.Notification.SelfieProfileImageUpdate
import app.adjust.request.Notification.TopBeakMessageAdjusted
import app.adjust.request.Notification.TournamentJoinSucceeded
import app.launchpad.LaunchPadModel
import app.onboarding2.GuestLoginManager
import app.onboarding2.GuestRegistrationSource
import app.pagination.PaginatedAdapter
import app.pagination.PaginatedScrollListener
import app.garrevo.popup.GarreVoPopupController
import app.profile.dialog.EntryPoint
import app.profilepopup.ProfileEntryPoint
import app.quest.UserService
import app.support.AppUtils
import app.support.ThrottledAction
import app.tournament.adapter.TournamentCardAdapter
import app.ui.room.SpanGridDividerDecoration
import com.draviria.joyride.AppManager
import com.draviria.joyride.R
import com.draviria.joyride.achievements.model.AchievementDetail
import com.draviria.joyride.audition.audition_view.AuditionEntriesBrowseView
import com.draviria.joyride.audition.model.Audition
import com.draviria.joyride.audition.model.AuditionEvent
import com.draviria.joyride.audition.model.UserAuditionEntry
import com.draviria.joyride.broadcaster.model.UserBroadcasterTierDetails
import com.draviria.joyride.milenor.LpBroadcasterEventsFragmetnListener
import com.draviria.joyride.milenor.model.BTDetailWithLeaderboardInfo
import com.draviria.joyride.milenor.view.LpBroadcasterTierStatusView
import com.draviria.joyride.launchpad.LaunchPadActivity
import com.draviria.joyride.localization.view.LocalizedTextView
import com.draviria.joyride.models.ApiResponse
import com.draviria.joyride.models.AppParamModel
import com.draviria.joyride.models.UserProfileData
import com.draviria.joyride.network.interfaces.IResponseListener
import com.draviria.joyride.pagination.PaginatedApiListener
import com.draviria.joyride.profilepopup.ProfilePopupDataModel
import com.draviria.joyride.profilepopup.fullscreenprofile.view.customview.BaseProfileTopView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProfileTabFragment : Fragment(), LpBroadcasterEventsFragmetnListener, PaginatedApiListener {

    private val tag = "LpProfileFragment"
    /**
     * Created in onViewCreated, with this fragment set as its leaderboard listener; any access
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var lpBroadcasterEventsViewModel: MileNorManager
    private lateinit var broadcastTierProgramViewModel: TierPlaceholder
    /**
     * TournamentCardAdapter and TournamentClickHandler hold this same list object, so handlers
     * clear and refill it rather than replace it; a new list would leave the adapter showing stale
     * rows.
     */
    private val tournaments = mutableListOf<BTDetailWithLeaderboardInfo>()
    /**
     * Backs the achievements grid by reference, like tournaments; AchievementsDataFetched refills
     * it already sorted.
     */
    private val achievements = mutableListOf<AchievementDetail>()
    private var parentView: View? = null
    /**
     * Created without an explicit Looper, so it posts to the Looper of the thread that constructs
     * the fragment; it only ever carries leaderboardRefresher.
     */
    private val handler = Handler()
    var pageIndex: Int = 0
    /**
     * loadMoreData sets isLoading while a page is in flight and sets isEndReached once every entry
     * is loaded.
     */
    @JvmField var paginationState: PaginatedScrollListener? = null

    /**
     * Lazy, so the fragment-scoped ViewModel is first looked up when onViewCreated subscribes to
     * its LiveData.
     */
    private val auditionViewModelLazy = lazy {
        ViewModelProviders.of(this).get(AuditionDetailViewModel::class.java)
    }
    /**
     * Positions in this list are the ones used in notifyItemChanged and notifyItemRangeInserted
     * for rv_auditions, so it is always edited in place.
     */
    @JvmField val auditionEntries = mutableListOf<UserAuditionEntry>()
    /**
     * Must be set before userAuditionEntries emits, and before loadMoreData, which merges pages
     * into it.
     */
    @JvmField var auditionEvent: AuditionEvent? = null
    @JvmField var profilePopupData: ProfilePopupDataModel? = null

    /**
     * Returns null before onCreateView and after the view is destroyed.
     */
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater
        .inflate(R.layout.fragment_lp_broadcaster_events, container, false)

    // Swallows touches while the loader overlay is shown
    object TouchConsumer : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean = true
    }


    /**
     * The manager and its listener are set up before refreshTournaments, so the sync it starts can
     * call back into this fragment. Events come later, at onStart, after the adapters below are
     * attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parentView = view.findViewById(R.id.lp_broadcaster_event_parent_cl)
        lpBroadcasterEventsViewModel = MileNorManager()
        lpBroadcasterEventsViewModel.leaderboardListener = this
        broadcastTierProgramViewModel = TierPlaceholder()

        // Outside the Joyride app the tier, achievements and tournament sections are hidden, but
        // their data is still fetched below.
        if (!AppEnvironment.instance.isJoyrideApp) {
            requireView().findViewById<LpBroadcasterTierStatusView>(R.id.creator_tier_status).visibility =
                View.GONE
            requireView().findViewById<LocalizedTextView>(R.id.tv_achievements).visibility =
                View.GONE
            requireView().findViewById<CardView>(R.id.achievements_card).visibility =
                View.GONE
            requireView().findViewById<LocalizedTextView>(R.id.tv_audition_header).visibility =
                View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvTournaments).visibility =
                View.GONE
        }
        refreshTournaments()
        refreshAchievements()

        val broadcasterTierStatusView =
            view.findViewById<LpBroadcasterTierStatusView>(R.id.creator_tier_status)
        // The isVisible check drops a tier reply that arrives after the fragment is hidden or its
        // view is gone. A reply of any type other than UserBroadcasterTierDetails fails the cast.
        JoyrideUtils.fetchBroadcasterTier(
            TierDetailsListener { tierDetails: Any? ->
                if (isVisible) {
                    broadcasterTierStatusView.bindTierDetails(
                        tierDetails as UserBroadcasterTierDetails?,
                        TierDetailsAction(this@ProfileTabFragment, tierDetails) as () -> Unit
                    )
                }
            }
        )


        // The click handler gets the same list, so a click resolves against the list's current
        // contents.
        val adapter = TournamentCardAdapter(
            tournaments,
            TournamentClickHandler(
                this,
                tournaments
            )
        )
        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvTournaments)
            .layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rvTournaments)
            .adapter = adapter

        val achievementsAdapter: AchievementsAdapter
        achievementsAdapter = AchievementsAdapter(
            achievements,
            AchievementClickAction(
                this,
                achievements
            ),
            ThrottledAction(500)
        )
        // The span count of 2 has to match the 2 given to SpanGridDividerDecoration below, or the
        // dividers will not line up with the columns.
        requireView().findViewById<RecyclerView>(R.id.rv_achievements)
            .layoutManager = GridLayoutManager(context, 2)

        context?.let {
            val itemDecorator = SpanGridDividerDecoration(it, 2)
            val drawable = it.resources.getDrawable(R.drawable.line_divider_gridlayout)
            itemDecorator.setDrawable(drawable)
            requireView().findViewById<RecyclerView>(R.id.rv_achievements)
                .addItemDecoration(itemDecorator)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_achievements).adapter =
            achievementsAdapter
        // Padding is also reapplied in onStart and on TopBeakMessageAdjusted, because the beak
        // state can change.
        applyTopPadding()
        bindProfileView()

        // Each emission is a pair of (position, replacement entry). For example, (3, e) swaps the
        // fourth entry for e and redraws only that row. A position outside auditionEntries makes
        // removeAt throw.
        auditionViewModelLazy.value.selectedEntry.observe(this, Observer {
            auditionEntries.removeAt(it.first)
            auditionEntries.add(it.first, it.second)
            requireView().findViewById<AuditionEntriesBrowseView>(R.id.rv_auditions).adapter?.notifyItemChanged(
                it.first
            )
        })

        // The emitted value itself is ignored; the list is rebuilt from auditionEvent's filtered
        // entries and the whole audition list is redrawn.
        auditionViewModelLazy.value.userAuditionEntries.observe(
            this,
            Observer {
                // This needs auditionEvent to be set already, because the cast does not accept
                // null.
                val userEntries = auditionEvent?.filteredAuditionEntries
                auditionEntries.clear()
                auditionEntries.addAll(userEntries as MutableList<UserAuditionEntry>)
                requireView().findViewById<AuditionEntriesBrowseView>(R.id.rv_auditions)
                    .apply {
                        adapter?.notifyDataSetChanged()
                    }
            }
        )

        val appManager = AppManager.getInstance()
        val privateButton: ImageButton = requireView().findViewById<ImageButton>(R.id.private_button)
        // Checked only once, when the view is created; a change in private games later does not
        // update the button.
        if (appManager.gameHelper.hasPrivateGames()) {
            privateButton.visibility = View.VISIBLE
        } else {
            privateButton.visibility = View.GONE
        }
        requireView().findViewById<ImageButton>(R.id.private_button).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Logs the click before the host check, so the event is recorded even when no
                // popup opens.
                BiEventManager.getDefaultInstance().logEventWithParams(
                    "generic_click",
                    buildTrackingParams()
                )

                val acpt = activity as? AppCompatActivity
                if (acpt == null) return

                // When the guest sign-up popup is shown it takes precedence, and the game
                // selection popup opens only when it is not.
                if (!GuestLoginManager.getInstance().showSignupPopup(
                        acpt,
                        GuestRegistrationSource.GarreVo
                    )
                ) {
                    GarreVoPopupController(
                        acpt,
                        ""
                    ).showGameSelectionPopup()
                }
            }
        })


    }

    private fun buildTrackingParams(): Map<String, String> {
        // LinkedHashMap keeps the keys in insertion order in the logged parameters.
        val params: MutableMap<String, String> = LinkedHashMap()
        params["viewName"] = "profile_tab"
        params["buttonName"] = "start_private_game"
        params["clickDetailsOne"] = "playground_floating_button"
        return params
    }

    fun showGarreVoConfirm() {
        // Needs an attached AppCompatActivity host, or the cast fails.
        AgreementPopup(activity as AppCompatActivity,
            CompensationFlowAction(this),
            EmptyCallback.INSTANCE as () -> Unit
        ).show()
    }

    /**
     * The overlay's touch listener consumes every touch, so the list beneath cannot be tapped
     * while loading. LeaderboardFetchStarted shows the loader, and LeaderboardDataFetched or
     * TournamentJoinSucceeded hides it.
     */
    fun showLoader() {
        requireView().findViewById<ProgressBar>(R.id.loader_spinner).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.loader_overlay).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.loader_overlay)
            .setOnTouchListener(TouchConsumer)
    }

    private fun hideLoader() {
        requireView().findViewById<ProgressBar>(R.id.loader_spinner).visibility = View.GONE
        requireView().findViewById<View>(R.id.loader_overlay).visibility = View.GONE
    }

    /**
     * Scrolls only the tournament list.
     */
    fun scrollToTop() {
        requireView().findViewById<RecyclerView>(R.id.rvTournaments).scrollToPosition(0)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // The guard matters because EventBus throws when the same subscriber registers twice.
        // Registering here also delivers any pending sticky BroadcastEventsUpdated.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // Achievements are fetched again on every start, so returning to the tab picks up new ones
        // through AchievementsDataFetched.
        refreshAchievements()
        applyTopPadding()
    }

    override fun onStop() {
        // After this, events posted while the fragment is stopped are missed, except sticky ones.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Only starts the sync; the results arrive later as BroadcastEventsUpdated or leaderboard
     * events.
     */
    private fun refreshTournaments() {
        lpBroadcasterEventsViewModel.syncActiveTournamentIds()
    }

    /**
     * Any pending refresh is cancelled first, so only one is ever queued. For example, a call with
     * 30000 followed by a call with 10000 leaves a single run 10000 ms after the second call.
     */
    override fun updateLeaderboardData(pendingTimeInMillis: Long) {
        handler.removeCallbacks(leaderboardRefresher)
        handler.postDelayed(leaderboardRefresher, pendingTimeInMillis)
    }

    /**
     * The runnable does not reschedule itself; the next run is queued only when
     * updateLeaderboardData is called again. When the fragment is not visible, that run is
     * skipped.
     */
    private val leaderboardRefresher: Runnable = object : Runnable {
        override fun run() {
            if (isVisible) {
                lpBroadcasterEventsViewModel.syncActiveTournamentIds()
                lpBroadcasterEventsViewModel.updateLeaderboardTimer()
            }
        }
    }

    /**
     * Because the event is sticky, an update posted while the tab was stopped is applied at the
     * next onStart. It is removed after handling so that later registrations do not replay it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(baseMessage: BroadcastEventsUpdated) {
        tournaments.clear()
        // The visible tournaments are loaded before leaderboardMap's values are copied, first into
        // the manager's tournamentList and then into tournaments.
        lpBroadcasterEventsViewModel.loadVisibleTournaments()
        lpBroadcasterEventsViewModel.tournamentList.clear()
        lpBroadcasterEventsViewModel.tournamentList.addAll(lpBroadcasterEventsViewModel.leaderboardMap.values)
        tournaments.addAll(lpBroadcasterEventsViewModel.tournamentList)
        updateAuditionHeaderVisibility()
        requireView().findViewById<RecyclerView>(R.id.rvTournaments).adapter?.notifyDataSetChanged()

        refreshTournaments()
        EventBus.getDefault().removeStickyEvent(baseMessage)
        // A missing or non-Boolean updateLeaderboard value leaves the timer alone.
        val updateLeaderboard = baseMessage.params["updateLeaderboard"] as? Boolean
        if (updateLeaderboard == true) {
            lpBroadcasterEventsViewModel.updateLeaderboardTimer()
        }
    }

    override fun onDestroyView() {
        // Cancels any queued refresh, so no sync runs after the view is gone.
        handler.removeCallbacks(leaderboardRefresher)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(notificatio: TopBeakMessageAdjusted?) {
        applyTopPadding()
    }

    /**
     * Does nothing until onViewCreated has set parentView. For example, if the menu height
     * resolves to 56 px and the beak offset to 40 px, the top padding is 96 px while the purchase
     * popup applies, and 56 px otherwise. toInt drops any fraction of a pixel.
     */
    private fun applyTopPadding() {
        parentView?.let {
            val topPadding = resources.getDimension(R.dimen.lp_top_menu_layout_height).toInt()
            if (AppManager.getInstance().discoveryHelper.shouldShowPurchasePopup()) {
                val bottomPadding =
                    resources.getDimension(R.dimen.lp_padding_beak_view_visible).toInt()
                it.setPadding(0, topPadding + bottomPadding, 0, 0)
            } else {
                it.setPadding(0, topPadding, 0, 0)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(baseMessage: LeaderboardFetchStarted) {
        showLoader()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(baseMessage: LeaderboardDataFetched) {
        // The loader is hidden even on failure. A missing or non-Boolean ResponseSuccess counts as
        // failure and leaves the list unchanged.
        hideLoader()
        val isSuccess = baseMessage.params["ResponseSuccess"] as? Boolean
        if (isSuccess == true) {
            tournaments.clear()
            tournaments.addAll(lpBroadcasterEventsViewModel.tournamentsWithLeaderboards)
            // A successful fetch replaces the whole list, so the view returns to the first
            // tournament.
            scrollToTop()
            updateAuditionHeaderVisibility()
            requireView().findViewById<RecyclerView>(R.id.rvTournaments).adapter?.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(baseMessage: TournamentJoinSucceeded) {
        hideLoader()
        val isSuccess = baseMessage.params["ResponseSuccess"] as? Boolean
        val shouldFetchUpdatedLeaderboard =
            baseMessage.params["shouldFetchLeaderBoard"] as? Boolean
        // Tournaments are replaced only when shouldFetchLeaderBoard is also true. Otherwise the
        // current rows stay but are still redrawn and the header is rechecked.
        if (isSuccess == true) {
            if (shouldFetchUpdatedLeaderboard == true) {
                tournaments.clear()
                tournaments.addAll(lpBroadcasterEventsViewModel.tournamentsWithLeaderboards)
            }
            updateAuditionHeaderVisibility()
            requireView().findViewById<RecyclerView>(R.id.rvTournaments).adapter?.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(baseMessage: AchievementsDataFetched) {
        val isSuccess = baseMessage.params["response"] as? Boolean
        if (isSuccess == true) {
            achievements.clear()
            // A null achievements list becomes an empty one, which hides the header. sortedWith
            // returns a new list, so the fetcher's own list is not reordered.
            achievements.addAll((AppManager.getInstance().trackingHelper.fetcher.achievements ?: ArrayList<AchievementDetail>()).sortedWith(CellTitleComparator.INSTANCE))
            updateAchievementsVisibility()
            requireView().findViewById<RecyclerView>(R.id.rv_achievements).adapter?.notifyDataSetChanged()
        }
    }

    private fun refreshAchievements() {
        AppManager.getInstance().trackingHelper.fetchAchievements()
    }

    /**
     * Only the title follows the count; the achievements card's visibility is not changed here.
     */
    private fun updateAchievementsVisibility() {
        if (achievements.size > 0) {
            requireView().findViewById<LocalizedTextView>(R.id.tv_achievements).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LocalizedTextView>(R.id.tv_achievements).visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: SelfieProfileImageUpdate) {
        // The profile header is rebuilt from the current user after a selfie change, and the
        // launch pad session view is refreshed too.
        bindProfileView()
        LaunchPadModel.getInstance().updateSessionView()
    }

    private fun updateAuditionHeaderVisibility() {
        // The audition header follows the tournament count, not auditionEntries.
        if (tournaments.size > 0) {
            requireView().findViewById<LocalizedTextView>(R.id.tv_audition_header).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LocalizedTextView>(R.id.tv_audition_header).visibility = View.GONE
        }
    }

    fun loadContent() {
        // In the Joyride app, both fetches are restarted and the headers are set from the lists'
        // current contents; new data updates them again when its events arrive. Other builds
        // observe the user's event with AuditionObserver.
        if (AppEnvironment.instance.isJoyrideApp) {
            refreshTournaments()
            refreshAchievements()
            updateAuditionHeaderVisibility()
            updateAchievementsVisibility()
        } else {
            val appManager = AppManager.getInstance()
            val userModel = UserService.getInstance().retrieveUser()
            appManager.storageHelper.fetchEvent(userModel.userId).observe(this, AuditionObserver<Any>(this))
        }
        bindProfileView()
    }

    /**
     * Popup data is rebuilt from the current user on every call and tagged with the LP_PROFILE_TAB
     * entry point. When the Runnable that triggers fetchUserProfile runs is decided by
     * BaseProfileTopView.
     */
    private fun bindProfileView() {
        profilePopupData =
            AppManager.getInstance().roomHelper.fromUserModel(UserService.getInstance().retrieveUser())
        profilePopupData?.apply { kind = ProfileEntryPoint.LP_PROFILE_TAB }
        requireView()
            .findViewById<BaseProfileTopView>(R.id.profile_view)
            .bindProfile(
                profilePopupData?.userData, true,
                ProfileTabNavigator,
                Runnable { fetchUserProfile() }
            )
    }

    override fun loadMoreData() {
        // The current size is both the fetch offset and the start of the inserted range. For
        // example, with 20 entries shown it requests from 20, and if 35 exist afterwards it
        // notifies 15 inserted rows from position 20.
        val startIdx = auditionEntries.size
        paginationState?.isLoading = true
        (requireView().findViewById<AuditionEntriesBrowseView>(R.id.rv_auditions).adapter as
                PaginatedAdapter).addLoadingFooter()
        AppManager.getInstance().storageHelper.fetchAudition(
            -2,
            startIdx
        ).observe(this, Observer {
            val response = it as ApiResponse
            // The loading flag and footer are cleared before the success check, so a failed page
            // does not leave the footer showing.
            paginationState?.isLoading = false
            (requireView().findViewById<AuditionEntriesBrowseView>(R.id.rv_auditions).adapter as
                    PaginatedAdapter).removeLoadingFooter()
            if (response.isSuccessful == true) {
                val entries = (response.responseData as Audition?)?.userAuditionEntries
                if (entries != null) {
                    auditionEvent?.userAuditionEntries?.addAll(entries)
                    // New entries are merged into auditionEvent, and distinctBy keeps the first
                    // entry for each id, so an overlapping page adds nothing twice.
                    // auditionEntries is then copied from the filtered list.
                    auditionEvent?.userAuditionEntries?.let { all ->
                        val unique = all.distinctBy { it.id }
                        all.clear()
                        all.addAll(unique)
                    }
                    auditionEvent?.filteredAuditionEntries?.let { auditionEntries.clear();
                        auditionEntries.addAll(it)
                    }
                }
                // Pagination stops once the shown count equals totalEntry; if totalEntry is null
                // the comparison is false and it never stops here.
                if (auditionEntries.size == auditionEvent?.totalEntry) {
                    paginationState?.isEndReached = true
                }
                requireView().findViewById<AuditionEntriesBrowseView>(R.id.rv_auditions).adapter?.notifyItemRangeInserted(
                    startIdx, auditionEntries.size - startIdx
                )
            }
        })
    }

    private fun fetchUserProfile() {
        // Does nothing unless on-demand user data is enabled in the app parameters.
        if (!AppParamModel.getInstance().isOnDemandUserDataFromServerEnabled) return
        JoyrideUtils.fetchOnDemandUserData(
            profilePopupData?.getUserData()?.userId.toString(), object : ProfileUpdateHost(this) {
                // The anonymous listener is passed as this to ProfileDataUpdater, and the updater
                // is posted to the main executor's handler, so the profile is applied on the main
                // thread.
                override fun success(response: Any?) {
                    val userProfileData = response as UserProfileData?
                    val dataUpdater = ProfileDataUpdater(
                        this, userProfileData
                    )
                    ThreadManager.getInstance().mainExecutor.handler.post(dataUpdater)
                }

                // A failure leaves the profile view as it is.
                override fun failure(error: Throwable?, message: String?) {
                    error?.toString()
                }
            }
        )

    }

    // The on-demand profile listener; ProfileDataUpdater reaches the fragment through it.
    abstract class ProfileUpdateHost(@JvmField val fragment: ProfileTabFragment) : IResponseListener<Any?>

    /**
     * Opens the upload dialog only when the current activity is a LaunchPadActivity; otherwise the
     * call does nothing.
     */
    object ProfileTabNavigator : Function0<Unit> {
        override fun invoke() {
            if (LaunchPadModel.hasInstance()) LaunchPadModel.getInstance()
            val activity  = AppUtils.getCurrentActivity()
            if (activity is LaunchPadActivity) {
                activity.showUploadDialog(
                    EntryPoint.ProfileTab,
                )
            }
        }

    }
}
