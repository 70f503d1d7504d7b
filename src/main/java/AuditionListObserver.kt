/*
 * Each observed list of audition events is copied into the fragment's auditionEvents, which the
 * rv_events RecyclerView then redraws. auditionEvents is the same list object handed to
 * AuditionAdapter when flag 1 builds it. On the first update with no adapter, flag 1 builds the
 * adapter, a vertical layout manager and spacing, and wires both AuditionEventHandler flags and
 * ResultLambda as item callbacks.
 */
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.audition.adapter.AuditionAdapter
import app.audition.list.AuditionListFragment
import app.audition.list.ResultLambda
import app.support.AppUtils
import app.ViewIds
import app.ui.room.GridSpacingDecoration

import com.draviria.joyride.audition.model.AuditionEvent

/**
 * Both flags hide the loader and toggle the header. flag 0 then fills the list with the search
 * results and runs handleDeeplink, and flag 1 refreshes the event list. self must be an
 * AuditionListFragment and t a List<AuditionEvent>.
 */
class AuditionListObserver<T>(val flag: Int, val self: Any?) : Observer<T?> {
    override fun onChanged(t: T?) {
        when (flag) {
            0 -> {
                self as AuditionListFragment

                // t must be a non-null list; the element type is not checked by the cast.
                val events = t as List<AuditionEvent>

                self.iLpContestListener.hideLoader()

                // An empty result hides the header but still clears and refills the list below.
                if (events.isNotEmpty()) {
                    self.showHeader()
                } else {
                    self.hideHeader()
                 }
                // The results follow each list update, so they fill the adapter's list in its place.
                self.auditionEvents.clear()
                self.auditionEvents.addAll(events)
                // The safe call skips notifying while no adapter has been set, leaving only the
                // list updated.
                self.requireView().findViewById<RecyclerView>(ViewIds.rv_events).adapter?.notifyDataSetChanged()
                // handleDeeplink runs only after the new results are in auditionEvents and the
                // view has been notified.
                self.handleDeeplink()
            }

            1 -> {
                self as AuditionListFragment

                val events = t as List<AuditionEvent>
                self.iLpContestListener.hideLoader()

                if (events.isNotEmpty()) {
                    self.showHeader()
                } else {
                    self.hideHeader()
                }

                self.auditionEvents.clear()
                self.auditionEvents.addAll(events)

                // Only the first update, while no adapter exists, builds one; later updates just
                // notify the existing adapter.
                if (self.requireView().findViewById<RecyclerView>(ViewIds.rv_events).adapter == null) {
                    val adapter = AuditionAdapter(self.auditionEvents, self.clickThrottle, AuditionEventHandler(0, self),
                        AuditionEventHandler(1, self), ResultLambda(self)
                    )

                    val manager = LinearLayoutManager(self.context)
                    self.requireView().findViewById<RecyclerView>(ViewIds.rv_events).layoutManager = manager

                    self.apply {
                        val padding = AppUtils.dpToPx(8f, this.resources)
                        // The spacing decoration is added only on this first-build path, so later
                        // updates do not stack extra spacing.
                        requireView().findViewById<RecyclerView>(ViewIds.rv_events)
                            .addItemDecoration(GridSpacingDecoration(padding, 1))
                        requireView().findViewById<RecyclerView>(ViewIds.rv_events).adapter = adapter
                    }
                } else {
                    (self.requireView().findViewById<RecyclerView>(ViewIds.rv_events).adapter as AuditionAdapter).notifyDataSetChanged()
                }
                // Runs on both paths, after the list has been refilled.
                self.iLpContestListener.updateVisibilityOfCreateAuditionBtn()
            }
            else -> throw NullPointerException()
        }
    }
}
