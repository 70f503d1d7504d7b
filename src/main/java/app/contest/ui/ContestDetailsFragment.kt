/*
 * Shows a full-screen dialog for one contest. It has a header with the title, reward pool, entry
 * count and timer, an entry button, and two tabs: a paginated leaderboard and the reward
 * distribution. The ContestDetails passed in the arguments bundle seeds the leaderboard and reward
 * lists in onViewCreated. ContestDataSource then supplies further leaderboard pages when
 * loadMoreData runs, and a refreshed ContestDetails on resume after the entry button was tapped.
 * Non-admin users who have not joined a running contest get a lock overlay and an empty
 * leaderboard, a rule checked in selectTab, bindContestDetails and loadMoreData.
 */
package app.contest.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.adjust.request.Notification
import app.alerts.UserHelper
import app.battle.analytics.JoyrideUtils
import app.concurrent.ThreadManager
import app.contest.adapter.LeaderboardAdapter
import app.contest.viewmodel.ContestDataSource
import app.currency.CurrencyManager
import app.gardalix.GardaLixManager
import app.pagination.EndlessScrollListener
import app.pagination.PaginatedAdapter
import app.profilepopup.ProfileEntryPoint
import app.profilepopup.ProfilePopupType
import app.quest.UserService
import app.support.AppUtils
import app.support.ThrottledAction
import app.ui.room.LightFullScreenDialogFragment
import audition.cache.types.CurrencyType
import com.google.android.material.tabs.TabLayout
import com.draviria.joyride.AppManager
import com.draviria.joyride.R
import com.draviria.joyride.contest.model.ContestDetails
import com.draviria.joyride.contest.model.ContestLeaderBoardItem
import com.draviria.joyride.contest.model.RewardDistribution
import com.draviria.joyride.models.AppParamModel
import com.draviria.joyride.models.UserProfileData
import com.draviria.joyride.network.interfaces.IResponseListener
import com.draviria.joyride.pagination.PaginatedApiListener
import kotlinx.android.synthetic.main.view_contest_details.*
import localization.TranslationCache
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal

/**
 * Implements PaginatedApiListener so the EndlessScrollListener built in onViewCreated can call
 * loadMoreData as the list is scrolled.
 */
class ContestDetailsFragment : LightFullScreenDialogFragment(), PaginatedApiListener {
    /**
     * Created in onViewCreated from the parsed details, so it must not be read before then because
     * it is lateinit.
     */
    lateinit var contestDetailsViewModel: ContestDataSource
    /**
     * Set from the arguments in onViewCreated and replaced by ContestDetailsObserver when a
     * refreshed copy arrives. Every binder reads it through null-safe calls.
     */
    @JvmField var contestDetails: ContestDetails? = null
    /**
     * Shared with the leaderboard adapter, built with a window of 2000.
     */
    private val clickThrottle = ThrottledAction(2000)
    /**
     * Position last passed to selectTab: 0 is the leaderboard and anything else is the rewards
     * tab. The entry button reads it to pick its analytics label.
     */
    @JvmField var selectedTab: Int = 0
    /**
     * Set when the entry button starts an entry so onResume refetches the contest. Nothing here
     * resets it, so every later onResume refetches as well.
     */
    private var entryClicked = false;

