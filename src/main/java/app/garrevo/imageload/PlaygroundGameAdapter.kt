/*
 * Shows a list of PlaygroundGame rows, loading each game's image through Glide with 6dp rounded
 * corners. The whole list's size sets the look of every row: more than six games use the
 * rectangular image in a 3:2 container, otherwise the 1X3 image in a 3:1 container. Each bind
 * attaches an ItemClickListener with the row position. It then calls updateSelectionState, which
 * uses selectedPosition and selectionMode to show or hide the highlight.
 */
package app.garrevo.imageload

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.ui.room.RoundedCornersTransform
import app.util.Utils
import com.draviria.joyride.R
import com.draviria.joyride.playground.models.PlaygroundGame
import com.bumptech.glide.request.RequestOptions
internal class PlaygroundGameAdapter(val gamesList: List<PlaygroundGame>, val listener: (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Compared against holder.adapterPosition to decide which row shows the selected_view
     * highlight.
     */
    @JvmField var selectedPosition: Int = 0

    @JvmField var pendingPosition: Int = 0

    /**
     * In this class it is only ever set to true, by onBindViewHolder when a game has no image URL,
     * and it then applies to every row.
     */
    @JvmField var selectionMode: Boolean = false

    class GameViewHolder(itemView: View, @JvmField val adapter: PlaygroundGameAdapter) : RecyclerView.ViewHolder(itemView) {

    }

    /**
     * When selectionMode is false this changes nothing, so a recycled row keeps whatever highlight
     * visibility it had. When it is true, only the row at selectedPosition is made VISIBLE and
     * every other row is set to GONE.
     */
    fun updateSelectionState(holder: GameViewHolder) {
        if (this.selectionMode) {
            if (this.selectedPosition == holder.adapterPosition) {
                (holder.itemView.findViewById<View>(ViewIds.selected_view) as RelativeLayout).visibility = View.VISIBLE
                return
            }
            (holder.itemView.findViewById<View>(ViewIds.selected_view) as RelativeLayout).visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return this.gamesList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val gameHolder = holder as GameViewHolder
        val game = this.gamesList[position]
        var loadImageURLString: String? = null
        // The threshold uses the size of the whole list, not the position: with 7 games every row
        // gets the rectangular image at 3:2, and with 6 every row gets the 1X3 image at 3:1.
        if (gameHolder.adapter.gamesList.size > 6) {
            loadImageURLString = game.rectGameImageURLString
            ((gameHolder.itemView.findViewById<View>(ViewIds.view_container) as FrameLayout).layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "3:2"
        } else {
            loadImageURLString = game.image1X3URLString
            ((gameHolder.itemView.findViewById<View>(ViewIds.view_container) as FrameLayout).layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "3:1"
        }
        // Because of the short-circuit, the Glide chain runs only when a URL exists. A null URL
        // clears the ImageView and turns selection mode on before the highlight is updated.
        if (loadImageURLString == null || (Utils.buildImageRequest(gameHolder.itemView, "itemView", loadImageURLString) as com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable>).listener(ImageLoadListener(gameHolder)).apply(RequestOptions.bitmapTransform(RoundedCornersTransform(gameHolder.itemView.context, Utils.dpToPx(gameHolder.itemView, "itemView", 6.0f), 0, RoundedCornersTransform.CornerType.ALL))).into(gameHolder.itemView.findViewById<View>(ViewIds.image_game) as ImageView) == null) {
            (gameHolder.itemView.findViewById<View>(ViewIds.image_game) as ImageView).setImageDrawable(null)
            gameHolder.adapter.selectionMode = true
            gameHolder.adapter.updateSelectionState(gameHolder)
        }
        // The position is captured at bind time, so the listener receives the position the row had
        // when it was bound.
        gameHolder.itemView.setOnClickListener(ItemClickListener(this, gameHolder, position))
        this.updateSelectionState(gameHolder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The layout is inflated without attaching to the parent, and the adapter is handed to the
        // holder so other code can reach its list and listeners.
        return GameViewHolder(Utils.inflateLayout(parent, R.layout.item_private_game, parent, false), this)
    }
}
