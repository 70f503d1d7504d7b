/*
 * Shows contests inside a parent fragment, driven by contest data in a fragment-scoped
 * ContestListViewModel. Two ContestListObserver instances watch the full list and the search
 * results, but only between onResume and onPause. The full list goes to the parent
 * LpAuditionFragment. Search results fill the local contests list that backs the RecyclerView
 * adapter. A search must go through searchContests, which sets the view model's isLoaded flag. The
 * filtered observer consumes that flag once, then opens any pending notification or MoEngageState
 * deep link. Between onStart and onStop the fragment listens on the default EventBus so it can
 * redraw the list after a purchase.
 */
package app.contest.ui

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.draviria.joyride.AppManager
import com.draviria.joyride.R
import com.draviria.joyride.contest.ILpContestListener
import com.draviria.joyride.contest.model.ContestDetails
import com.draviria.joyride.localization.view.LocalizedTextView
import com.draviria.joyride.models.AppParamModel

import app.ViewIds
import app.contest.adapter.ContestAdapter as LpContestAdapter
import app.contest.viewmodel.ContestListViewModel
import app.adjust.request.Notification.ProductPurchaseSucceeded
import app.moengage.MoEngageState
import app.notification.NotificationHandler
import app.support.AppUtils
import app.support.Logger
import app.support.ThrottledAction
import app.ui.room.GridSpacingDecoration

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ContestListFragment : Fragment() {

    private val logTag = "ContestListFragment"
    /**
     * Handed to the adapter built in setupRecyclerView.
     */
    private val refreshThrottle : ThrottledAction = ThrottledAction(2_000)

    /**
     * Resolved lazily through ViewModelProviders with this fragment as scope, so later accesses
     * get the same view model and its cached contests.
     */
    private val contestListViewModel : ContestListViewModel by lazy {
        ViewModelProviders.of(this).get(ContestListViewModel::class.java)
    }

    /**
     * Backing list given to the adapter; the filtered observer clears and refills it in place
     * instead of replacing it.
     */
    private val contests : ArrayList<ContestDetails> = ArrayList()
    /**
     * The flag true marks the observer for the full contest list; false marks the observer for
     * search results.
     */
    private val contestsObserver : Observer<List<ContestDetails>> =
        ContestListObserver(true, this)
    private val searchResultsObserver : Observer<List<ContestDetails>> =
        ContestListObserver(false, this)
    /**
     * Set in onAttach only when the parent implements ILpContestListener; both observers and
     * handleDeepLink2 read it, so the parent must implement it.
     */
    private lateinit var iLpContestListener : ILpContestListener


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_recyclerview_with_title, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fetches only when the view model holds nothing, so recreating the view while contests
        // are already loaded does not refresh again.
        if (contestListViewModel.contests.value.isNullOrEmpty()) {
            contestListViewModel.refreshContests()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent that does not implement the interface leaves iLpContestListener uninitialized.
        if (parentFragment is ILpContestListener) {
            iLpContestListener = parentFragment as ILpContestListener
        }
    }

    override fun onResume() {
        super.onResume()
        // Registering here means a LiveData that already holds a value delivers it at once, and no
        // updates arrive while paused.
        contestListViewModel.contests.observe(this, contestsObserver)
        contestListViewModel.filteredContests.observe(this, searchResultsObserver)
    }

    override fun onPause() {
        // Removes exactly the observers added in onResume, so each resume registers them afresh.
        contestListViewModel.contests.removeObserver(contestsObserver)
        contestListViewModel.filteredContests.removeObserver(searchResultsObserver)
        super.onPause()
    }


    /**
     * Routes one LiveData emission according to isFullList and the view model's isLoaded flag; an
     * emission that matches neither branch does nothing.
     */
    internal class ContestListObserver(private val isFullList: Boolean, private val owner: ContestListFragment) : Observer<List<ContestDetails>> {
        override fun onChanged(t: List<ContestDetails>) {
            val contests = t
            when {
                isFullList -> { //All contests
                    owner.iLpContestListener.hideLoader()
                    if (contests.isNullOrEmpty()) {
                        owner.hideHeaderTitle()
                    } else {
                        owner.showHeaderTitle()
                    }

                    (owner.parentFragment as LpAuditionFragment).updateContestsWithDefaults(contests, null)
                }
                // Search results are taken only after searchContests sets isLoaded; the reset on
                // the next line makes later filteredContests emissions ignored until the next
                // search.
                owner.contestListViewModel.isLoaded -> { // Filtered Contests

                    owner.contestListViewModel.isLoaded = false
                    if(contests.isEmpty()){
                        owner.hideHeaderTitle()
                    } else {
                        owner.showHeaderTitle()
                    }
                    owner.iLpContestListener.hideLoader()
                    // Refilling in place keeps the same list object that the adapter was built
                    // with.
                    owner.contests.clear()
                    owner.contests.addAll(contests)
                    // The adapter is created only once, because setupRecyclerView also adds an
                    // item decoration and a second call would add another one.
                    if (owner.requireView().findViewById<RecyclerView>(ViewIds.rv_events).adapter == null) {
                        owner.setupRecyclerView()
                    } else {
                        (owner.requireView().findViewById<RecyclerView>(ViewIds.rv_events).adapter as LpContestAdapter).notifyDataSetChanged()
                    }
                    owner.iLpContestListener.onContestLoaded()

                    // Deep links are checked only when the fragment is visible and after contests
                    // is refilled, because handleDeepLink2 looks up the id in that list.
                    if(owner.isVisible) {
                        val metaData: Map<String, Any?>? =
                            NotificationHandler.getInstance().deeplinkCache
                        if (metaData != null) {
                            val metadataMessage =
                                "Notification: handleDeepLink() - Handling DeepLinks with metadata - $metaData"

                            // A cached notification whose type matches CONTESTS_REWARDED, ignoring
                            // case, opens the contest named by contestId; this code does not clear
                            // the cache.
                            if (metaData.containsKey("type") && "CONTESTS_REWARDED".equals(
                                    metaData["type"] as String?,
                                    ignoreCase = true
                                )
                            ) {
                                val contestId: String? = metaData["contestId"] as String?
                                if (contestId != null) {
                                    owner.handleDeepLink2(contestId)
                                }
                            }
                        }

                        val bundle: Bundle? = MoEngageState.pendingBundle
                        // A pending bundle of type contest_result opens jr_contest_id and is then
                        // cleared so it runs once; without an id the bundle stays pending.
                        if (bundle != null && "contest_result".equals(
                                bundle.getString(
                                    "jr_deeplink_type"
                                ), ignoreCase = true
                            )
                        ) {
                            val contestId = bundle.getString("jr_contest_id")
                            if (contestId != null) {
                                owner.handleDeepLink2(contestId)
                                Logger.log(
                                    Log.DEBUG,
                                    "MoEngageDeepLinkHandler",
                                    "onLastDeepLinkCompleted(): "
                                )
                                MoEngageState.pendingBundle = null
                            }
                        }
                    }
                }
            }
        }

    }

    private fun showHeaderTitle() {
        // The header text comes from the app parameter contest_section_heading, falling back to
        // Contest.
        requireView().findViewById<LocalizedTextView>(ViewIds.tv_header_title).visibility = View.VISIBLE
        requireView().findViewById<LocalizedTextView>(ViewIds.tv_header_title).text =
            AppParamModel.getInstance().getStringValue("contest_section_heading", "Contest")
    }

    private fun hideHeaderTitle() {
        requireView().findViewById<LocalizedTextView>(ViewIds.tv_header_title).visibility = View.GONE
    }

    fun setupRecyclerView() {
        // Builds a vertical list with 8dp spacing converted to pixels. The adapter gets the
        // contests list, the throttle, and callbacks for the enter button and for opening details.
        requireView().findViewById<RecyclerView>(ViewIds.rv_events).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ViewIds.rv_events).addItemDecoration(
            GridSpacingDecoration(
                AppUtils.dpToPx(8f, context?.resources),
                1
            )
        )
        requireView().findViewById<RecyclerView>(ViewIds.rv_events).adapter = LpContestAdapter(
            context,
            contests,
            refreshThrottle,
            { contest -> this.enterButtonClickListener(contest) },
            { contest -> this.showContestDetails(contest) })
    }

    private fun enterButtonClickListener(contest: ContestDetails) {
        // Tracks the entry click first, then starts the match flow, passing whether the user
        // already participated and contest_lp_view as the source.
        AppManager.getInstance().matchDataHelper.analytics.trackContestEntryClick(contest, "contest_mode")
        AppManager.getInstance().matchDataHelper.controller.start(
            activity as AppCompatActivity,
            contest,
            contest.isUserParticipated,
            "contest_lp_view"
        )
    }

    private fun showContestDetails(contestDetails: ContestDetails) {
        val contestDetailFrag = ContestDetailsFragment.newInstance(contestDetails)
        // The dialog is shown and its analytics event logged only while an activity is attached;
        // otherwise nothing happens.
        activity?.supportFragmentManager?.let { frgManager ->
            contestDetailFrag.show(frgManager, "contestDetails")
            AppManager.getInstance().matchDataHelper.analytics.trackContestDetailsPopupShown(
                contestDetails
            )
        }
    }

    fun refreshContests() {
        contestListViewModel.refreshContests()
    }

    fun searchContests(queryString: String, isShowLoader: Boolean) {
        // Must be set before filtering so the filtered observer accepts the emission that follows.
        contestListViewModel.isLoaded = true
        contestListViewModel.filterContests(queryString, isShowLoader)
    }

    /**
     * @param contestID - contest id
     */
    fun handleDeepLink2(contestID: String) {
        // Any exception in the lookup, such as a NumberFormatException for a non-numeric id, is
        // caught and only logged.
        try {
            Logger.log(
                Log.DEBUG,
                logTag,
                "Notification: handleDeepLink() - Handling DeepLinks with contestId - $contestID"
            )
            // Cleared before the lookup, so it is reset even when no contest matches.
            NotificationHandler.getInstance().store.lastData = null

            // Example: id "42" with contests whose ids are 7 then 42 gives index 1; an id missing
            // from the list leaves index at -1.
            val parsedContestId = contestID.toLong()
            var index = -1
            for (i in 0 until contests.size) {
                if (contests[i].contest.contestId == parsedContestId) {
                    index = i
                    break
                }
            }
            Logger.log(
                Log.DEBUG,
                logTag,
                "Notification: handleDeepLink() - Handling DeepLinks with index - $index"
            )

            // With no match, no dialog opens and no scroll is requested.
            if(index == -1) return

            val contestDetails = contests[index]
            Logger.log(
                Log.DEBUG,
                logTag,
                "Notification: handleDeepLink() - opening contest details dialog with contestDetails - ${com.google.gson.Gson().toJson(contestDetails)}"
            )
            showContestDetails(contestDetails)
            // After opening the details dialog, asks the parent to scroll with arguments 0 and
            // 500.
            iLpContestListener.scrollRelatedToContestSection(0, 500)
        } catch (e: Exception) {
            Logger.log(
                Log.ERROR,
                logTag,
                "Notification: handleDeepLink() - failed to open contest details dialog with contestId - $contestID"
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered guard keeps register from being called again while the fragment is
        // already subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onStop()
    }

    /**
     * Runs on the main thread because it touches views; it redraws the items after a purchase and
     * builds the adapter first if none exists yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: ProductPurchaseSucceeded) {
        if (requireView().findViewById<RecyclerView>(ViewIds.rv_events).adapter == null) {
            setupRecyclerView()
        } else {
            (requireView().findViewById<RecyclerView>(ViewIds.rv_events).adapter as LpContestAdapter).notifyDataSetChanged()
        }
    }
}