    /**
     * Switches between the two tab layouts. For the leaderboard it re-adds the scroll listener and
     * then either locks the list or hands the adapter the full cached list. The lock applies to a
     * non-admin who has not joined a running contest: the adapter gets an empty list and the
     * method returns early. For rewards it hides the leaderboard views and shows the reward view.
     */
    private fun selectTab(tabPosition: Int) {
        selectedTab = tabPosition
        when (tabForPosition(tabPosition)) {
            ContestTab.TAB_LEADERBOARD -> {
                showLeaderboardViews()
                view_contest_details_rewards.visibility = View.GONE
                // On the first call, from onViewCreated, scrollListener and leaderboardAdapter are
                // still null, so this line and the setItems calls below do nothing then.
                scrollListener?.let { leaderboard_data?.addOnScrollListener(it) }
                if (!UserService.getInstance().isAdmin()) {
                    // Comparing with false means null details or null flags never lock the list.
                    if (contestDetails?.isUserParticipated == false && contestDetails?.isConcluded == false) {
                        showLockOverlay()
                        // A new empty list is passed, so leaderboardItems itself keeps its rows
                        // for when the lock lifts.
                        leaderboardAdapter?.setItems(ArrayList())
                        return
                    }
                }
                hideLockOverlay()
                leaderboardAdapter?.setItems(leaderboardItems)
            }
            ContestTab.TAB_REWARD -> {
                // Hides the leaderboard list, headings, divider and lock views before the rewards
                // view is made visible.
                showLockedState()
                view_contest_details_rewards.visibility = View.VISIBLE
            }
        }
    }

    enum class ContestTab {
        TAB_LEADERBOARD, TAB_REWARD
    }

    /**
     * Any position other than 0, including out-of-range values, maps to the rewards tab.
     */
    private fun tabForPosition(tabPosition: Int): ContestTab {
        return if (tabPosition == 0) {
            ContestTab.TAB_LEADERBOARD
        } else {
            ContestTab.TAB_REWARD
        }
    }

    @JvmField var leaderboardAdapter: LeaderboardAdapter? = null
    /**
     * Single backing list for the leaderboard. It is seeded from topList and appended to by each
     * page, and its size sets the offset of the next page request.
     */
    @JvmField val leaderboardItems: ArrayList<ContestLeaderBoardItem> = ArrayList()
    /**
     * Filled from the details' rewardDistribution in onViewCreated. The rewards view itself is
     * bound from contestDetails directly.
     */
    @JvmField val rewardItems: ArrayList<RewardDistribution> = ArrayList()

    /**
     * Built in onViewCreated after the first selectTab call. loadMoreData sets its loading and
     * endReached flags.
     */
    private var scrollListener: EndlessScrollListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.view_contest_details, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus rejects registering the same subscriber twice, hence the guard. onStart
        // registers again after onStop has unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The non-null cast throws if the CONTEST_DETAILS argument is missing. newInstance is what
        // supplies it.
        contestDetails = arguments?.getParcelable<ContestDetails>(CONTEST_DETAILS) as ContestDetails
        contestDetailsViewModel = ContestDataSource(contestDetails)
        // Clearing before adding keeps a recreated view from duplicating rows held in these
        // fields.
        contestDetails?.rewardDistribution?.let { rewardList ->
            rewardItems.clear()
            rewardItems.addAll(rewardList)
        }
        contestDetails?.topList?.let { topList ->
            leaderboardItems.clear()
            leaderboardItems.addAll(topList)
        }
        contestDetails?.let {
            view_contest_details_rewards.setData(it)
        }
        backButton.setOnClickListener { dismiss() }

        // Passing true selects this tab as it is added, before any listener exists, so
        // selectTab(0) is called by hand below.
        tab_layout.addTab(tab_layout.newTab().setText(TranslationCache.translateOrDefault("ContestDetailsScreen_LeaderboardSegment_Label", "Leaderboard")), true)
        tab_layout.addTab(tab_layout.newTab().setText(TranslationCache.translateOrDefault("ContestDetailsScreen_RewardSegment_Label", "Rewards")))
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectTab(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // Runs before the adapter and scroll listener exist, so only visibility changes take
        // effect now. bindContestDetails later sets the adapter's items.
        selectTab(0)

        val recyclerViewLayoutManager = LinearLayoutManager(context)
        leaderboard_data.layoutManager = recyclerViewLayoutManager
        leaderboardAdapter = LeaderboardAdapter(recyclerViewLayoutManager, leaderboardItems, clickThrottle, contestDetails, { item -> showUserProfile(item) })

        scrollListener = EndlessScrollListener(recyclerViewLayoutManager, this).apply {
            // If the seeded topList already holds every entry (for example 20 of 20), scrolling
            // requests no more pages. A null totalEntries counts as 0.
            endReached = leaderboardItems.size == (contestDetails?.totalEntries ?: 0)
        }
        scrollListener?.let { leaderboard_data?.addOnScrollListener(it) }

        leaderboard_data.adapter = leaderboardAdapter

        // Requests the next page straight away, without waiting for a scroll.
        loadMoreData()

        bindContestDetails()

    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * Runs on the main thread after a purchase and rebuilds the entry button's identifier,
     * replacements and text from the data source. The event payload is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onEvent(message: Notification.ProductPurchaseSucceeded) {
        val entryButtonText = contestDetailsViewModel.getSpanAttrs()
        tv_contest_enter.lvIdentifier = entryButtonText.first
        tv_contest_enter.setReplacements(entryButtonText.second)
        tv_contest_enter.text = entryButtonText.third
    }

    /**
     * Unregistering here limits purchase handling to the started state. onDestroy repeats the
     * guarded call.
     */
    override fun onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onStop()
    }

