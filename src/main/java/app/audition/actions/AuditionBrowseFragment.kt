/*
 * Shows an audition event's entries in a full-screen dialog, as a three-column grid under a header
 * whose title, timer, prize, count and create button all depend on the event passed in the
 * arguments. onViewCreated reads the event, copies its filtered entries into auditionEntries, sets
 * up the header, attaches the adapter, scroll listener and span lookup, and observes three
 * view-model streams that rewrite auditionEntries. Once the adapter is attached, each change to
 * that shared list is followed by a matching adapter notify call. When the event reports more
 * entries than one page, a null placeholder is appended and loadAuditions fetches the next page
 * starting at loadedEntryCount. Both the back button and the back key close the dialog through
 * dismissWithListener.
 */
package app.audition.actions

import android.os.Bundle
import android.text.format.DateUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.audition.AuditionAnalytics
import app.audition.AuditionConfig
import app.audition.adapter.AuditionBrowseAdapter
import app.audition.AuditionEligibility
import app.audition.viewmodel.AuditionDetailViewModel
import app.support.AppUtils
import app.support.ThrottledAction
import app.ui.room.FullScreenDialogFragment
import app.ui.room.GridSpacingDecoration
import com.draviria.joyride.R
import com.draviria.joyride.audition.audition_view.AuditionGridLayoutManager
import com.draviria.joyride.audition.model.Audition
import com.draviria.joyride.audition.model.AuditionEvent
import com.draviria.joyride.audition.model.UserAuditionEntry
import com.draviria.joyride.milenor.model.enums.EventStatus
import com.draviria.joyride.utils.IDialogFragmentDismissListener
import kotlinx.android.synthetic.main.view_audition_browse_screen.*
import unnamed.ContestTimerRunnable
import java.math.BigDecimal

class AuditionBrowseFragment : FullScreenDialogFragment() {

    @JvmField var auditionEvent: AuditionEvent? = null
    /**
     * The adapter receives this same list, so changing it changes what the grid shows; a trailing
     * null marks the loading placeholder.
     */
    @JvmField var auditionEntries: ArrayList<UserAuditionEntry?> = arrayListOf()
    lateinit var auditionBrowseViewModel: AuditionDetailViewModel
    /**
     * Starts at one page size because the arguments already carry the first page; it is the offset
     * sent to fetchAudition.
     */
    @JvmField var loadedEntryCount = AuditionConfig.instance.pageSize()
    @JvmField var pendingCount = 0
    @JvmField var isLoading = false
    var dismissListener: IDialogFragmentDismissListener? = null
    private lateinit var biEventsHandler: AuditionAnalytics
    /**
     * The adapter is given this one instance, so all item clicks share the same throttle.
     */
    @JvmField var clickDebouncer: ThrottledAction = ThrottledAction(1000)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.view_audition_browse_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The key matches newInstance; without arguments auditionEvent stays null and most later
        // reads fall back to 0, empty text or hidden views.
        auditionEvent = arguments?.getParcelable("AUDITION_EVENT_DATA")
        auditionEvent?.filteredAuditionEntries?.let { auditionEntries.addAll(it) }

