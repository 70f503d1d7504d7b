/*
 * On every adapter data change, smooth-scrolls the games list to the selected game's position in
 * playableGames, using the fragment's shared center scroller.
 */
package app.playground.challenge

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds

class PublicGamesScrollObserver(private val fragment: PlaygroundLeaderboardFragment,
                                private val centerSmoothScroller: PlaygroundLeaderboardFragment.CenterSmoothScroller)
    : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        super.onChanged()

        // indexOf gives -1 for a game not in the list; takeIf turns that into null, so both it and
        // no selection fall back to 0.
        centerSmoothScroller.targetPosition = fragment.selectedGame?.let {
            fragment.playableGames.indexOf(it)
        }.takeIf { (it ?: 0) >= 0 } ?: 0

        (fragment.requireView().findViewById<RecyclerView>(ViewIds.rv_games)
                .layoutManager as LinearLayoutManager).startSmoothScroll(centerSmoothScroller)

    }
}
