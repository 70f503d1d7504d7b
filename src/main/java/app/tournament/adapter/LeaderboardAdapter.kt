/*
 * Binds a tournament leaderboard list to a RecyclerView, turning each BTLeaderBoardItem into one
 * of three cells: a participant card, a join button, or a "more winners" footer. getItemViewType
 * maps the item's leaderboardItemType to an int code. onCreateViewHolder builds the matching view,
 * either an inflated layout or a TournamentCardButton, and onBindViewHolder fills it from the item
 * at that position. Participant cells read the signed-in user from UserService to highlight that
 * user's own row, and they load avatars through Glide. The join button uses detail and the click
 * listener, and the footer uses winnerCount.
 */
package app.tournament.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.draviria.joyride.R
import com.draviria.joyride.milenor.model.BTDetail
import com.draviria.joyride.milenor.model.BTLeaderBoardItem
import com.draviria.joyride.milenor.model.enums.LeaderBoardItemType
import com.draviria.joyride.milenor.view.TournamentCardButton
import com.draviria.joyride.milenor.view.TournamentCardOnClickListener
import app.quest.UserService
import com.draviria.joyride.utils.WinnerCrownImageView

import app.ViewIds
import app.battle.analytics.JoyrideUtils
import app.support.AppUtils
import app.util.Utils
import com.bumptech.glide.request.RequestOptions

/**
 * Every callback reads the item list by position, so the list must not change without the adapter
 * being notified. detail may be null, in which case the button cell gets its padding but no join
 * setup.
 */
