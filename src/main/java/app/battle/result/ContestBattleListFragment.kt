/*
 * Shows contest battles in two lists, featured battles and battles grouped by identifier, and
 * keeps both filled from a fragment-scoped BattleListViewModel. On view creation it either starts
 * a refresh behind the parent's loader or marks the cached list as loaded. Two observers are
 * attached in onResume and removed in onPause. The filtered-list observer acts only while the
 * loaded flag is set, and it clears that flag. It rebuilds the shared lists, splitting each
 * multi-game battle into single-game copies, then refreshes the adapters, may start the welcome
 * tip and reports the row count to the parent.
 */
package app.battle.result

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.battle.analytics.BattleConfig
import app.battle.lobby.list.BattleListAdapter
import app.battle.lobby.list.FeaturedBattleAdapter
import com.draviria.joyride.battle.model.BattleEvent
import app.battle.model.EventCategory
import app.battle.viewmodel.BattleListViewModel
import app.contest.ui.LpAuditionFragment
import app.fue.FueManager
import app.fue.FueStep
import app.fue.steps.ContestWelcomeTip
import app.onboarding2.GuestLoginManager
import app.onboarding2.GuestRegistrationSource
import app.quest.UserManager
import app.support.AppUtils
import app.support.ThrottledAction
import app.ui.room.GridSpacingDecoration
import com.draviria.joyride.R
import com.draviria.joyride.contest.ILpContestListener
import com.draviria.joyride.localization.view.LocalizedTextView

class ContestBattleListFragment : Fragment() {

    /**
     * Assigned only when the parent fragment implements the interface; otherwise onViewCreated and
     * both observers throw on first access, because the property is lateinit.
     */
    private lateinit var contestListener: ILpContestListener
    private lateinit var viewModel: BattleListViewModel
    /**
     * Reading this before onViewCreated has run throws, because it returns the lateinit field.
     */
    val mBattleListViewModel: BattleListViewModel get() = viewModel
    /**
     * Each inner list holds the battles for one key of the identifier mapping, in key order.
     * BattleListAdapter receives this same instance, so it is cleared and refilled in place and
     * then the adapter is notified.
     */
    private val eventLists = mutableListOf<MutableList<BattleEvent>>()
    /**
     * The same instance is handed to FeaturedBattleAdapter and rebuilt in place on every load.
     */
    private val featuredBattles = mutableListOf<BattleEvent>()

    /**
     * The one instance is passed to both adapters.
     */
    private val clickDebouncer = ThrottledAction(2000L)

    /** Schedules the periodic refresh of the battle list. */
    val handler = Handler()
    /**
     * Refreshes only while the fragment is visible; a hidden fragment skips the call.
     */
    val loadRunnable = Runnable { if (isVisible) viewModel.refreshBattles() }

    /**
     * Both fields use one observer class, and the mode picks the work. This one only toggles the
     * header and hides the loader; the second one rebuilds the lists.
     */
    private val battlesObserver = BattleListObserver(BattleListObserver.OBSERVER_MODE_BATTLE_LIST, this)
    private val loadingObserver = BattleListObserver(BattleListObserver.OBSERVER_MODE_FILTERED_BATTLE_LIST, this)

