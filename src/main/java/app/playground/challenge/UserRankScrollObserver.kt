/*
 * On every adapter data change, smooth-scrolls the rank list to the current user's row with the
 * fragment's shared center scroller.
 */
package app.playground.challenge

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds

class UserRankScrollObserver(private val fragment: PlaygroundLeaderboardFragment,
                             private val centerSmoothScroller: PlaygroundLeaderboardFragment.CenterSmoothScroller)
    : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        super.onChanged()

        // A negative index, as when the user is not in the list, falls back to position 0.
        centerSmoothScroller.targetPosition = fragment.findCurrentUserIndex().takeIf { it >= 0 } ?: 0

        (fragment.requireView().findViewById<RecyclerView>(ViewIds.rv_user_rank)
                .layoutManager as LinearLayoutManager).startSmoothScroll(centerSmoothScroller)

    }
}
