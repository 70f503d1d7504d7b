/*
 * Shows a fixed number of audition entry tiles in a RecyclerView, each sized so the row fills the
 * screen width. Entries come from the constructor or updateDataList. onBindViewHolder gives each
 * position its entry, or null past the end of the list, and AuditionEntryViewHolder draws it. A
 * filled slot gets a thumbnail and, once the event has concluded with rewards, a rank badge. An
 * empty slot shows a gray outline. Tile clicks go through the throttle before clickListener gets
 * the adapter position.
 */
package app.audition.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.ViewIds
import app.audition.AuditionConfig
import app.util.Utils
import k.a.a.util.ImageRequestBuilder
import app.support.AppUtils
import app.support.ThrottledAction

import com.draviria.joyride.R
import com.draviria.joyride.audition.model.UserAuditionEntry
import com.draviria.joyride.milenor.model.enums.EventStatus

import com.bumptech.glide.load.engine.DiskCacheStrategy

class AuditionEntryAdapter(
        var auditionEntries: List<UserAuditionEntry>,
        var eventStatus: EventStatus,
        hour_of_day: Int,
        val clickListener: (position: Int) -> Unit,
        val throttle: ThrottledAction
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * The count comes from config, not the list, so with a count of 4 and 2 entries there are 2
     * filled tiles and 2 empty ones.
     */
    override fun getItemCount(): Int = AuditionConfig.instance.noOfEntriesInLpAuditionCard

    /**
     * Every tile is redrawn because the count stays fixed and any slot may change.
     */
    fun updateDataList(entries: List<UserAuditionEntry>) {
        auditionEntries = entries
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Positions past the list bind null, which shows the empty placeholder.
        if (position < auditionEntries.size) (holder as AuditionEntryViewHolder).bindEntry(auditionEntries[position])
        else (holder as AuditionEntryViewHolder).bindEntry(null)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_lp_audition_entry_layout, parent, false)
        return AuditionEntryViewHolder(inflate)
    }

    inner class AuditionEntryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindEntry(entry: UserAuditionEntry?) {
            // Height-to-width ratio of an entry tile
            val entrySize = (AppUtils.dpToPx(105F, itemView.context.resources).toFloat() / AppUtils.dpToPx(59F, itemView.context.resources))
            val wm = itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            // Reserves 2dp per tile plus 48dp of the screen width, for example 56dp for 4 tiles.
            val width = AppUtils.dpToPx(((itemCount * 2) + 48).toFloat(), itemView.context.resources)
            // For example, a 1080px display at density 3 loses 168px, giving (1080-168)/4 = 228px
            // wide and about 405px tall.
            val widthofItem = (display.width - width.toInt()) / itemCount

            itemView.layoutParams.width = widthofItem
            itemView.layoutParams.height = (widthofItem * entrySize).toInt()

            // The listener is set again on every bind. adapterPosition is read at click time, so
            // it reflects the tile's current position.
            itemView.setOnClickListener {
                throttle.runIfElapsed {
                    clickListener(adapterPosition)
                }

            }
            if (entry != null) {
                itemView.isClickable = true
                // If there is no thumbnail, the image is cleared so a recycled view does not keep
                // an earlier picture.
                entry?.thumbnail?.let { image ->
                    val entry = image
                    val response = (Utils.buildImageRequest(itemView, "itemView", entry) as ImageRequestBuilder<*>)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                    val create = response.into(itemView.findViewById<ImageView>(ViewIds.img_thumbnail_audition_entry))
                    if (create == null)
                        itemView.findViewById<ImageView>(ViewIds.img_thumbnail_audition_entry).setImageDrawable(null)
                } ?: run {
                    itemView.findViewById<ImageView>(ViewIds.img_thumbnail_audition_entry).setImageDrawable(null)

                }
            } else {
                // This comes after setOnClickListener, which turns clickable on, so empty slots
                // stay non-clickable.
                itemView.isClickable = false
                itemView.findViewById<ImageView>(ViewIds.img_thumbnail_audition_entry)
                        .setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.rounded_corner_outline_gray))
            }

            //RankView
            if (eventStatus == EventStatus.concludedWithRewards) {
                // A null entry or rank counts as 0, and only ranks of 1 and up show the badge.
                val rank = entry?.winningPosition ?: 0
                if (rank >= 1) {
                    itemView.findViewById<View>(ViewIds.iv_rank_background).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(ViewIds.tv_audition_rank).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(ViewIds.tv_audition_rank_suffix).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(ViewIds.tv_audition_rank).text = rank.toString()
                    itemView.findViewById<TextView>(ViewIds.tv_audition_rank_suffix).text = AppUtils.ordinalSuffix(rank)
                } else {
                    hideRankViews()
                }
            } else {
                hideRankViews()
            }



        }

        /**
         * GONE is used so the badge views take no space, and a recycled view does not keep showing
         * a previous badge.
         */
        fun hideRankViews() {
            itemView.findViewById<View>(ViewIds.iv_rank_background).visibility = View.GONE
            itemView.findViewById<TextView>(ViewIds.tv_audition_rank).visibility = View.GONE
            itemView.findViewById<TextView>(ViewIds.tv_audition_rank_suffix).visibility = View.GONE
        }
    }
}