    /**
     * Precondition: the parent fragment must implement ILpContestListener, or contestListener
     * stays uninitialised.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if(parentFragment is ILpContestListener) contestListener = (parentFragment as ILpContestListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
            = inflater.inflate(R.layout.layout_recyclerview_with_title, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model is scoped to this fragment, so a recreated view can find an earlier list
        // already loaded.
        viewModel = ViewModelProviders.of(this).get(BattleListViewModel::class.java)

        // The loaded flag must be true before the filtered observer will rebuild. A cached list
        // sets it directly; a fresh load leaves it to refreshBattles.
        if (viewModel.battleList.value.isNullOrEmpty()) {
            // Load present events.
            contestListener.showLoader()
            viewModel.refreshBattles()
        } else {
            viewModel.setBattleListLoaded(true)
        }

        // The observer is bound to the view lifecycle, so it stops when the view is destroyed.
        viewModel.nextUpdateTime.observe(viewLifecycleOwner, DelayedCallbackObserver<Any>(this) as Observer<Long>)
    }

    /**
     * Until the first-use flow finishes, the events list is placed under the header and the
     * featured list under the events list.
     */
    private fun setupRecyclerViews() {
        val fueManager = FueManager.getInstance()
        if (!fueManager.isFinished()) {
            val v = ConstraintSet()
            v.clone(requireView().findViewById<View>(ViewIds.container_events) as ConstraintLayout)
            v.clear(R.id.rv_events, ConstraintSet.TOP)
            v.clear(R.id.rv_featured_battle, ConstraintSet.TOP)
            v.connect(R.id.rv_events, ConstraintSet.TOP, R.id.tv_header_title, ConstraintSet.BOTTOM)
            v.connect(R.id.rv_featured_battle, ConstraintSet.TOP, R.id.rv_events, ConstraintSet.BOTTOM)
            v.applyTo(requireView().findViewById<View>(ViewIds.container_events) as ConstraintLayout?)
        }
        val rvChallenges = requireView().findViewById<RecyclerView>(ViewIds.rv_events)
        // The adapter is created once over the shared list; later calls only notify it, since the
        // backing list was mutated in place.
        if (rvChallenges.adapter == null) {

            rvChallenges.layoutManager = LinearLayoutManager(context)
            // The events list gets 0dp spacing and the featured list gets 8dp.
            rvChallenges.addItemDecoration(GridSpacingDecoration(AppUtils.dpToPx(0f, context?.resources), 1))
            rvChallenges.adapter = BattleListAdapter(eventLists, SelectedBattleCallback(this) as (BattleEvent) -> Unit, clickDebouncer)
        } else {
            (rvChallenges.adapter as? BattleListAdapter)?.notifyDataSetChanged()
        }

        val rvFeaturedBattle = requireView().findViewById<RecyclerView>(ViewIds.rv_featured_battle)
        if (rvFeaturedBattle.adapter == null) {
            rvFeaturedBattle.layoutManager = LinearLayoutManager(context)
            rvFeaturedBattle.addItemDecoration(GridSpacingDecoration(AppUtils.dpToPx(8f, context?.resources), 1))
            rvFeaturedBattle.adapter = FeaturedBattleAdapter(featuredBattles, OpenBattleCallback(this) as (BattleEvent) -> Unit, clickDebouncer)
        } else {
            (rvFeaturedBattle.adapter as? FeaturedBattleAdapter)?.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Removing the observers here means list updates are ignored while the fragment is paused.
     */
    override fun onPause() {
        viewModel.battleList.removeObserver(battlesObserver)
        viewModel.filteredBattleList.removeObserver(loadingObserver)
        super.onPause()
    }

    /**
     * Re-attaching here delivers the current LiveData value, which can trigger a rebuild when the
     * loaded flag is set.
     */
    override fun onResume() {
        super.onResume()
        viewModel.battleList.observe(this, battlesObserver)
        viewModel.filteredBattleList.observe(this, loadingObserver)
    }

    /**
     * Returns early once the first-use flow is finished, and does nothing when there are no
     * featured battles.
     */
    private fun showFeaturedFue() {

        val fueManager = FueManager.getInstance()
        if (fueManager.isFinished) return

        val handler = fueManager.getHandler(FueStep.ContestWelcome) as ContestWelcomeTip

        if (featuredBattles.size>0) {
            val firstBattle = featuredBattles[0]

            // Waits for a layout pass so that the adapter's firstItemView exists. The listener
            // removes itself on its first call, so the step starts only once per call to this
            // method.
            val observer = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {

                    val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.rv_featured_battle)
                    recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val adapter = recyclerView.adapter as? FeaturedBattleAdapter
                    val inflatedView = adapter?.firstItemView
                    handler.registerView("fue_first_card", inflatedView)

                    handler.battleEvent = firstBattle
                    handler.showing = true
                    fueManager.startStep(FueStep.ContestWelcome)
                }
            }

            requireView().findViewById<RecyclerView>(ViewIds.rv_featured_battle).viewTreeObserver.addOnGlobalLayoutListener(observer)
        }
    }

    fun openBattle(event: BattleEvent) {

        val fueManager = FueManager.getInstance()
        // Stops the welcome tip. The whole flow is ended only for non-guest users.
        if (!fueManager.isFinished) {
            fueManager.stopStep(FueStep.ContestWelcome)
            if (!UserManager.getInstance().isGuest) fueManager.endFue()
        }

        val hostActivity = activity
        // A guest who is shown the signup popup does not enter the battle.
        if (hostActivity != null && GuestLoginManager.getInstance().showSignupPopup(hostActivity as AppCompatActivity, GuestRegistrationSource.BATTLE)) {
            return // Skipping battle if popup is launched
        }

        val gamesList = event.battleGamesList
        // A battle with a null or empty games list is ignored.
        if (gamesList.isNullOrEmpty()) return
        val game = gamesList[0]
        // Always starts the first game. The !! throws if the fragment is detached from its
        // activity.
        viewModel.startBattle(event, game, (activity as AppCompatActivity?)!!)
    }

    fun onDataReady() {
    }