        auditionBrowseViewModel = ViewModelProviders.of(this).get(AuditionDetailViewModel::class.java)
        biEventsHandler = AuditionAnalytics(auditionEvent)
        // Non-tournament events hide the featured group, separator and sub-title timer, and give
        // setupTitle a timer runnable and an extra setup callback; other events pass false, no
        // runnable and an empty lambda.
        if (auditionEvent?.isNonTournamentAudition == true){
            group_featured.visibility = View.GONE
            shadow_featured.visibility = View.VISIBLE
            separator.visibility = View.GONE
            tv_audition_sub_title_timer.visibility = View.GONE
            tv_audition_title.setupTitle(auditionEvent?.displayName.orEmpty(),true,ContestTimerRunnable(0, this),ShareInviteLauncher(this),ShareInviteSetup(this))
        } else {
            group_featured.visibility = View.VISIBLE
            shadow_featured.visibility = View.GONE
            separator.visibility = View.VISIBLE
            tv_audition_sub_title_timer.visibility = if (auditionEvent?.timerViewVisibility == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
            tv_audition_title.setupTitle(auditionEvent?.displayName.orEmpty(),false,null, ShareInviteLauncher(this), {})
        }

        // A missing or zero prize hides the prize group and also hides the separator, even if the
        // branch above made it visible.
        if ((auditionEvent?.prizeAmount ?: 0) == 0) {
            group_audition_prize.visibility = View.GONE
            separator.visibility = View.GONE
        } else {
            group_audition_prize.visibility = View.VISIBLE
            separator.visibility = View.VISIBLE
            tv_prize_amount.text = AppUtils.formatPrice(BigDecimal.valueOf(auditionEvent?.prizeAmount?.toLong() ?: 0), auditionEvent?.prizeType, auditionEvent?.finalCurrencyCode)
            // The {Count} replacement is registered before the template text is set; for example,
            // three rewardDistribution entries give "TOP 3 PRIZE".
            tv_prize.addTextReplacement("{Count}", (auditionEvent?.rewardDistribution?.size ?: 0).toString())
            tv_prize.text = "TOP {Count} PRIZE"
        }
        tv_audition_count_title.text = AuditionConfig.instance.auditionCountLabelText
        tv_audition_count.text = "${auditionEvent?.totalEntry ?: 0}"
        // Not-started and concluded-with-rewards events stop any running timer and show fixed
        // text; any other status, including null, counts down from timeLeftToEnd in one-minute
        // steps behind the "ends in" prefix.
        when (auditionEvent?.status) {
            EventStatus.notStartedVisible -> {
                tv_audition_sub_title_timer.cancelTimer()
                tv_audition_sub_title_timer.text = String.format("START IN %s", AppUtils.formatElapsedDays(auditionEvent?.getRemainingTimeToStart()))
            }
            EventStatus.concludedWithRewards -> {
                tv_audition_sub_title_timer.cancelTimer()
                tv_audition_sub_title_timer.text = context?.getString(R.string.audition_winner_title,auditionEvent?.winnersCount?:0)
            }
            else -> {
                tv_audition_sub_title_timer.startCountDown(auditionEvent?.timeLeftToEnd
                        ?: 0, DateUtils.MINUTE_IN_MILLIS, context?.getString(R.string.ends_in) + " ", ContestTimerRunnable(1, this))
            }
        }

        if (AuditionEligibility.isEligible(auditionEvent)) {
            btn_create_audition.visibility = View.VISIBLE
        } else {
            btn_create_audition.visibility = View.GONE
        }

        // A limit of 0 or less means no cap. Example: maxEntryCount 50 and totalEntry 50 disable
        // and grey the button, while maxEntryCount 0 keeps it enabled at any total.
        val totalEntryLimit = auditionEvent?.maxEntryCount ?: 0
        val totalEntries = auditionEvent?.totalEntry
        if (totalEntryLimit > 0 && totalEntries != null && totalEntryLimit <= totalEntries) {
            btn_create_audition.isEnabled = false
            btn_create_audition.isClickable = false
            btn_create_audition.background = context?.resources?.getDrawable(R.drawable.btn_style_launchpad_gray_disable)
        } else {
            btn_create_audition.isEnabled = true
            btn_create_audition.isClickable = true
            btn_create_audition.background = context?.resources?.getDrawable(R.drawable.btn_style_launchpad_pink)
        }
        // The empty-state message and arrow need an eligible viewer and a totalEntry of exactly 0;
        // a null total does not equal 0 here.
        if (AuditionEligibility.isEligible(auditionEvent) && auditionEvent?.totalEntry == 0) {
            tv_no_auditions_message.visibility = View.VISIBLE
            arrow_create.visibility = View.VISIBLE
        } else {
            tv_no_auditions_message.visibility = View.GONE
            arrow_create.visibility = View.GONE
        }
        btn_create_audition.text = "+${AuditionConfig.instance.createAuditionButtonText}"
        btn_create_audition.setOnClickListener(CreateAuditionClickListener(this))
        // Unlike the check above, a null total counts as 0 here; the adapter receives the flag.
        val hideFooter = ((auditionEvent?.totalEntry
                ?: 0) == 0) && AuditionEligibility.isEligible(auditionEvent)
        val gridLayoutManager = AuditionGridLayoutManager(context, 3)
        rv_auditions.layoutManager = gridLayoutManager
        rv_auditions.addItemDecoration(GridSpacingDecoration(AppUtils.dpToPx(5f, context?.resources), 2, AppUtils.dpToPx(4.5f, context?.resources), AppUtils.dpToPx(4.5f, context?.resources)))
        // Null status and winner count fall back to notExist and 0 before they reach the adapter.
        rv_auditions.adapter = AuditionBrowseAdapter(auditionEntries,
                auditionEvent?.status ?: EventStatus.notExist,auditionEvent?.winnersCount ?: 0, AuditionEntryClickLambda(this) as (Int) -> Unit,hideFooter,clickDebouncer)
        rv_auditions.addOnScrollListener(AuditionScrollListener(this, gridLayoutManager))
        // The lookup sees the same layout manager and fragment, so the span given to each position
        // can depend on auditionEntries.
        gridLayoutManager.spanSizeLookup = AuditionSpanSizeLookup(this, gridLayoutManager)

        // Example: with pageSize 20 and totalEntry 35, the placeholder is added and the next fetch
        // asks from offset 20.
        if ((auditionEvent?.totalEntry ?: 0) > AuditionConfig.instance.pageSize()) {
            addLoadingPlaceholder()
            loadAuditions()
        }
        backButton.setOnClickListener {
            dismissWithListener()
        }
        // Returning true consumes the back key; other keys return false and are handled normally.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismissWithListener()
                true
            } else {
                false
            }
        }
        // The pair holds a position and a replacement entry; the entry is swapped in place and
        // only that item rebinds, so the position must be inside the list.
        auditionBrowseViewModel.selectedEntry.observe(this, Observer { entryUpdate ->
            auditionEntries.removeAt(entryUpdate.first.toInt())
            auditionEntries.add(entryUpdate.first.toInt(), entryUpdate.second)
            rv_auditions.adapter?.notifyItemChanged(entryUpdate.first.toInt())
        })

        // The shown list is rebuilt from the event's filtered entries; loadedEntryCount keeps its
        // old value when the event has no entry list.
        auditionBrowseViewModel.userAuditionEntries.observe(this, Observer {
            auditionEvent?.filteredAuditionEntries?.let { auditionEntries.clear(); auditionEntries.addAll(it) }
            loadedEntryCount = auditionEvent?.userAuditionEntries?.size ?: loadedEntryCount
            rv_auditions.adapter?.notifyDataSetChanged()
        })

        // Replaces the event's entry list with the fetched one and resets the offset to its size.
        // Because the shown list is cleared, any loading placeholder disappears too.
        auditionBrowseViewModel.audition.observe(this, Observer<Audition> { audition ->
            auditionEvent?.userAuditionEntries?.clear()
            auditionEvent?.userAuditionEntries?.addAll(audition.userAuditionEntries as MutableList<UserAuditionEntry>)
            auditionEvent?.filteredAuditionEntries?.let { auditionEntries.clear(); auditionEntries.addAll(it) }
            loadedEntryCount = audition.userAuditionEntries?.size ?: 0
            tv_audition_count.text  = "${audition.totalEntry ?: 0}"
            rv_auditions.adapter?.notifyDataSetChanged()
        })


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun releaseViews() {
    }

    /**
     * Returns null while the fragment has no view.
     */
    fun findChildView(id: Int): View? = view?.findViewById(id)

    /**
     * The listener is told before the dialog closes.
     */
    fun dismissWithListener(){
        dismissListener?.onDialogDismiss()
        dismiss()
    }

    companion object {
        fun newInstance(event: AuditionEvent) = AuditionBrowseFragment().apply {
            arguments = Bundle().apply { putParcelable("AUDITION_EVENT_DATA", event) }
        }

        /**
         * JvmStatic lets Java callers use this without the Companion qualifier.
         */
        @JvmStatic
        fun dismissWithListener(fragment: AuditionBrowseFragment) = fragment.dismissWithListener()
    }

    fun getBiEventsHandler(): AuditionAnalytics {
        return biEventsHandler
    }


    /**
     * Does nothing without an auditionId. Each call observes a new request. On success with
     * entries, it removes the placeholder, appends the page, drops duplicate ids and inserts the
     * new rows. On failure it only removes the placeholder. A success with no entry list leaves
     * the placeholder in place. isLoading is cleared in every case.
     */
    fun loadAuditions() {
        auditionEvent?.auditionId?.let {
            isLoading = true
            auditionBrowseViewModel.fetchAudition(it.toLong(), loadedEntryCount)
                    .observe(this, Observer { response ->
                        if (response.isSuccessful() == true) {
                            val loadedAudition = response.getResponseData()
                            loadedAudition?.userAuditionEntries?.let {
                                removeLoadingPlaceholder()
                                auditionEvent?.userAuditionEntries?.addAll(it)
                                auditionEvent?.userAuditionEntries?.let { entries ->
                                    val uniqueEntries = entries.distinctBy { event -> event.id }
                                    entries.clear()
                                    entries.addAll(uniqueEntries)
                                }
                                // The placeholder was removed above, so this size counts real rows
                                // only.
                                val shownCount = auditionEntries.size
                                auditionEvent?.filteredAuditionEntries?.let { auditionEntries.clear(); auditionEntries.addAll(it) }
                                // The insert position is the shown list's size before the refill,
                                // and the count is raised after the notify. Example: 20 loaded
                                // plus 10 new makes the count 30.
                                rv_auditions.adapter?.notifyItemRangeInserted(shownCount, auditionEntries.size - shownCount)
                                // Grows by the page size received, not by the number of unique
                                // entries: 20 plus a page of 10 gives 30, even if some of the 10
                                // were duplicates.
                                loadedEntryCount += it.size
                            }
                        } else {
                            removeLoadingPlaceholder()
                        }
                        isLoading = false
                    })
        }
    }

    // A null entry at the end of the list stands for the loading item.
    fun addLoadingPlaceholder() {
        auditionEntries.add(null)
        rv_auditions.adapter?.notifyItemInserted(auditionEntries.size - 1)
    }

    /**
     * Only a trailing null is removed. The list's new size equals the removed index: with 21 items
     * and a null last, 20 remain and position 20 is reported removed.
     */
    fun removeLoadingPlaceholder() {
        if (auditionEntries[auditionEntries.size - 1] == null) {
            auditionEntries.removeAt(auditionEntries.size - 1)
            rv_auditions.adapter?.notifyItemRemoved(auditionEntries.size)
        }
    }
}
