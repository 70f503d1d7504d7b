package app.audition.actions

import android.media.AudioManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.draviria.joyride.AppManager
import com.draviria.joyride.R
import com.draviria.joyride.audition.audition_view.view.AuditionPlaybackTopView
import com.draviria.joyride.audition.model.Audition
import com.draviria.joyride.audition.model.AuditionEvent
import com.draviria.joyride.audition.model.UserAuditionEntry
import com.draviria.joyride.utils.IDialogFragmentDismissListener
import com.draviria.joyride.views.VerticalViewPager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.room.FullScreenDialogFragment
import app.audition.AuditionConfig
import app.audition.adapter.AuditionPagerAdapter
import app.audition.viewmodel.AuditionDetailViewModel
import app.profile.auditions.ProfileOverflowDialog
import app.profilepopup.ProfilePopupType
import app.adjust.request.Notification

class AuditionEntryFragment : FullScreenDialogFragment(){

    @JvmField var browseViewModel: AuditionDetailViewModel? = null
    @JvmField var selectedEntryIndex: Int = -1
    @JvmField var auditionEvent: AuditionEvent? = null
    lateinit var auditionName: String
    @JvmField var entries: MutableList<UserAuditionEntry> = mutableListOf()
    private var requestInFlight = false
    @JvmField var triggerSource: String? = null
    private var dismissListener: IDialogFragmentDismissListener? = null