class LeaderboardAdapter (   private val btLeaderBoardListItem: List<BTLeaderBoardItem>,
                           val detail: BTDetail?,
                           private val tournamentCardOnClickListener: TournamentCardOnClickListener,
                           val winnerCount : Long?) :
    RecyclerView.Adapter<ViewHolder>() {

    /**
     * These are the view type codes, and each must differ so onCreateViewHolder can tell the cells
     * apart. The participant code 0 is also the fallback for any unknown code.
     */
    private var participantViewType = 0;
    private val buttonViewType  = 1 ;
    private val moreWinnersViewType = 2;

    override fun getItemCount(): Int {
        return btLeaderBoardListItem.size
    }

    /**
     * Reserve-spot items become the button cell and more-winner items the footer. Every other
     * type, EMPTY_LEADERBOARD_ITEM included, returns the participant code and shares its layout.
     */
    override fun getItemViewType(position: Int): Int {
        val leaderboardItem = btLeaderBoardListItem[position]
        if(leaderboardItem.leaderboardItemType == LeaderBoardItemType.RESERVE_SPOT_LEADERBOARD_ITEM){
            return buttonViewType
        }
        if(leaderboardItem.leaderboardItemType == LeaderBoardItemType.MORE_WINNER_ITEM_VIEW){
            return moreWinnersViewType
        }
        return participantViewType
    }

    /**
     * The view type is recomputed from the item rather than read from holder.itemViewType. The
     * casts below rely on onCreateViewHolder having built the holder for that same code.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var viewType = getItemViewType(position) ;

        if(viewType == participantViewType){
            val viewHolder = holder as ParticipantViewHolder
            val  leaderboardItem = btLeaderBoardListItem[position];
            val itemView = viewHolder.itemView;

            val display =
                (viewHolder.itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay

            // Each participant cell takes half the screen width minus a margin
            val width = (display.width / 2) - AppUtils.dpToPx(36f, itemView.context.resources)
            // For example, on a 1080 px wide display at 3 px per dp, width is 540 - 108 = 432 px.
            itemView.layoutParams.width = width

            // An empty slot keeps its cell width but becomes invisible, so
            // the grid keeps its shape instead of collapsing around the gap.
            if(leaderboardItem.leaderboardItemType == LeaderBoardItemType.EMPTY_LEADERBOARD_ITEM){
                itemView.visibility = View.INVISIBLE
            }else{
                // Visibility is reset on every bind because a recycled view may have been made
                // invisible by an earlier empty item.
                itemView.visibility = View.VISIBLE
                val userId  = leaderboardItem.userId
                // Only the row whose userId equals the signed-in user's gets the light-blue
                // rounded background. Resource 0 clears the background on other rows, so a
                // recycled highlighted view does not keep it. retrieveUser() is asserted non-null,
                // so binding a row that has a userId needs a logged-in user.
                if(userId == null || UserService.getInstance().retrieveUser()!!.userId != userId ){
                    itemView.setBackgroundResource(0)
                }else{
                    itemView.setBackground(
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.background_rounded_corner_light_blue
                        )
                    );
                }

                // The rank text is shown only when rank is set; otherwise the field is removed
                // from the layout.
                leaderboardItem.rank?.let {
                    itemView.findViewById<TextView>(ViewIds.tv_ranking).visibility  =  View.VISIBLE;
                    itemView.findViewById<TextView>(ViewIds.tv_ranking).setText(leaderboardItem.rank.toString());

                } ?: kotlin.run {
                    itemView.findViewById<TextView>(ViewIds.tv_ranking).visibility  =  View.GONE;
                }

                leaderboardItem.userId?.let {
                    // The name colour is derived from userId through getAvatarColor.
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse.
                    itemView.findViewById<TextView>(ViewIds.tv_participant).setTextColor(Color.parseColor(app.support.AppUtils.getAvatarColor(it)))

                }

                itemView.findViewById<TextView>(ViewIds.tv_participant).let {
                    var participant_layout_params = it.layoutParams;
                    // The name field is made 55 dp narrower than the cell. With the 432 px example
                    // above at 3 px per dp, that gives 432 - 165 = 267 px.
                    participant_layout_params.width = width - AppUtils.dpToPx(55f, itemView.context.resources)
                }

                var userProfile = leaderboardItem.userProfileData
                itemView.findViewById<TextView>(ViewIds.tv_participant).text = userProfile?.userName

                userProfile?.let{
                    // A profile with an image URL loads that URL. Otherwise Glide loads whatever
                    // AppUtils.randomInt returns for the profile's userId. Both requests crop to a
                    // circle and show ic_dp_gn while loading.
                    if (!TextUtils.isEmpty(userProfile.profileImage)) {
                        JoyrideUtils
                            .getGlideRequestManagerFromContext(itemView.context)
                            .load(userProfile.profileImage)
                            .apply(RequestOptions.circleCropTransform())
                            .apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn))
                            .into(itemView.findViewById<ImageView>(ViewIds.img_participant))
                    } else {
                        val userProfileImg = AppUtils.randomInt( userProfile.userId );
                        JoyrideUtils
                            .getGlideRequestManagerFromContext(itemView.context)
                            .load(userProfileImg)
                            .apply(RequestOptions.circleCropTransform())
                            .apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn))
                            .into(itemView.findViewById<ImageView>(ViewIds.img_participant))
                    }

                    // A tier flag takes precedence: it shows the verified badge and skips the
                    // win-count crown. Otherwise the crown shows only when countCrownTiers returns
                    // more than zero.
                    if (AppUtils.isAtLeastOne(AppUtils.tierFlag(userProfile.tierValue) ) ) {
                        itemView.findViewById<WinnerCrownImageView>(ViewIds.participant_crown).visibility = View.VISIBLE
                        itemView.findViewById<WinnerCrownImageView>(ViewIds.participant_crown).showVerifiedBadge();
                    } else {
                        if( AppUtils.countCrownTiers(userProfile.winCount) > 0){
                            itemView.findViewById<WinnerCrownImageView>(ViewIds.participant_crown).visibility = View.VISIBLE
                            itemView.findViewById<WinnerCrownImageView>(ViewIds.participant_crown).setWinnerCrownImageView(
                                AppUtils.countCrownTiers(userProfile.winCount), );
                        }else{
                            itemView.findViewById<WinnerCrownImageView>(ViewIds.participant_crown).visibility = View.GONE
                        }
                    }
                    // The listener is rebuilt on each bind with this item's profile, so a tap on a
                    // recycled view reports the current row.
                    itemView.setOnClickListener(LeaderboardProfileClickListener(userProfile, viewHolder, leaderboardItem));
                } ?: kotlin.run {
                    // With no profile, the pending Glide request on the avatar is cleared before
                    // the placeholder is set, so a late load from an earlier bind cannot overwrite
                    // it. The crown and the click handler are removed as well.
                    JoyrideUtils
                        .getGlideRequestManagerFromContext(itemView.context)
                        .clear(itemView.findViewById<ImageView>(ViewIds.img_participant))
                    itemView.findViewById<ImageView>(ViewIds.img_participant).setImageResource(R.drawable.ic_dp_gn)
                    itemView.findViewById<WinnerCrownImageView>(ViewIds.participant_crown).visibility = View.GONE
                    itemView.setOnClickListener(null)
                }

                // Null keys count as zero. For example, keys = 5 shows "5 Keys", while zero or a
                // negative value shows the just_joined string instead.
                var numberOfKeys  =  leaderboardItem.keys ?: 0L
                if(numberOfKeys > 0 ){
                    itemView.findViewById<TextView>(ViewIds.tv_keys). text  = leaderboardItem.keys.toString() +" Keys"
                }else{
                    itemView.findViewById<TextView>(ViewIds.tv_keys).text  = itemView.context.getString( R.string.just_joined ) ;
                }

                // The reward is shown only for a positive amount, written as a dollar sign
                // followed by AppUtils.formatFloat of the amount. A null or non-positive amount
                // hides the reward.
                leaderboardItem.amountWon?.let {
                    if( (leaderboardItem.amountWon?.toFloat() ?: 0.0f) > 0 ){
                        itemView.findViewById<TextView>(ViewIds.tv_reward).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(ViewIds.tv_reward). text = "$" +  AppUtils.formatFloat(leaderboardItem.amountWon?.toFloat() ?: 0.0f ) ;
                    }else{
                        itemView.findViewById<TextView>(ViewIds.tv_reward).visibility = View.GONE
                    }
                } ?: kotlin.run { itemView.findViewById<TextView>(ViewIds.tv_reward).visibility = View.GONE}
            }

        }else if(viewType == moreWinnersViewType){
            (holder as MoreWinnersViewHolder)
            // The footer text subtracts ten from winnerCount, so a count of 14 reads "+ 4 more
            // Winners". A null count leaves the text as it was inflated or last bound.
            winnerCount?.let {
                val moreWinnerCount =  winnerCount!!;
                (holder.itemView.findViewById(ViewIds.tv_more_winners) as TextView).setText("+ "+  (moreWinnerCount-10) + " more Winners")
            }

        }else{
            val buttonViewHolder = holder as ButtonViewHolder
            val itemView = buttonViewHolder.itemView;

            // The padding is 60 dp on the left and 16 dp on top, converted to pixels through two
            // different helpers.
            itemView.setPadding(Utils.dpToPx(holder.itemView, "holder.itemView", 60F), AppUtils.dpToPx(16f, itemView.resources), 0, 0);
            // The join button is set up only when detail and its entryKeyRequirement are both
            // present. The requirement is passed as an Int, and the label is fixed to "Join".
            detail?.run {
                detail!!.entryKeyRequirement?.let {
                    (buttonViewHolder.itemView as TournamentCardButton).setupJoinButton(
                        buttonViewHolder.adapterPosition,
                        it.toInt(),
                        detail!!.tournamentId,
                        true,
                        tournamentCardOnClickListener,
                        "Join")
                }
            }

        }
    }

    /**
     * Each code builds its own holder type, matching the casts in onBindViewHolder. The button
     * cell is created in code rather than inflated, and any unknown code falls back to the
     * participant layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if(viewType == participantViewType){
            return  ParticipantViewHolder( LayoutInflater.from(parent.context).inflate(R.layout.item_leaderboard_participant, parent, false))
        }else if(viewType == buttonViewType){
            var tournamentCardButton = TournamentCardButton(parent!!.context)
            return  ButtonViewHolder( tournamentCardButton )
        }else if (viewType == moreWinnersViewType){
            return MoreWinnersViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_tournament_more_winners, parent, false))
        }
        return  ParticipantViewHolder( LayoutInflater.from(parent.context).inflate(R.layout.item_leaderboard_participant, parent, false))
    }


    /**
     * These holders cache no child views, so each bind looks its views up again with findViewById.
     */
    inner class ParticipantViewHolder internal constructor(itemView: View) : ViewHolder(itemView)
    inner class ButtonViewHolder internal constructor(itemView: View) : ViewHolder(itemView)
    inner class MoreWinnersViewHolder internal constructor(itemView: View) : ViewHolder(itemView)

}
