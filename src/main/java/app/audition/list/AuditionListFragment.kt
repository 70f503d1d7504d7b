/*
 * Shows the list of audition events and opens an entry dialog or browse screen for them, including
 * those reached from a deeplink. A view model scoped to the fragment holds the events;
 * loadAuditions shows the parent's loader and asks it to refresh, and LiveData observers
 * registered in onViewCreated push the results back into the fragment. The parent fragment,
 * reached through iLpContestListener, is hidden while an entry dialog is open and shown again when
 * it closes.
 */
package app.audition.list

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.audition.AddUserEntryFunction
import app.audition.AuditionConfig
import app.audition.AuditionEntryListener
import app.audition.actions.AuditionBrowseFragment
import app.audition.actions.AuditionEntryFragment
import app.audition.viewmodel.AuditionListViewModel as LpAuditionViewmodel
import AuditionListObserver
import app.launchpad.LaunchPadModel
import app.launchpad2.HomeTab
import app.network.request.RequestManager
import app.network.request.RequestWrapper
import app.quest.UserManager
import app.referral.BranchManager as DeeplinkService
import app.support.AppUtils
import app.support.PreferenceStore
import app.support.ThrottledAction
import com.draviria.joyride.AppManager
import com.draviria.joyride.R
import com.draviria.joyride.audition.data.AuditionApi
import com.draviria.joyride.audition.model.AuditionEvent
import com.draviria.joyride.audition.model.UserAuditionEntry
import com.draviria.joyride.milenor.model.enums.EventStatus
import com.draviria.joyride.contest.ILpContestListener
import app.launchpad.LaunchPadModel as LaunchpadViewModel
import com.draviria.joyride.utils.IDialogFragmentDismissListener
import com.draviria.joyride.network.interfaces.IResponseListener
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.layout_recyclerview_with_title.*
import retrofit2.Call

class AuditionListFragment : Fragment() {
    var auditionEvents: MutableList<AuditionEvent> = ArrayList()
    lateinit var mLpAuditionViewmodel: LpAuditionViewmodel
    lateinit var iLpContestListener: com.draviria.joyride.contest.ILpContestListener
    /**
     * Reloads only while the fragment is visible, so a run that fires after the user has left does
     * nothing.
     */
    val refreshRunnable: Runnable = object : Runnable {
        override fun run() {
            if (isVisible) {
                loadAuditions()
            }
        }
    }
    val handler = Handler()
    val clickThrottle = ThrottledAction(2000)
    /**
     * Shown again by the parent once the dialog that openEntryDialog hid it for is dismissed, then
     * the list is reloaded.
     */
    val iDialogFragmentDismissListener: IDialogFragmentDismissListener =
        object : IDialogFragmentDismissListener {
            override fun onDialogDismiss() {
                iLpContestListener.updateParentVisibility(true)
                loadAuditions()
            }
        }