    private var savedVolumeStream: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Remember the activity's volume stream so onDestroy can put it back. STREAM_MUSIC makes
        // the hardware volume keys adjust playback while this dialog exists.
        savedVolumeStream = activity?.volumeControlStream ?: 0
        activity?.volumeControlStream = AudioManager.STREAM_MUSIC
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_audition_entry_view, container, false)
    }

    override fun releaseViews() {
    }

    override fun onDestroy() {
        // Restores the stream saved in onCreate before the fragment is torn down.
        activity?.volumeControlStream = savedVolumeStream
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(notification: Notification.RemoteKeysUpdated) {
    }

    override fun onStart() {
        super.onStart()
        // onStart can run again after onStop. EventBus throws when an already registered
        // subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        // Pairs with onStart, so events are delivered only while the fragment is started.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = arguments
        if (bundle != null) {
            // newInstance always puts this key. The non-null cast fails if the arguments lack the
            // event.
            auditionEvent = bundle.getParcelable<AuditionEvent>("selected_audition_event") as AuditionEvent
            // getInt gives 0 when the key is absent.
            selectedEntryIndex = bundle.getInt("selected_audition_entry_index")
            triggerSource = bundle.getString("audition_trigger_source")
        }
        // The pager works on the filtered entries, not on userAuditionEntries.
        auditionEvent?.filteredAuditionEntries?.let { entries.addAll(it) }
        auditionName = auditionEvent?.displayInternalName ?: AuditionConfig.instance.recommendedGenericNameTitle

        val topView = requireView().findViewById<AuditionPlaybackTopView>(R.id.top_menu_audition)
        topView.bindTopView(auditionEvent?.displayInternalName ?: auditionName) {
            dismissWithListener()
        }
        topView?.setOverFlowClickListener {
            showOverflowMenu(entries.getOrNull(requireView().findViewById<VerticalViewPager>(R.id.vp_audition_entries).currentItem))
        }

        // Get the shared ViewModel from the parent fragment
        parentFragment?.let {
            browseViewModel = ViewModelProviders.of(it).get(AuditionDetailViewModel::class.java)
        }

        val viewPager = requireView().findViewById<VerticalViewPager>(R.id.vp_audition_entries)
        // entries is only ever refilled in place, never reassigned, before the adapter is notified
        // in loadMoreEntries.
        viewPager.adapter = AuditionPagerAdapter(auditionEvent, auditionEvent?.auditionId ?: 0L, entries,
            auditionEvent?.displayInternalName, triggerSource ?: "", childFragmentManager)
        // Set after the adapter so the position applies to its pages.
        viewPager.currentItem = selectedEntryIndex

        val auditionPlaybackTopView = requireView().findViewById<AuditionPlaybackTopView>(R.id.top_menu_audition)
        // selectedEntryIndex must be a valid index into the filtered entries.
        auditionPlaybackTopView.setAuditionTitle(entries[selectedEntryIndex].auditionName ?: auditionName)

        // Trigger load of more entries if we're near the end
        if (shouldLoadMore(selectedEntryIndex)) {
            loadMoreEntries()
        }

        this.dialog?.setOnKeyListener { _, keyCode, event ->
            // Back press dismisses the dialog only when it was opened from one of these sources.
            if (triggerSource == "lp_audition" ||
                triggerSource == "lp_audition_featured" ||
                triggerSource == "lp_audition_friends") {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The key listener sees both DOWN and UP. Acting only on UP dismisses once per
                    // press; returning false leaves other keys to default handling.
                    if (event.action == KeyEvent.ACTION_UP) {
                        dismissWithListener()
                        return@setOnKeyListener true
                    }
                }
            }
            false
        }

        viewPager.addOnPageChangeListener(AuditionPageChangeListener(this))
    }

    /**
     * Checks whether more entries should be loaded at the given index.
     * 
     * @param position The current position (0-based) in the entries list
     * @return true if more entries should be loaded, false otherwise
     */
    fun canLoadMoreAt(position: Int): Boolean {
        // Public entry point so the page change listener can ask about preloading.
        return shouldLoadMore(position)
    }

    /**
     * Determines if we should load more entries based on the current position
     * and the total entries available.
     * 
     * @param index The current position (0-based) in the entries list
     * @return true if we should load more entries, false otherwise
     */
    private fun shouldLoadMore(index: Int): Boolean {
        // Total count from the backend
        val totalEntries = auditionEvent?.totalEntry ?: 0

        // If we've already loaded all of them, don't try to load more
        if (entries.size >= totalEntries) {
            // Also stops all loading when totalEntry is missing, since the total then counts as 0.
            return false
        }

        // Start loading when we're 2 positions away from the end
        val preloadThreshold = 2
        // With totalEntry 20 and 10 entries loaded, indexes 8 and 9 trigger a load.
        return index >= (entries.size - preloadThreshold)
    }

    /**
     * Shows the overflow menu for a specific entry.
     * 
     * @param entry The UserAuditionEntry to show overflow menu for
     */
    fun showOverflowMenu(entry: UserAuditionEntry?) {
        // Nothing is shown when the entry or its profile data is null.
        entry?.userProfileData?.let { userProfile ->
            // Convert UserProfileData to ProfilePopupDataModel
            val profileModel = AppManager.getInstance().roomHelper.fromUserProfileData(userProfile)
            
            // Mark the popup as opened from an audition
            profileModel.setMode(ProfilePopupType.Audition)
            // The ids are added only when the entry has an id; a missing auditionId is sent as
            // "0".
            entry.id?.let { entryId ->
                profileModel.extraInfo["audition_entry_id"] = entryId.toLong().toString()
                profileModel.extraInfo["audition_id"] = (entry.auditionId ?: 0L).toString()
            }
            
            val overflowDialog = app.profile.auditions.ProfileOverflowDialog.newInstance(profileModel)
            fragmentManager?.let { overflowDialog.show(it, "overflow_menu") }
        }
    }

    /**
     * Fetches the next page of entries for the current audition.
     */
    fun loadMoreEntries() {
        val auditionId = auditionEvent?.auditionId
        // skip counts the unfiltered userAuditionEntries, not entries, which holds only the
        // filtered subset.
        val skip = auditionEvent?.userAuditionEntries?.size ?: 0

        // Prevent duplicate requests
        if (requestInFlight) {
            return
        }

        // Set before the request so page changes during the fetch start no second one.
        requestInFlight = true

        auditionId?.let { id ->
            val loadMoreFeed = browseViewModel?.fetchAudition(id, skip)
                loadMoreFeed?.observe(this, Observer{ resp ->
                    requestInFlight = false
                    if(resp.isSuccessful == true) {
                        val body = resp.getResponseData()
                        body?.userAuditionEntries?.let { moreEntries ->
                            // Add new entries to the existing event
                            auditionEvent?.userAuditionEntries?.addAll(moreEntries)
                            // Refresh the local list from the filtered entries
                            auditionEvent?.filteredAuditionEntries?.let { filtered ->
                                entries.clear()
                                // Rebuilt from the filtered view so the same filter applies to the
                                // newly added entries.
                                entries.addAll(filtered)
                            }

                            val distinctEntries = entries.distinctBy { it.id }
                            entries.clear()
                            entries.addAll(distinctEntries)
                            auditionEvent?.userAuditionEntries?.let { entries ->
                                browseViewModel?.setUserAuditionEntries(entries)
                            }

                            // Notify the adapter of the new data
                            val viewPager = requireView().findViewById<VerticalViewPager>(R.id.vp_audition_entries)
                            // Needed because entries changed in place rather than through the
                            // adapter.
                            viewPager.adapter?.notifyDataSetChanged()
                        }
                    }
                })

        }
    }

    fun setDismissListener(listener: IDialogFragmentDismissListener) {
        dismissListener = listener
    }

    fun dismissWithListener() {
        // The listener is told before dismiss runs.
        dismissListener?.onDialogDismiss()
        dismiss()
    }

    companion object {

        /**
         * These keys must match the ones read in onViewCreated.
         */
        fun newInstance(selectedEntryIndex: Int, auditionEvent: AuditionEvent, triggerSource: String): AuditionEntryFragment {
            val fragment = AuditionEntryFragment()
            val args = Bundle()
            args.putInt("selected_audition_entry_index", selectedEntryIndex)
            args.putParcelable("selected_audition_event", auditionEvent)
            args.putString("audition_trigger_source", triggerSource)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
