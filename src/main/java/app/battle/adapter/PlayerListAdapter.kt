/*
 * Supplies a RecyclerView with lobby cells: one player cell per known player, then one
 * searching-animation cell right after the last player, then empty placeholder cells for the
 * remaining slots. getItemViewType picks the cell kind from the position relative to the player
 * list size. onCreateViewHolder builds the matching custom view in code. onBindViewHolder fills
 * player cells or starts the search animation with the shared handler. The expanded flag switches
 * the row count between the player count and the fixed placeholder count.
 */
package app.battle.adapter

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.support.AppUtils
import com.draviria.joyride.battle.model.GameSessionPlayer
import com.draviria.joyride.battle.view.custom.BattleGamePlayerView
import com.draviria.joyride.battle.view.custom.matchmaking.MatchMakingEmptyUserView
import com.draviria.joyride.battle.view.custom.matchmaking.MatchMakingSearchAnimationCustomView

class PlayerListAdapter(
    private val playersList: List<GameSessionPlayer>,
    private val placeholderCount: Int,
    private val mHandler: Handler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var expanded: Boolean = false

    val TYPE_PLAYER = 1
    val TYPE_EMPTY = 2
    val TYPE_SEARCH = 3

    override fun getItemCount(): Int {
        // Collapsed, 2 players with placeholderCount 5 give player, player, search, empty, empty;
        // expanded gives only the 2 player rows, so no search or empty cell appears. If
        // placeholderCount is below the player count, the later players are not shown while
        // collapsed.
        return if (expanded) playersList.size else placeholderCount
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Every index below the list size is a player, so the player lookup in
            // onBindViewHolder stays in range.
            position < playersList.size -> TYPE_PLAYER
            position == playersList.size ->
                TYPE_SEARCH
            else -> TYPE_EMPTY
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The type is recomputed from the position, so each cast below matches the holder that
        // onCreateViewHolder built for the same type.
        val viewType = getItemViewType(position)
        if (viewType == TYPE_PLAYER) {
            val playerHolder = holder as PlayerViewHolder
            val player = playersList[position]
            (playerHolder.itemView as BattleGamePlayerView).setData(
                player.userModel
            )
        } else if (viewType == TYPE_SEARCH) {
            (holder as SearchAnimationViewHolder).itemView.let {
                (it as MatchMakingSearchAnimationCustomView).startAnimation(
                    mHandler
                )
            }
        } else {
            // Empty cells carry no data, so binding only casts the holder.
            holder as EmptyUserViewHolder
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == TYPE_PLAYER) {
            val playerView = BattleGamePlayerView(parent.context).also {
                // Player cells get a fixed 93 by 98 dp size converted to pixels; search and empty
                // cells keep the layout params their views set themselves.
                val width = AppUtils.dpToPx(
                    93f, parent.context.resources
                )
                val height = AppUtils.dpToPx(
                    98f, parent.context.resources
                )
                it.layoutParams = RecyclerView.LayoutParams(
                    width,
                    height
                )
            }
            holder = PlayerViewHolder(playerView)
        } else if (viewType == TYPE_SEARCH) {
            val playerView = MatchMakingSearchAnimationCustomView(
                parent.context
            )
            holder = SearchAnimationViewHolder(playerView)
        } else {
            val playerView = MatchMakingEmptyUserView(
                parent.context, null, 0, 6
            )
            holder = EmptyUserViewHolder(playerView)

        }
        return holder
    }

    inner class SearchAnimationViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    inner class EmptyUserViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    inner class PlayerViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
