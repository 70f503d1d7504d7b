/*
 * Fills a RecyclerView with leaderboard rows, one for each entry of leaderboardItems, all inflated
 * from the same layout and bound by LeaderboardViewHolder. Binding loads the round profile picture
 * through Glide, tints a border and a rank badge with gold, silver or bronze gradients for ranks 1
 * to 3, shows a highlight background only on the row at highlightedPosition, and writes the name,
 * rank and formatted high score. A row click goes through the shared ThrottledAction before it
 * reaches onItemClickListener with that row's item.
 */
package app.playground.leaderboard

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import com.bumptech.glide.Glide as ImageLoader
import app.support.AppUtils
import app.support.ThrottledAction
import com.draviria.joyride.R
import com.draviria.joyride.playground.models.PlaygroundLeaderboardItem

/**
 * The adapter only reads leaderboardItems by position. highlightedPosition is a var, but nothing
 * in this class calls a notify method, so a new value only reaches rows that are bound after the
 * change.
 */
class LeaderboardAdapter(
  val leaderboardItems: List<PlaygroundLeaderboardItem>, var highlightedPosition: Int?, val throttle: ThrottledAction,
  val onItemClickListener: (item: PlaygroundLeaderboardItem) -> Unit
)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only returns LeaderboardViewHolder.
        val viewHolder = holder as LeaderboardViewHolder
        val item = leaderboardItems[position]
        // With highlightedPosition = 4, only the row at position 4 is bound with the highlight. A
        // null value binds every row without it.
        if (highlightedPosition != null)
            viewHolder.bind(item, highlightedPosition == position)
        else
            viewHolder.bind(item, false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_leaderboard_user_rank, parent, false)
        return LeaderboardViewHolder(view)
    }

    inner class LeaderboardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each branch below sets visibility both ways because holders are recycled. Without that,
         * a view last bound to rank 1 would keep its gold border when it is reused for rank 7.
         */
        fun bind(item: PlaygroundLeaderboardItem, isHightlight: Boolean) {
            ImageLoader.with(itemView.context)
                .load(item.profileUrl).apply(com.bumptech.glide.request.RequestOptions.signatureOf(com.bumptech.glide.signature.MediaStoreSignature("image/png", System.currentTimeMillis(), 0)))
                .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_dp_gn_circle))
                .into(itemView.findViewById<ImageView>(ViewIds.iv_profile_pic))
            val border = itemView.findViewById<View>(ViewIds.border_profile_pic)
            // Ranks outside 1 to 3, including zero or negative ones, hide the border with
            // INVISIBLE. The border keeps its layout space, so the picture does not shift between
            // rows.
            when (item.lbStats.rank) {
                1 -> {
                    border.background = createRankBackground(R.drawable.leaderboard_profile_background, border, item.lbStats.rank)
                    border.visibility = View.VISIBLE
                }
                2 -> {
                    border.background = createRankBackground(R.drawable.leaderboard_profile_background, border, item.lbStats.rank)
                    border.visibility = View.VISIBLE
                }
                3 -> {
                    border.background = createRankBackground(R.drawable.leaderboard_profile_background, border, item.lbStats.rank)
                    border.visibility = View.VISIBLE
                }
                else -> {
                    border.visibility = View.INVISIBLE
                }
            }
            val rankBackground = itemView.findViewById<View>(ViewIds.bg_rank)
            // The badge follows the same rule as the border. The rank number text below is still
            // set for every rank.
            when (item.lbStats.rank) {
                1 -> {
                    rankBackground.background = createRankBackground(R.drawable.leaderboard_rank_background, rankBackground, item.lbStats.rank)
                    rankBackground.visibility = View.VISIBLE
                }
                2 -> {
                    rankBackground.background = createRankBackground(R.drawable.leaderboard_rank_background, rankBackground, item.lbStats.rank)
                    rankBackground.visibility = View.VISIBLE
                }
                3 -> {
                    rankBackground.background = createRankBackground(R.drawable.leaderboard_rank_background, rankBackground, item.lbStats.rank)
                    rankBackground.visibility = View.VISIBLE
                }
                else -> {
                    rankBackground.visibility = View.INVISIBLE
                }
            }
            val backgroundContainer = itemView.findViewById<View>(ViewIds.bg_countainer)
            if (isHightlight) {
                backgroundContainer.visibility = View.VISIBLE
            } else {
                // GONE takes the highlight background out of the layout entirely, unlike the
                // INVISIBLE used for the border and badge.
                backgroundContainer.visibility = View.GONE
            }
            val tvName = itemView.findViewById<TextView>(ViewIds.tv_name)
            tvName.text = item.userName
            val tvRank = itemView.findViewById<TextView>(ViewIds.tv_rank)
            tvRank.text = item.lbStats.rank.toString()
            val tvScore = itemView.findViewById<TextView>(ViewIds.tv_best_score)
            tvScore.text = AppUtils.formatNumber(item.lbStats.highScore)

            // A new listener is set on every bind so that a recycled row reports the item it shows
            // now, not the one it was first bound to.
            itemView.setOnClickListener(ItemClickListener(item))
        }

        // Gold, silver and bronze gradients for the top three ranks
        fun createRankBackground(@DrawableRes resource: Int, view: View, rank: Int): GradientDrawable {
            val resources = view.resources
            // mutate() gives this drawable its own state, so setting colors below does not recolor
            // other drawables loaded from the same resource. The next line requires a
            // LayerDrawable with a GradientDrawable layer under R.id.gradientDrawable and throws
            // otherwise.
            val drawable = resources.getDrawable(resource).mutate()
            val gradientDrawable = (drawable as LayerDrawable).findDrawableByLayerId(R.id.gradientDrawable) as GradientDrawable
            // Each case uses edge, center and edge colors, which gives a symmetric gradient. Any
            // other rank keeps the resource's own colors, but bind only calls this for ranks 1 to
            // 3.
            when (rank) {
                1 -> {
                    gradientDrawable.colors = intArrayOf(
                        resources.getColor(R.color.top_gifter_gold), resources.getColor(R.color.top_gifter_gold_center),
                        resources.getColor(R.color.top_gifter_gold)
                    )
                }
                2 -> {
                    gradientDrawable.colors = intArrayOf(
                        resources.getColor(R.color.top_gifter_silver), resources.getColor(R.color.top_gifter_silver_center),
                        resources.getColor(R.color.top_gifter_silver)
                    )
                }
                3 -> {
                    gradientDrawable.colors = intArrayOf(
                        resources.getColor(R.color.top_gifter_bronze),
                        resources.getColor(R.color.top_gifter_bronze_center), resources.getColor(R.color.top_gifter_bronze)
                    )
                }
            }
            // Only the inner gradient layer is returned and set as the background, so no other
            // layer of the LayerDrawable is drawn.
            return gradientDrawable
        }

        inner class ItemClickListener(val item: PlaygroundLeaderboardItem) : View.OnClickListener {
            override fun onClick(v: View?) {
                // The click is not forwarded directly. A new ItemClickAction goes to
                // throttle.runIfElapsed, and onItemClickListener runs only if the throttle invokes
                // that action.
                throttle.runIfElapsed(ItemClickAction())
            }

            inner class ItemClickAction : () -> Unit {
                override fun invoke() {
                    onItemClickListener(item)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return leaderboardItems.size
    }
}