    /**
     * Fills the header, entry button, timer, user stats and lock state from contestDetails.
     * onViewCreated calls it once, and ContestDetailsObserver calls it again with refreshed
     * details. Each call also sets a new click listener on the entry button.
     */
    fun bindContestDetails() {
        tv_contest_title.text = contestDetails?.contest?.displayName ?: ""


        contestDetails?.let {
            // There are three reward cases. A running contest without a static reward shows the
            // user's current pool (details.reward) if they joined, and otherwise the contest's
            // maximum (contest.reward). Concluded or static-reward contests show contest.reward
            // under a plain pool title.
            if (!it.isConcluded && !it.contest.isStaticReward) {
                if (it.isUserParticipated) {
                    tv_contest_rewards_subtitle.text = TranslationCache.translateOrDefault("ContestDetailsScreen_CurrentPrizePoolTitle_Label", "Current Reward Pool")
                    formatReward(it.reward, it.contest.prizeType, it.contest.currencyCode).let { reward ->
                        tv_contest_rewards.text = reward.second
                        iv_contest_rewards_icon.setImageDrawable(resources.getDrawable(reward.first))
                    }
                } else {
                    tv_contest_rewards_subtitle.text = TranslationCache.translateOrDefault("ContestDetailsScreen_MaxPrizePoolTitle_Label", "Max Reward Pool")
                    formatReward(it.contest.reward, it.contest.prizeType, it.contest.currencyCode).let { reward ->
                        tv_contest_rewards.text = reward.second
                        iv_contest_rewards_icon.setImageDrawable(resources.getDrawable(reward.first))
                    }
                }
            } else {
                tv_contest_rewards_subtitle.text = TranslationCache.translateOrDefault("ContestDetailsScreen_PrizePoolTitle_Label", "Reward Pool")
                formatReward(it.contest.reward, it.contest.prizeType, it.contest.currencyCode).let { reward ->
                    tv_contest_rewards.text = reward.second
                    iv_contest_rewards_icon.setImageDrawable(resources.getDrawable(reward.first))
                }
            }
            // With maxEntryCount null or 0 the entries row is hidden. Otherwise 3 entries of 50
            // reads like "3/50 entries", while 0 or 1 entries take the singular label.
            if ((it.contest.maxEntryCount ?: 0) > 0) {
                val participants = it.totalEntries ?: 0
                val localizedLabel = if (participants > 1) TranslationCache.translateOrDefault("ContestDetailsScreen_SlotLeftTitle_Label", "Entries").toString()
                else TranslationCache.translateOrDefault("ContestDetailsScreen_SlotEntryTitle_Label", "Entry").toString()
                tv_entries.text = String.format("%s/%s %s", AppUtils.formatNumber(participants),
                        AppUtils.formatNumber(it.contest.maxEntryCount),
                        localizedLabel.toLowerCase())
            } else {
                tv_entries_layout.visibility = View.GONE
            }
        }

        // A null contestDetails compares unequal to true, so the button is hidden and disabled.
        if (contestDetails?.isEntryButtonEnable() == true) {
            tv_contest_enter.visibility = View.VISIBLE
            tv_contest_enter.isEnabled = true
        } else {
            tv_contest_enter.visibility = View.GONE
            tv_contest_enter.isEnabled = false
        }
        val entryButtonText = contestDetailsViewModel.getSpanAttrs()
        tv_contest_enter.lvIdentifier = entryButtonText.first
        tv_contest_enter.setReplacements(entryButtonText.second)
        tv_contest_enter.text = entryButtonText.third
        // A concluded contest shows the fixed over text in grey with no icon. Otherwise the timer
        // turns pink once the time left is at or below the timer_text_change_before_contest_ending
        // param, which defaults to 600000 (10 * 60 * 1000). A null timeLeftToEnd counts as 0 and
        // so also shows pink.
        if (contestDetails?.isConcluded == true) {
            tv_contest_timer.text = context?.getString(R.string.contest_over_text)
            tv_contest_timer.setTextColor(resources.getColor(R.color.black_40))
            iv_timer_icon.visibility = View.GONE
        } else {
            tv_contest_timer.text = contestDetails?.contest?.remainingText
            iv_timer_icon.visibility = View.VISIBLE
            val remMilliSec = contestDetails?.contest?.timeLeftToEnd ?: 0
            if (remMilliSec <= AppParamModel.getInstance().getIntegerParam("timer_text_change_before_contest_ending", 10 * 60 * 1000).toLong()) {
                iv_timer_icon.setImageDrawable(resources.getDrawable(R.drawable.ic_timer_pink))
                tv_contest_timer.setTextColor(resources.getColor(R.color.joyride_pink))
            } else {
                iv_timer_icon.setImageDrawable(resources.getDrawable(R.drawable.ic_timer_gray))
                tv_contest_timer.setTextColor(resources.getColor(R.color.black_40))
            }
        }
        if (contestDetails?.isUserParticipated == true) {
            user_leaderboard.visibility = View.VISIBLE
            contestDetails?.userLeaderboardStats?.let {
                // The currency code falls back to USD when the contest has none.
                user_leaderboard.bindStats(it, contestDetails?.contest?.currencyCode ?: "USD")
            }
        } else {
            user_leaderboard.visibility = View.GONE
        }
        // Same lock rule as selectTab, applied again because refreshed details can change
        // participation. It sets the overlay and adapter items whichever tab is showing.
        if (!UserService.getInstance().isAdmin() && contestDetails?.isUserParticipated == false && contestDetails?.isConcluded == false) {
            showLockOverlay()
            leaderboardAdapter?.setItems(ArrayList())
        } else {
            hideLockOverlay()
            leaderboardAdapter?.setItems(leaderboardItems)
        }

        tv_contest_enter.setOnClickListener {
            contestDetails?.let { details ->
                if (details.contest.prizeType == CurrencyType.CASH.name) {
                    if (AppUtils.showCashRewardBanDialog(details.contest.gameType, details.contest.displayName, details.contestId)) {
                        return@setOnClickListener
                    }
                }
                // Marks that an entry flow started so the next onResume reloads and rebinds the
                // contest.
                entryClicked = true
                val entryMode = if (tabForPosition(selectedTab) == ContestTab.TAB_LEADERBOARD) "contest_leaderboard" else "contest_reward";
                AppManager.getInstance().matchDataHelper.analytics.trackContestEntryClick(details, entryMode)
                AppManager.getInstance().matchDataHelper.controller.start(activity as AppCompatActivity, details,
                        details.isUserParticipated, "contest_learn_more_view")
            }
        }
    }