    /**
     * When shown, the header text comes from BattleConfig; when hidden, the header takes no layout
     * space.
     */
    private fun setHeaderVisible(value: Boolean) {
        if (value) {
            val headerTitle = requireView().findViewById(ViewIds.tv_header_title) as LocalizedTextView
            headerTitle.visibility = View.VISIBLE
            headerTitle.text = BattleConfig.accessor.battleSectionHeading
        } else {
            val headerTitle = requireView().findViewById(ViewIds.tv_header_title) as LocalizedTextView
            headerTitle.visibility = View.GONE
        }
    }

    class BattleListObserver(private val mode : Int, private val fragment : ContestBattleListFragment) : Observer<List<@JvmSuppressWildcards BattleEvent>> {

        companion object {
            const val OBSERVER_MODE_BATTLE_LIST = 0
            const val OBSERVER_MODE_FILTERED_BATTLE_LIST = 1
        }

        override fun onChanged(eventList: List<BattleEvent>) {
            when (mode) {
                OBSERVER_MODE_BATTLE_LIST -> {
                    fragment.setHeaderVisible(eventList.isNotEmpty())
                    fragment.contestListener.hideLoader()
                }
                OBSERVER_MODE_FILTERED_BATTLE_LIST -> {

                    // This gate allows one rebuild per load, and the flag is cleared immediately
                    // so that later emissions are ignored until it is set again.
                    if (!fragment.viewModel.isBattleListLoaded) return

                    fragment.viewModel.setBattleListLoaded(false)

                    fragment.setHeaderVisible(eventList.isNotEmpty())

                    fragment.contestListener.hideLoader()

                    fragment.eventLists.clear()
                    fragment.featuredBattles.clear()

                    // A battle counts as featured if its battleType equals the FEATURED ordinal or
                    // its identifier is 1.
                    val featuredBattles = mutableListOf<BattleEvent>()
                    for (battle in eventList) {
                        if (battle.battleType == EventCategory.FEATURED.ordinal || battle.battleIdentifier == 1) {
                            featuredBattles.add(battle)
                        }
                    }

                    // A featured battle with more than one game becomes one copy per game. For
                    // example, 3 games give 3 rows, each with a one-game list. Battles with zero
                    // or one game are added unchanged.
                    for (battle in featuredBattles) {
                        if (battle.battleType == EventCategory.FEATURED.ordinal || battle.battleIdentifier == 1) {
                            if ((battle.battleGamesList?.size ?: 0) > 1) {
                                for (game in battle.battleGamesList!!) {
                                    val newBattle = BattleEvent()
                                    newBattle.copyFromExistingBattle(battle)
                                    newBattle.battleGamesList = mutableListOf(game)
                                    fragment.featuredBattles.add(newBattle)
                                }
                            } else {
                                fragment.featuredBattles.add(battle)
                            }
                        }
                    }

                    // The keys of this mapping decide which grouped lists exist and in what order.
                    val battleTypes = BattleConfig.accessor.battleIdentifierNameMapping

                    for (battleTypeID in battleTypes.keys) {
                        val challengeList= mutableListOf<BattleEvent>()
                        // Key "1" is skipped because those battles are already in the featured
                        // list. For example, with keys "1" and "2" and battles with identifiers 2,
                        // 2 and 3, one list is built for "2", and the identifier-3 battle is not
                        // shown in either list.
                        val filteredList = eventList.filter { battleTypeID != "1" && it.battleIdentifier == battleTypeID.toIntOrNull() }.toList()
                        // Keys with no matching battles add no empty list.
                        if (filteredList.isEmpty()) continue
                        filteredList.forEach {
                            // The title is written onto the source battle before any copies are
                            // made from it.
                            it.eventTitle = battleTypes[battleTypeID] as? String
                            if ((it.battleGamesList?.size ?: 0) > 1) {
                                for (game in it.battleGamesList!!) {
                                    val newBattle = BattleEvent()
                                    newBattle.copyFromExistingBattle(it)
                                    newBattle.battleGamesList = mutableListOf(game)
                                    challengeList.add(newBattle)
                                }
                            } else {
                                challengeList.add(it)
                            }
                        }
                        fragment.eventLists.add(challengeList)
                    }


                    // Adapters are refreshed only after both lists are fully rebuilt.
                    fragment.setupRecyclerViews()

                    fragment.showFeaturedFue()

                    fragment.contestListener.onBattleLoaded()
                    (fragment.parentFragment as LpAuditionFragment).updateContestsWithDefaults(null, fragment.eventLists.sumBy{ it.size } + fragment.featuredBattles.size)
                }
            }
        }
    }
}
