/*
 * Keeps the horizontal challenge strip of LpPlaygroundFragment in step with an observed list of
 * LPChallengeData. Each change clears the fragment's shared challengeGames list and refills it in
 * place. When the list ends up empty, the strip and its title are hidden. When it has items, both
 * are shown, and the adapter and layout manager are built only the first time. After that the
 * existing adapter is just notified.
 */
package app.playground.challenge

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.playground.leaderboard.ChallengeAdapter as LpPlaygroundChallengeAdapter
import com.draviria.joyride.localization.view.LocalizedTextView
import com.draviria.joyride.playground.models.LPChallengeData

/**
 * Generic in T, but every value is cast to a nullable List<LPChallengeData>, so a value that is
 * not a list throws ClassCastException at the cast.
 */
class ChallengesObserver<T>(val fragment: LpPlaygroundFragment) : Observer<T> {
    override fun onChanged(t: T?) {
        val games = t as List<LPChallengeData>?
        fragment.challengeGames.clear()
        if (games != null) {
            fragment.challengeGames.addAll(games)
        }
        // A null value and an empty list both end up here, because the list was cleared first and
        // nothing was added.
        if(fragment.challengeGames.size == 0){
            fragment.requireView().findViewById<RecyclerView>(ViewIds.rv_challenges).visibility = View.GONE
            fragment.requireView().findViewById<LocalizedTextView>(ViewIds.tv_challenges_title).visibility = View.GONE
        } else {
            fragment.requireView().findViewById<RecyclerView>(ViewIds.rv_challenges).visibility = View.VISIBLE
            fragment.requireView().findViewById<LocalizedTextView>(ViewIds.tv_challenges_title).visibility = View.VISIBLE
            // create adapter and set to rv
            if (fragment.requireView().findViewById<RecyclerView>(ViewIds.rv_challenges).adapter == null) {

                val adapter = LpPlaygroundChallengeAdapter(
                    fragment.challengeGames,
                    fragment.debouncer,
                    ChallengeClickHandler(fragment),
                    ChallengeRemoveHandler(fragment)
                )
                // The last argument turns off reverse layout, so item 0 sits at the start of the
                // horizontal row.
                val horizontalManager =
                    LinearLayoutManager(
                        fragment.context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                // The layout manager is attached before the adapter, and only on this first fill;
                // later changes reuse both.
                fragment.requireView().findViewById<RecyclerView>(ViewIds.rv_challenges).layoutManager =
                    horizontalManager
                fragment.requireView().findViewById<RecyclerView>(ViewIds.rv_challenges).adapter = adapter
            } else {
                // adapter exists so need to notify data about list change
                (fragment.requireView().findViewById<RecyclerView>(ViewIds.rv_challenges).adapter as LpPlaygroundChallengeAdapter).notifyDataSetChanged()
            }
        }
    }
}