    /**
     * Returns a drawable resource id, which callers pass to getDrawable, and the display text. KEY
     * rewards use the key icon and the amount truncated to an Int, so 12.7 shows as 12. Other
     * rewards convert from the contest currency into the user's currency before formatting. A null
     * currency code falls back to the user's currency only for the first element.
     */
    private fun formatReward(reward: BigDecimal, rewardType: String?, currencyType: String?): Pair<Int, String> {
        return if (rewardType == "KEY") {
            Pair(R.drawable.ic_key_icon_black, AppUtils.formatNumber(reward.toInt()))
        } else {
            Pair(AppManager.getInstance().mediaHelper.getCurrencyBalance(currencyType
                    ?: CurrencyManager.getInstance().userCurrency, false).toInt(), CurrencyManager.getInstance().formatNumber(CurrencyManager.getInstance().convertToUserCurrency(reward, currencyType)))
        }
    }

    /**
     * Refetches only after an entry was started, using contestId 0 if none is known. The LiveData
     * is observed with the fragment as owner, and its observer hides the loader and rebinds.
     */
    override fun onResume() {
        super.onResume()
        if(entryClicked) {
            showLoader()
            contestDetailsViewModel.getContest(contestDetails?.contest?.contestId
                    ?: 0).observe(this, ContestDetailsObserver(this))
        }
    }

