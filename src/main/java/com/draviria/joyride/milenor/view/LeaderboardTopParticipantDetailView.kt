/*
 * Inflates a top-participant card and fills it from one BTLeaderBoardItem. It loads a circular
 * avatar with Glide and shows a verified badge, a crown or neither. It also sets the name, a rank
 * badge coloured by position, a keys line and an optional reward. Child views are found on first
 * use through a per-instance id cache. Inflation happens in init, so every lookup made by bind
 * finds the inflated children. Tapping the avatar opens the user's profile popup through
 * ParticipantClickListener.
 */
package com.draviria.joyride.milenor.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ViewIds
import app.battle.analytics.JoyrideUtils
import app.profilepopup.ProfileEntryPoint
import app.profilepopup.ProfilePopupType
import app.support.AppUtils
import com.bumptech.glide.request.RequestOptions
import com.draviria.joyride.AppManager
import com.draviria.joyride.R
import com.draviria.joyride.milenor.model.BTLeaderBoardItem
import com.draviria.joyride.models.UserProfileData
import com.draviria.joyride.utils.WinnerCrownImageView

class LeaderboardTopParticipantDetailView : ConstraintLayout {

    /**
     * Created lazily on first lookup. getOrPut treats a stored null as absent, so an id that
     * findViewById cannot find is searched again on every call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache!!.getOrPut(id) { findViewById(id) }
    }

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Inflating straight into this layout adds the children as its own, so later findViewById
     * calls reach them.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_leaderboard_top_participant_view, this)
    }

    /**
     * The verified badge takes precedence over crowns. A crown appears only when countCrownTiers
     * of the win count is above 0. Otherwise the view is set to GONE, so if bind runs again on
     * this view it clears a crown shown earlier.
     */
    private fun setWinnerCrownTopOfProfile(userProfileData: UserProfileData) {
        if (AppUtils.isAtLeastOne(AppUtils.tierFlag(userProfileData.tierValue))) {
            (getCachedView(ViewIds.participant_crown) as WinnerCrownImageView).visibility =
                View.VISIBLE
            (getCachedView(ViewIds.participant_crown) as WinnerCrownImageView).showVerifiedBadge()
        } else if (AppUtils.countCrownTiers(userProfileData.winCount) > 0) {
            (getCachedView(ViewIds.participant_crown) as WinnerCrownImageView).visibility =
                View.VISIBLE
            (getCachedView(ViewIds.participant_crown) as WinnerCrownImageView).setWinnerCrownImageView(
                AppUtils.countCrownTiers(userProfileData.winCount)
            )
        } else {
            (getCachedView(ViewIds.participant_crown) as WinnerCrownImageView).visibility =
                View.GONE
        }
    }

    fun bind(
        item: BTLeaderBoardItem, actualPosition: Int
    ) {
        // Converted once here. A null amount stays null and is treated as 0 further down.
        val amountWon = item.amountWon?.toFloat()
        // Inside this block, this is the profile. When userProfileData is null, the avatar, crown,
        // name and click listener are left as they were.
        item.userProfileData?.apply {
            if (!TextUtils.isEmpty(profileImage)) {
                JoyrideUtils.getGlideRequestManagerFromView(this@LeaderboardTopParticipantDetailView)
                    .load(profileImage).apply(RequestOptions.circleCropTransform()).apply(
                        RequestOptions.placeholderOf(R.drawable.ic_dp_gn)
                    ).into(getCachedView(ViewIds.img_participant) as ImageView)
                JoyrideUtils.getGlideRequestManagerFromView(this@LeaderboardTopParticipantDetailView)
                    .load(profileImage).apply(RequestOptions.circleCropTransform()).apply(
                        RequestOptions.placeholderOf(R.drawable.ic_dp_gn)
                    ).into(getCachedView(ViewIds.img_participant) as ImageView)
            } else {
                // With no profile image, the avatar comes from the raw id that
                // AppUtils.getRandomRawId derives from userId.
                val randomRawId = AppUtils.getRandomRawId(userId)
                JoyrideUtils.getGlideRequestManagerFromView(this@LeaderboardTopParticipantDetailView)
                    .load(randomRawId).apply(RequestOptions.circleCropTransform()).apply(
                        RequestOptions.placeholderOf(R.drawable.ic_dp_gn)
                    ).into(getCachedView(ViewIds.img_participant) as ImageView)
                JoyrideUtils.getGlideRequestManagerFromView(this@LeaderboardTopParticipantDetailView)
                    .load(randomRawId).apply(RequestOptions.circleCropTransform()).apply(
                        RequestOptions.placeholderOf(R.drawable.ic_dp_gn)
                    ).into(getCachedView(ViewIds.img_participant) as ImageView)
            }
            setWinnerCrownTopOfProfile(this)
            (getCachedView(ViewIds.tv_participant) as TextView).text = userName
            // The listener holds the profile and the item, so a tap uses the data from this bind.
            val clickListener = ParticipantClickListener(this, this@LeaderboardTopParticipantDetailView, item)
            (getCachedView(ViewIds.img_participant) as ImageView).setOnClickListener(clickListener)
        }
        (getCachedView(ViewIds.tv_ranking) as TextView).text = item.rank.toString()
        // The badge text shows item.rank, but its colour comes from actualPosition: 1 is green, 2
        // blue and 3 violet. Any other position keeps the current background.
        when (actualPosition) {
            1 -> {
                (getCachedView(ViewIds.tv_ranking) as TextView).background =
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.background_white_rounded_green_outline
                    )
            }
            2 -> {
                (getCachedView(ViewIds.tv_ranking) as TextView).background =
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.background_white_rounded_blue_outline
                    )
            }
            3 -> {
                (getCachedView(ViewIds.tv_ranking) as TextView).background =
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.background_white_rounded_violet_outline
                    )
            }
        }
        // Null or zero keys shows the just_joined string. For example, 12 keys shows "12 Keys".
        if ((item.keys ?: 0L) > 0) {
            (getCachedView(ViewIds.tv_earned_keys) as TextView).text = "${item.keys} Keys"
        } else {
            (getCachedView(ViewIds.tv_earned_keys) as TextView).text = context.getString(R.string.just_joined)
        }
        // Null or non-positive amounts hide the reward. For example, 2.5 shows "Won $" followed by
        // AppUtils.formatFloat(2.5).
        if ((amountWon ?: 0F) > 0) {
            (getCachedView(ViewIds.tv_reward) as TextView).visibility = View.VISIBLE
            (getCachedView(ViewIds.tv_reward) as TextView).apply {
                text = "Won \$" + AppUtils.formatFloat(
                    amountWon ?: 0F
                )
            }
        } else {
            (getCachedView(ViewIds.tv_reward) as TextView).visibility = View.GONE
        }
    }


    /**
     * When tapped, this builds popup data from the profile, the rank and a broadcaster-tournament
     * entry point, then shows the other-user profile popup.
     */
    class ParticipantClickListener(
        val userData: UserProfileData,
        leaderboardTopParticipantDetailView: LeaderboardTopParticipantDetailView,
        val item: BTLeaderBoardItem
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            AppManager.getInstance().roomHelper.apply {

                // A null rank is passed as 0.
                val play =
                    fromUserProfileDataWithId(userData, item.rank ?: 0L).apply {
                        kind = ProfileEntryPoint.BROADCASTER_TOURNAMENT
                    }
                // The cast means the current activity must be an AppCompatActivity.
                showProfilePopup(
                    AppUtils.getCurrentActivity() as AppCompatActivity,
                    ProfilePopupType.OtherUserProfile,
                    play
                )
            }

        }
    }
}
