/*
 * Shows audition entries as a three-column grid of thumbnail cells in a RecyclerView, or nine grey
 * placeholder cells when showPlaceholders is set. getItemViewType picks a progress row for each
 * null slot inside the list and an entry cell for everything else. onCreateViewHolder and
 * onBindViewHolder then switch on that type. Each entry cell is sized from the display width and
 * has every optional view reset on each bind, because holders are recycled between positions. Taps
 * send the holder's current position to the supplied listener.
 */
package app.audition.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.support.AppUtils
import app.support.ThrottledAction
import app.ui.room.RoundedCornersTransform
import app.util.Utils
import k.a.a.util.ImageRequestBuilder
import com.draviria.joyride.R
import com.draviria.joyride.audition.model.UserAuditionEntry
import com.draviria.joyride.milenor.model.enums.EventStatus
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
/**
 * The list may contain nulls, and each null becomes a progress row. The constructor's
 * entryViewType argument is shadowed by the private field of the same name.
 */
class AuditionBrowseAdapter(val auditionEntryList: MutableList<UserAuditionEntry?>,
                            val eventStatus: EventStatus,
                            entryViewType: Int,
                            val userTapAuditionEntryListener: (position: Int) -> Unit,
                            private val showPlaceholders: Boolean,
                            val throttle: ThrottledAction
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These codes pass from getItemViewType to onCreateViewHolder and onBindViewHolder: 0 means a
     * null slot and 1 means a real or placeholder cell.
     */
    private var viewTypeProgress = 0
    private val entryViewType = 1

    inner class BrowseEntryHolder(view: View) : RecyclerView.ViewHolder(view) {
        val owner: AuditionBrowseAdapter
            get() = this@AuditionBrowseAdapter

        /**
         * Entry binds call this whenever no rank should appear, because a recycled holder may
         * still show the badge of an earlier entry.
         */
        fun hideRankViews() {
            itemView.findViewById<ImageView>(ViewIds.iv_rank_background).visibility = View.GONE
            itemView.findViewById<TextView>(ViewIds.tv_audition_rank).visibility = View.GONE
            itemView.findViewById<TextView>(ViewIds.tv_audition_rank_suffix).visibility = View.GONE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            entryViewType -> {
                holder as BrowseEntryHolder
                val itemView = holder.itemView
                // Comes to about 205/112, or roughly 1.83, so each cell is taller than it is wide.
                val ratio: Float = (AppUtils.dpToPx(205.0f, itemView.context.resources).toFloat() / AppUtils.dpToPx(112.0f, itemView.context.resources))

                // three cells per row, height kept at the 112:205 thumbnail aspect ratio
                val wm = itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // For example, a usable width of 960 px gives cells 320 px wide and about 585 px
                // tall.
                val width = wm.defaultDisplay.width - AppUtils.dpToPx(40f, itemView.context.resources)
                val size = (width / 3)
                itemView.layoutParams.width = size
                itemView.layoutParams.height = (size * ratio).toInt()

                // The list is not read on this path, so all nine placeholder cells bind even when
                // the list is empty.
                if (showPlaceholders) {
                    // placeholder cells only show the rounded grey background
                    itemView.findViewById<ConstraintLayout>(ViewIds.cl_browse_item).visibility = View.GONE
                    itemView.setBackgroundResource(R.drawable.background_rounded_coolgrey_10)
                } else {
                    val item = (auditionEntryList[position])
                    item?.thumbnail?.let {
                        (Utils.buildImageRequest(itemView, "itemView", it) as ImageRequestBuilder<*>)
                                .applyAnyOptions(RequestOptions.bitmapTransform(RoundedCornersTransform(itemView.context,
                                        AppUtils.dpToPx(6.0f, itemView.context.resources),
                                        0, RoundedCornersTransform.CornerType.ALL)))
                                .into(itemView.findViewById<ImageView>(ViewIds.img_thumbnail_audition_entry_browse))
                    } ?: run {
                        // Clearing the Glide request stops a recycled cell from showing an earlier
                        // entry's image or receiving a late load into it.
                        val thumbnailView = itemView.findViewById<ImageView>(ViewIds.img_thumbnail_audition_entry_browse)
                        Glide.with(itemView).clear(thumbnailView)
                        thumbnailView.setImageDrawable(null)
                    }

                    // A null item or null count shows 0.
                    itemView.findViewById<TextView>(ViewIds.tv_like_count).text = (item?.likeCount
                            ?: 0).toString()
                    itemView.findViewById<TextView>(ViewIds.tv_views_count).text = (item?.viewCount
                            ?: 0).toString()

                    // Both branches set the icon, so a recycled cell never keeps a red heart from
                    // another entry.
                    if (item?.isUserLike == true) {
                        itemView.findViewById<ImageView>(ViewIds.img_like_unlinke).setImageResource(R.drawable.ic_heart_red)
                    } else {
                        itemView.findViewById<ImageView>(ViewIds.img_like_unlinke).setImageResource(R.drawable.ic_heart_outline_white)
                    }
                    // A badge appears only for concludedWithRewards with a rank of 1 or more. A
                    // null winningPosition becomes 0 and is hidden.
                    if (eventStatus == EventStatus.concludedWithRewards) {
                        val rank = auditionEntryList[position]?.winningPosition ?: 0
                        if (rank >= 1) {
                            itemView.findViewById<ImageView>(ViewIds.iv_rank_background).visibility = View.VISIBLE
                            itemView.findViewById<TextView>(ViewIds.tv_audition_rank).visibility = View.VISIBLE
                            itemView.findViewById<TextView>(ViewIds.tv_audition_rank_suffix).visibility = View.VISIBLE
                            itemView.findViewById<TextView>(ViewIds.tv_audition_rank).text = rank.toString()
                            itemView.findViewById<TextView>(ViewIds.tv_audition_rank_suffix).text = AppUtils.ordinalSuffix(rank)
                        } else {
                            holder.hideRankViews()
                        }
                    } else {
                        holder.hideRankViews()
                    }
                    itemView.setOnClickListener {
                        // The position is read at tap time rather than captured at bind, so later
                        // inserts or moves are reflected. NO_POSITION, returned while the holder
                        // is being removed, is ignored.
                        val index = holder.adapterPosition
                        if (index != RecyclerView.NO_POSITION) {
                            userTapAuditionEntryListener.invoke(index)
                        }
                    }
                }
            }
            else -> {
                val itemView = (holder as ProgressHolder).itemView
                val progressBar: ProgressBar = itemView.findViewById(ViewIds.progressBar)
                progressBar.isIndeterminate = true
            }
        }

    }

    inner class ProgressHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Any view type other than entryViewType gets the progress layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            entryViewType -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_audition_entry_layout_browse_screen,
                        parent, false)
                return BrowseEntryHolder(view = view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_audition_browse_progress,
                        parent, false)
                return ProgressHolder(view = view)
            }
        }

    }

    /**
     * In placeholder mode the count is fixed at nine, whatever the list holds.
     */
    override fun getItemCount(): Int {
        if (showPlaceholders)
            return 9
        return auditionEntryList.size
    }

    /**
     * For example, with [A, null], position 0 returns 1 and position 1 returns 0. Positions past
     * the list's end, possible only in placeholder mode, return the entry type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < auditionEntryList.size
                && auditionEntryList[position] == null) {
            viewTypeProgress
        } else {
            entryViewType
        }
    }


}