    /**
     * Used during the contest refetch and profile fetches. hideLoader leaves the touch listener in
     * place, but a GONE overlay receives no touches.
     */
    fun showLoader() {
        loader_spinner.visibility = View.VISIBLE
        loader_overlay.visibility = View.VISIBLE
        // Swallow touches so the content underneath can't be used while loading
        loader_overlay.setOnTouchListener { _, _ -> true }
    }

    fun hideLoader() {
        loader_spinner.visibility = View.GONE
        loader_overlay.visibility = View.GONE
    }

    fun showLockOverlay() {
        tv_lock.visibility = View.VISIBLE
        iv_lock.visibility = View.VISIBLE
        lock_overlay.visibility = View.VISIBLE
    }

    private fun hideLockOverlay() {
        tv_lock.visibility = View.GONE
        iv_lock.visibility = View.GONE
        lock_overlay.visibility = View.GONE
    }

    private fun showLockedState() {
        headings.visibility = View.GONE
        divider.visibility = View.GONE
        leaderboard_data.visibility = View.GONE
        tv_lock.visibility = View.GONE
        iv_lock.visibility = View.GONE
        lock_overlay.visibility = View.GONE
    }

    /**
     * Also shows the lock views. selectTab then hides them through hideLockOverlay unless the lock
     * rule holds.
     */
    private fun showLeaderboardViews() {
        headings.visibility = View.VISIBLE
        divider.visibility = View.VISIBLE
        leaderboard_data.visibility = View.VISIBLE
        tv_lock.visibility = View.VISIBLE
        iv_lock.visibility = View.VISIBLE
        lock_overlay.visibility = View.VISIBLE
    }

    /**
     * Posted to the main handler after a profile fetch succeeds. If the fragment is no longer
     * visible it does nothing, and the loader is left as it is.
     */
    private class ProfileUpdateRunnable internal constructor(private val userProfileData: UserProfileData,
                                           private val theListener: ContestDetailsFragment) : Runnable {
        override fun run() {
            if (theListener.isVisible) {
                theListener.openProfilePopup(userProfileData)
                theListener.hideLoader()
            }
        }
    }

    /**
     * The loader is hidden only while the fragment is added. The view is rebound only when details
     * arrive, so a null result (a failed fetch) changes nothing else.
     */
    private class ContestDetailsObserver internal constructor(private val listener: ContestDetailsFragment) : Observer<ContestDetails?> {
        /**
         * Replacing contestDetails does not re-seed leaderboardItems from the new topList; only
         * the bound views change.
         */
        override fun onChanged(contestExceptionPair: ContestDetails?) {
            if (listener.isAdded) {
                listener.hideLoader()
            }
            contestExceptionPair?.let { details ->
                listener.contestDetails = details
                listener.bindContestDetails()
            }
        }
    }

