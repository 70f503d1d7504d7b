/*
 * Shows a game session's players in a grid and centres that grid on the screen. bindSession copies
 * the session's players into a list that it shares with a PlayerListAdapter. On the first non-null
 * session it also builds the layout manager, side margins, item spacing and adapter; later calls
 * only refresh the adapter. hide clears the handler that was given to the adapter.
 */
package com.draviria.joyride.battle.view.custom.matchmaking

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.battle.adapter.PlayerListAdapter
import app.support.AppUtils
import app.ui.room.GridSpacingDecoration
import com.draviria.joyride.battle.model.GameSession
import com.draviria.joyride.battle.model.GameSessionPlayer

class BattleMatchMakingNUserView : RecyclerView {

    interface MatchmakingViewListener {
        fun inviteClicked()
    }

    /**
     * Refilled in place on every bind, and the adapter is given this same list object, so the
     * property must never be reassigned.
     */
    private var players = mutableListOf<GameSessionPlayer>()

    /**
     * Created lazily; a Handler built with no arguments binds to the Looper of the thread that
     * first uses it.
     */
    private val mHandler by lazy { Handler() }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    fun setListener(listener: MatchmakingViewListener) {}

    /**
     * A null session is ignored. The column count and margins come only from the first session's
     * maxPlayerCount, so a later session with a different maximum keeps the original grid.
     */
    fun bindSession(session: GameSession?, expanded: Boolean = false) {
        if (session != null) {
            players.clear()
            players.addAll(session.playersList)
            if (adapter == null) {
                val numCols: Int
                val marginDp: Float
                val maxPlayerCount = session.maxPlayerCount
                // Up to 4 players gives 2 columns with 32dp gaps, and any larger maximum gives 3
                // columns with 16dp gaps.
                if (maxPlayerCount <= 4) {
                    numCols = 2
                    marginDp = 32f
                } else {
                    numCols = 3
                    marginDp = 16f
                }
                layoutManager = GridLayoutManager(context, numCols)
                val screenWidth: Int = resources.displayMetrics.widthPixels
                // Width taken by the player boxes plus the gaps between them
                val boxTotalWidth: Int =
                    AppUtils.dpToPx((numCols - 1).toFloat() * marginDp, context.resources) +
                        AppUtils.dpToPx(93f, context.resources) * numCols
                // Example: 3 columns give 2×16dp of gaps plus 3×93dp of boxes, about 311dp once
                // converted to pixels; whatever is left of the screen width is split evenly
                // between the left and right margins.
                val margin = (screenWidth - boxTotalWidth) / 2
                // The layout params must already be set and must be a MarginLayoutParams type, or
                // this cast throws.
                val params = layoutParams as ViewGroup.MarginLayoutParams
                params.setMargins(margin, 0, margin, 0)
                layoutParams = params

                /* Setup list items margin */
                val topMarginValue = 12f
                val topMargin =
                    AppUtils.dpToPx(topMarginValue, context.resources)
                val bottomMargin = AppUtils.dpToPx(0f, context.resources)
                addItemDecoration(
                    GridSpacingDecoration(
                        0,
                        2,
                        bottomMargin,
                        topMargin
                    )
                )

                // The adapter, decoration and margins are created only here, so they are added
                // once; later binds take the else branch and call notifyDataSetChanged, because
                // the shared list was refilled above.
                adapter = PlayerListAdapter(
                    players,
                    maxPlayerCount,
                    mHandler
                )
                (adapter as PlayerListAdapter).expanded = expanded
            } else {
                (adapter as PlayerListAdapter).expanded = expanded
                (adapter as PlayerListAdapter).notifyDataSetChanged()
            }
        }
    }

    /**
     * Removes every pending callback and message on the handler passed to the adapter, so queued
     * work does not run after the view is gone.
     */
    fun hide() {
        visibility = GONE
        mHandler.removeCallbacksAndMessages(null)
    }
}
