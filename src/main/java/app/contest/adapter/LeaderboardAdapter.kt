/*
 * Shows a contest leaderboard in a paginated RecyclerView, mixing player rows
 * (ContestLeaderBoardItem) with reward-tier rows (RewardDistribution) in one list. getItemViewType
 * first asks PaginatedAdapter whether a position holds data or a loading row, then picks a row
 * type by the item's class. onCreateViewHolder and onBindViewHolder branch on that type, and
 * anything else falls through to the superclass. For concluded contests, ranks 1 to 3 get gold,
 * silver or bronze gradient backgrounds, and the signed-in user's row is highlighted.
 */
package app.contest.adapter

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.battle.analytics.getGlideRequestManagerFromContext
import app.pagination.PaginatedAdapter
import app.quest.UserService
import app.support.ThrottledAction
import app.support.formatNumber
import app.support.formatPrice
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.MediaStoreSignature
import com.draviria.joyride.R
import com.draviria.joyride.contest.model.ContestDetails
import com.draviria.joyride.contest.model.ContestLeaderBoardItem
import com.draviria.joyride.contest.model.RewardDistribution
import java.math.BigDecimal

class LeaderboardAdapter(linearmanager: LinearLayoutManager, private var leaderBoardData: List<Any>,
                         @JvmField val throttle: ThrottledAction,
                         private val contestDetails: ContestDetails?,
                         @JvmField val onItemClickListener: (ContestLeaderBoardItem) -> Unit) :
        PaginatedAdapter(leaderBoardData as MutableList<Any>, linearmanager) {

    /**
     * Must differ from the inherited loadingViewType, because onCreateViewHolder and
     * onBindViewHolder test these two types before handing other types to the superclass.
     */
    private val contestItemType = 2
    private val rewardItemType = 3


    /**
     * Replaces the list read by getItemCount and the bind code, then redraws every row.
     */
    fun setItems(soureData: List<Any>) {
        leaderBoardData = soureData
        notifyDataSetChanged()
    }

    fun getItems(): List<Any> = leaderBoardData


    override fun getItemCount(): Int = leaderBoardData.size

    /**
     * Any position the superclass reports as data is classed by its item, so any
     * non-ContestLeaderBoardItem is treated as a RewardDistribution and cast as one when bound.
     */
    override fun getItemViewType(position: Int): Int {
        if (super.getItemViewType(position) == dataViewType) {
            return if (leaderBoardData[position] is ContestLeaderBoardItem) contestItemType else rewardItemType
        } else {
            return loadingViewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type == contestItemType) {
            with(holder as ContestItemHolder) {
                // Reads through getItems() so binding always uses the list most recently given to
                // setItems.
                val item = this@LeaderboardAdapter.getItems()[position] as ContestLeaderBoardItem
                // Loads the avatar circle-cropped into the profile image, with a placeholder shown
                // until it arrives.
                itemView.context.getGlideRequestManagerFromContext()
                        .load(item.profileUrl)
                        .apply(RequestOptions.signatureOf(MediaStoreSignature("image/png", System.currentTimeMillis(), 0)))
                        .apply(RequestOptions.circleCropTransform())
                        .apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn_circle))
                        .into(itemView.findViewById<ImageView>(ViewIds.iv_profile_pic))
                // Rank plates are only changed when contest details exist and the contest is
                // concluded; otherwise these views keep whatever state they already had.
                if (contestDetails?.isConcluded == true) {
                    val ivProfilePlate = itemView.findViewById<View>(ViewIds.border_profile_pic)
                    // A missing rank becomes 0, which lands in the else branch and hides the
                    // plate; for example, rank 2 gets the silver gradient and is shown.
                    val rank = item.lbStats?.rank ?: 0
                    when (rank) {
                        1, 2, 3 -> {
                            // tintRankBackground resolves to the ContestItemHolder method because
                            // `with` makes the holder the receiver.
                            ivProfilePlate.background = tintRankBackground(R.drawable.leaderboard_profile_background, ivProfilePlate, rank)
                            ivProfilePlate.visibility = View.VISIBLE
                        }
                        else -> {
                            // INVISIBLE rather than GONE, so the row layout keeps its space.
                            ivProfilePlate.visibility = View.INVISIBLE
                        }
                    }

                    val rankBackground = itemView.findViewById<View>(ViewIds.bg_rank)
                    val userRank = item.lbStats?.rank ?: 0
                    when (userRank) {
                        1, 2, 3 -> {
                            rankBackground.background = tintRankBackground(R.drawable.leaderboard_rank_background, rankBackground, userRank)
                            rankBackground.visibility = View.VISIBLE
                        }
                        else -> {
                            rankBackground.visibility = View.INVISIBLE
                        }
                    }
                }
                // Highlights the row of the signed-in user
                val mainContainer = itemView.findViewById<View>(ViewIds.bg_countainer)
                // Compares against the stored user on every bind, so the highlight is set or
                // cleared each time a holder is reused.
                if (item.userId == UserService.getInstance().retrieveUser().userId) {
                    mainContainer.visibility = View.VISIBLE
                } else {
                    mainContainer.visibility = View.GONE
                }

                itemView.findViewById<TextView>(ViewIds.tv_name).text = item.userName
                itemView.findViewById<TextView>(ViewIds.tv_rank).text = (item.lbStats?.rank ?: 0).formatNumber()
                itemView.findViewById<TextView>(ViewIds.tv_score).text = (item.lbStats?.highScore ?: 0).formatNumber()
                // A missing reward is shown as zero, formatted with the contest's prize type and
                // currency when they are known.
                itemView.findViewById<TextView>(ViewIds.tv_prize_leaderboard).text = (item.lbStats?.reward ?: BigDecimal.ZERO).formatPrice(contestDetails?.contest?.prizeType, contestDetails?.contest?.currencyCode)
                // The listener is built from this holder and the bound item.
                itemView.setOnClickListener(LeaderboardItemClickListener(this, item))
            }
        } else if (type == rewardItemType) {
            with(holder as RewardItemHolder) {
                val item = this@LeaderboardAdapter.getItems()[position] as RewardDistribution
                // Null bounds count as 0 for the comparison only. For example, min 4 and max 10
                // give "Rank: 4 to 10", while min 1 and max 1 give "Rank: 1 ".
                if ((item.max ?: 0) > (item.min ?: 0)) {
                    itemView.findViewById<TextView>(ViewIds.tv_rank_range).text = String.format("Rank: %d to %d", item.min, item.max)
                } else {
                    itemView.findViewById<TextView>(ViewIds.tv_rank_range).text = String.format("Rank: %d ", item.min)
                }
                itemView.findViewById<TextView>(ViewIds.tv_prize).text = item.value.formatPrice(contestDetails?.contest?.prizeType, contestDetails?.contest?.currencyCode)
            }
        } else super.onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == contestItemType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_contest_leaderboard, parent, false)
            return ContestItemHolder(view)
        } else if (viewType == rewardItemType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_contest_reward_leaderboard, parent, false)
            return RewardItemHolder(view)
        } else return super.onCreateViewHolder(parent, viewType)

    }


    inner class ContestItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Exposes the owning adapter instance through the holder.
         */
        @JvmField val adapter = this@LeaderboardAdapter

        /**
         * Copies the drawable with mutate() so recoloring does not change other users of the same
         * resource. It then recolors only the layer with id gradientDrawable and returns that
         * layer, not the whole LayerDrawable, so the view's background becomes just the gradient.
         * Any rank other than 1 to 3 leaves the layer's colors as they are.
         */
        fun tintRankBackground(@DrawableRes drawableRes: Int, view: View, rank: Int): GradientDrawable {
            val resources = view.resources
            val background = resources.getDrawable(drawableRes).mutate() as LayerDrawable
            val gradientDrawable = background.findDrawableByLayerId(R.id.gradientDrawable) as GradientDrawable
            when (rank) {
                1 -> {
                    // Three colors, edge, center and edge, give a gradient that is brighter in the
                    // middle.
                    gradientDrawable.colors = intArrayOf(
                            resources.getColor(R.color.top_gifter_gold),
                            resources.getColor(R.color.top_gifter_gold_center),
                            resources.getColor(R.color.top_gifter_gold))
                }
                2 -> {
                    gradientDrawable.colors = intArrayOf(
                            resources.getColor(R.color.top_gifter_silver),
                            resources.getColor(R.color.top_gifter_silver_center),
                            resources.getColor(R.color.top_gifter_silver))
                }
                3 -> {
                    gradientDrawable.colors = intArrayOf(
                            resources.getColor(R.color.top_gifter_bronze),
                            resources.getColor(R.color.top_gifter_bronze_center),
                            resources.getColor(R.color.top_gifter_bronze)
                    )
                }
            }
            return gradientDrawable
        }
    }


    /**
     * Has no extra state, because the reward row's text views are looked up in onBindViewHolder.
     */
    inner class RewardItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