    /**
     * The pair's first value indexes auditionEvents and its second is handed to both the tracker
     * and the dialog; an index outside the list throws.
     */
    fun openEntryDialog(v: Pair<Int, Int>) {
        val entryIndex: Int = v.first
        val audition: Int = v.second
        val events = auditionEvents ?: return
        val event = events[entryIndex]
        mLpAuditionViewmodel.trackWatchClick(event, audition)
        val fragment = AuditionEntryFragment.newInstance(
            audition,
            event,
            mLpAuditionViewmodel.getListSource(event)
        )
        fragment.setDismissListener(iDialogFragmentDismissListener)
        fragment.show(childFragmentManager, "Audition_Entry_Fragment")
        iLpContestListener.updateParentVisibility(false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment must sit under a parent implementing ILpContestListener, since the lateinit
        // field is otherwise never set and its first use throws.
        if (parentFragment is ILpContestListener) {
            iLpContestListener = parentFragment as ILpContestListener
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.layout_recyclerview_with_title, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model outlives the view, so a list fetched earlier is reused and a reload
        // happens only when it is null or empty.
        mLpAuditionViewmodel = ViewModelProviders.of(this).get(LpAuditionViewmodel::class.java)
        val events: List<AuditionEvent>? = mLpAuditionViewmodel.events.value
        if (events == null || events.size == 0) {
            loadAuditions()
        }
        // The event list feeds the cards; the search results, which follow every list update,
        // refill them with the matches and trigger the deeplink check; the countdown schedules the next reload.
        mLpAuditionViewmodel.events.observe(viewLifecycleOwner, AuditionListObserver<List<AuditionEvent>>(1, this))
        mLpAuditionViewmodel.searchResults.observe(viewLifecycleOwner, AuditionListObserver<List<AuditionEvent>>(0, this))
        mLpAuditionViewmodel.countdown.observe(viewLifecycleOwner, DelayedCallbackObserver<Any>(this))
    }

    fun loadAuditions() {
        // The loader is shown here; the refreshed events come back through the observers
        // registered in onViewCreated.
        iLpContestListener.showLoader()
        mLpAuditionViewmodel.refreshEvents()
    }

    fun hideHeader() {
        // Uses the synthetic view reference, so these two methods only work while the fragment's
        // view exists.
        tv_header_title.visibility = View.GONE
    }

    fun showHeader() {
        tv_header_title.visibility = View.VISIBLE
        tv_header_title.text = AuditionConfig.instance.auditionSectionHeading
    }

    fun handleDeeplink() {
        val deeplink = AppManager.getInstance().storageHelper.eventTracker
        if (deeplink.isAuditionDeeplink) {
            val auditionId = AppUtils.parseLongOrDefault(
                DeeplinkService.getInstance().getParam("aId")
            )
            val auditionEntryId = DeeplinkService.getInstance().eid
            // Before any entry is opened, a running launch pad closes its open entry and switches
            // to the Audition tab.
            if (LaunchPadModel.isLaunchPadActive()) {
                LaunchpadViewModel.getInstance().activity?.dismissAuditionEntry()
                LaunchpadViewModel.getInstance().activity?.selectBottomNavItem(HomeTab.Audition)
            }
            var openEntry = false
            // An entry id above -1 selects the single-entry path; otherwise the branch below opens
            // the browse screen for the event.
            if (auditionId >= -1) {
                if (deeplink.isAuditionDeeplink && DeeplinkService.getInstance().eid > -1) {
                    DeeplinkService.getInstance().clearNameIds(true)
                    val event = AppManager.getInstance().storageHelper.getEvent(auditionId)
                    if (event != null) {
                        // Index of the deeplinked entry, or the list size when it still has to be fetched
                        val index = Ref.IntRef()
                        // Stays 0 when the entry id is on the blocked list, so a blocked entry
                        // opens the event's first entry, or is fetched if the event has no
                        // entries.
                        index.element = 0
                        val blockedAuditionEntries =
                            PreferenceStore.getString("AUDITION_ENTRY_BLOCK_KEY", "")
                        // The stored value is split on commas and matched as whole tokens, so
                        // "7,12" blocks entry 7 but not entry 1.
                        if (!blockedAuditionEntries.split(",").contains(auditionEntryId.toString())) {
                            // With entry ids [5, 7, 9], entry id 7 gives index 1 and opens that
                            // entry, while entry id 8 leaves the loop with index set to 3.
                            for (i in event.filteredAuditionEntries.indices) {
                                val entryId =
                                    event.filteredAuditionEntries[i].id
                                if (entryId != null) {
                                    if (entryId == auditionEntryId) {
                                        index.element = i
                                        openEntry = true
                                        break
                                    }
                                }
                            }
                            if (!openEntry) {
                                index.element = event.filteredAuditionEntries.size
                            }
                        }
                        // An index equal to the list size means the entry is not cached, so it is
                        // fetched; the same IntRef goes to AddUserEntryFunction along with the
                        // event.
                        if (index.element == event.filteredAuditionEntries.size) {
                            val addFunction: AddUserEntryFunction =
                                AddUserEntryFunction(event, index, deeplink)
                            val listener = AuditionEntryListener(addFunction)
                            val user = UserManager.getInstance().userModel
                            // With no signed-in user, no request is sent and nothing opens.
                            if (user != null) {
                                val call: Call<UserAuditionEntry> = AppManager.getInstance()
                                    .callbackHolder.apiFactory.create(AuditionApi::class.java)
                                    .fetchSingleAuditionEntry(
                                        user.userIdAsString,
                                        auditionId,
                                        auditionEntryId
                                    )
                                // The listener is cast to IResponseListener<UserAuditionEntry> to
                                // match the call's response type.
                                RequestManager.getInstance().enqueue(
                                    RequestWrapper(
                                        call, null, listener as IResponseListener<UserAuditionEntry>,
                                        RequestWrapper.RequestType.ERROR_FREE_REQUEST
                                    )
                                )
                            }
                        } else {
                            deeplink.showAuditionEntryFragment(index.element, event)
                        }
                    }
                } else {
                    DeeplinkService.getInstance().clearNameIds(true)
                    val event = AppManager.getInstance().storageHelper.getEvent(auditionId)
                    if (event != null) {
                        // A missing status counts as notExist; statuses are compared by
                        // declaration order, so the browse screen opens only for those from
                        // started through endedToBeHidden.
                        val eventStatus = event.status ?: EventStatus.notExist
                        if (eventStatus >= EventStatus.started && eventStatus <= EventStatus.endedToBeHidden) {
                            // The dialog goes into the current activity's fragment manager rather
                            // than this fragment's, and the cast throws if that activity is not an
                            // AppCompatActivity.
                            val activity = AppUtils.getCurrentActivity()
                            if (activity != null) {
                                AuditionBrowseFragment.newInstance(event).show(
                                    (activity as AppCompatActivity).supportFragmentManager,
                                    "AUDITION_BROWSE_SCREEN"
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