    /**
     * Ignores guest rows and the current user's own row. Friends open a profile at once from the
     * local user cache. Anyone else triggers a network fetch under the loader, and the result is
     * handled by posting to the main handler.
     */
    fun showUserProfile(leaderboardItem: ContestLeaderBoardItem) {
        if (!leaderboardItem.guestUser && leaderboardItem.userId != UserHelper.getInstance().currentUser.userId.toLong()) {
            if (UserHelper.getInstance().isFriend2(leaderboardItem.userId)) {
                val user = UserHelper.getInstance().getOrCreateUser(leaderboardItem.userId)
                GardaLixManager.getInstance().showUserProfile(user, ProfileEntryPoint.PLAYGROUND_LEADERBOARD)
            } else {
                showLoader()
                JoyrideUtils.fetchOnDemandUserData(leaderboardItem.userId.toString(), object : IResponseListener<Any?> {
                    override fun success(responseData: Any?) {
                        // A null profile only hides the loader, and only while the fragment is
                        // visible.
                        val profileData = responseData as UserProfileData?
                        if (profileData != null) {
                            ThreadManager.getInstance().mainExecutor.handler.post(ProfileUpdateRunnable(profileData, this@ContestDetailsFragment))
                        } else {
                            ThreadManager.getInstance().mainExecutor.handler.post {
                                if (this@ContestDetailsFragment.isVisible) {
                                    hideLoader()
                                }
                            }
                        }
                    }

                    // On failure the error is not shown; the loader is hidden if the fragment is
                    // still visible.
                    override fun failure(exception: Throwable, errorCode: String) {
                        ThreadManager.getInstance().mainExecutor.handler.post {
                            if (this@ContestDetailsFragment.isVisible) {
                                hideLoader()
                            }
                        }
                    }
                })

            }
        }
    }

    /**
     * Opens the popup on the activity returned by AppUtils.getCurrentActivity rather than this
     * fragment's own activity, tagged with the leaderboard entry point.
     */
    fun openProfilePopup(userProfileData: UserProfileData) {
        val roomHelper = AppManager.getInstance().roomHelper
        val userPopupData = roomHelper.fromUserProfileData(userProfileData)
        userPopupData.kind = ProfileEntryPoint.PLAYGROUND_LEADERBOARD;
        roomHelper.showProfilePopup(AppUtils.getCurrentActivity() as AppCompatActivity, ProfilePopupType.OtherUserProfile, userPopupData)
    }

    /**
     * Called once from onViewCreated and then through EndlessScrollListener. It marks loading,
     * adds a footer when the adapter is a PaginatedAdapter, and requests the page from
     * leaderboardItems.size - 1, so 10 loaded rows give 9. Each call observes a new LiveData with
     * the fragment as owner.
     */
    override fun loadMoreData() {
        scrollListener?.loading = true
        (leaderboard_data.adapter as? PaginatedAdapter)?.addLoadingFooter()
        contestDetailsViewModel.getLeaderboard(contestDetails?.contest?.contestId
                ?: 0, leaderboardItems.size - 1).observe(this, Observer {
            scrollListener?.loading = false
            (leaderboard_data.adapter as? PaginatedAdapter)?.removeLoadingFooter()
            val startPos = leaderboardItems.size
            leaderboardItems.addAll(it)
            // Scroll-triggered loading stops once the list length exactly equals totalEntries.
            scrollListener?.endReached = leaderboardItems.size == (contestDetails?.totalEntries ?: 0)
            // With 10 items already loaded and 5 returned, this notifies positions 10 to 14. While
            // locked the adapter holds an empty list, so nothing is notified.
            if (UserService.getInstance().isAdmin() || contestDetails?.isUserParticipated != false || contestDetails?.isConcluded != false) {
                leaderboard_data.adapter?.notifyItemRangeInserted(startPos, leaderboardItems.size - startPos)
            }
        })
    }

    companion object {
        const val CONTEST_DETAILS = "CONTEST_DETAILS"

        /**
         * Packs the details under CONTEST_DETAILS, the key onViewCreated reads with a non-null
         * cast.
         */
        fun newInstance(contestDetails: ContestDetails): ContestDetailsFragment {
            val fragment = ContestDetailsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(CONTEST_DETAILS, contestDetails)
                }
            }
            return fragment
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
