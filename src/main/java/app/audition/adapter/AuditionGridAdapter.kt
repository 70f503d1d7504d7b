/*
 * Binds audition entries into a grid inside the pagination flow of PaginatedAdapter. Cells of
 * dataViewType are inflated and filled here, and every other view type is passed to the superclass
 * for both creation and binding. Each entry cell gets a third of the display width minus 40 dp and
 * a height in the 112:205 ratio. Its thumbnail, counts and like icon are fully rewritten on every
 * bind so recycled holders carry nothing over. Taps report the holder's current adapter position
 * to the listener.
 */
package app.audition.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.pagination.PaginatedAdapter
import app.support.AppUtils
import app.support.ThrottledAction
import app.ui.room.RoundedCornersTransform
import app.util.Utils
import k.a.a.util.ImageRequestBuilder
import com.draviria.joyride.R
import com.draviria.joyride.audition.model.UserAuditionEntry
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
/**
 * The same list object goes to PaginatedAdapter, cast to MutableList<Any>, so this class and its
 * superclass read one shared list.
 */
class AuditionGridAdapter(
        private val auditionEntries: List<UserAuditionEntry?>,
        gridLayoutManager: GridLayoutManager,
        val throttle: ThrottledAction,
        val userTapAuditionEntryListener: (position: Int) -> Unit
) : PaginatedAdapter(auditionEntries as MutableList<Any>, gridLayoutManager) {

    inner class GridEntryHolder(view: View) : RecyclerView.ViewHolder(view) {
        val owner: AuditionGridAdapter
            get() = this@AuditionGridAdapter
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // dataViewType comes from PaginatedAdapter, and onCreateViewHolder uses the same code,
            // so only GridEntryHolder instances reach this branch.
            dataViewType -> {
                holder as GridEntryHolder
                val itemView = holder.itemView
                val ratio: Float = (AppUtils.dpToPx(205.0f, itemView.context.resources).toFloat() / AppUtils.dpToPx(112.0f, itemView.context.resources))

                // three cells per row, height kept at the 112:205 thumbnail aspect ratio
                val wm = itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // A 960 px usable width gives cells 320 px wide and about 585 px tall.
                val width = wm.defaultDisplay.width - AppUtils.dpToPx(40f, itemView.context.resources)
                val size = (width / 3)
                itemView.layoutParams.width = size
                itemView.layoutParams.height = (size * ratio).toInt()
                // A null entry still binds: no image and counts of 0.
                val item = (auditionEntries[position])
                item?.thumbnail?.let {
                    (Utils.buildImageRequest(itemView, "itemView", it) as ImageRequestBuilder<*>)
                            .applyAnyOptions(RequestOptions.bitmapTransform(RoundedCornersTransform(itemView.context,
                                    AppUtils.dpToPx(6.0f, itemView.context.resources),
                                    0, RoundedCornersTransform.CornerType.ALL)))
                            .into(itemView.findViewById<ImageView>(ViewIds.img_thumbnail_audition_entry_browse))
                } ?: run {
                    // Clearing the pending Glide load and the drawable stops a reused cell from
                    // keeping an earlier entry's thumbnail.
                    val thumbnailView = itemView.findViewById<ImageView>(ViewIds.img_thumbnail_audition_entry_browse)
                    Glide.with(itemView).clear(thumbnailView)
                    thumbnailView.setImageDrawable(null)
                }

                itemView.findViewById<TextView>(ViewIds.tv_like_count).text = (item?.likeCount ?: 0).toString()
                itemView.findViewById<TextView>(ViewIds.tv_views_count).text = (item?.viewCount
                        ?: 0).toString()

                // Both icons are set explicitly so recycled cells reflect only this entry's like
                // state.
                if (item?.isUserLike == true) {
                    itemView.findViewById<ImageView>(ViewIds.img_like_unlinke).setImageResource(R.drawable.ic_heart_red)
                } else {
                    itemView.findViewById<ImageView>(ViewIds.img_like_unlinke).setImageResource(R.drawable.ic_heart_outline_white)
                }
                itemView.setOnClickListener {
                    // The position is read at tap time, so it stays correct after list changes.
                    // NO_POSITION during removal is skipped.
                    val index = holder.adapterPosition
                    if (index != RecyclerView.NO_POSITION) {
                        userTapAuditionEntryListener.invoke(index)
                    }
                }
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            dataViewType -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_audition_entry_layout_browse_screen,
                        parent, false)
                return GridEntryHolder(view = view)
            }
            else -> {
                // The superclass creates holders for every non-data view type, matching the
                // delegation in onBindViewHolder.
                return super.onCreateViewHolder(parent, viewType)
            }

        }

    }


}
