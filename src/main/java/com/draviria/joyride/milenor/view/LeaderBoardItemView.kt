/*
 * Inflates a participant row into itself and fills it from a leaderboard item, showing rank, name,
 * keys, dollar reward, avatar and crown. setData is the only entry point and must run after
 * construction, because the init block adds the child views it looks up. The name and avatar come
 * from userProfileData, whose getter may build a profile for the signed-in user. Tapping the row
 * opens a profile popup through the room helper, but only once a profile has been bound.
 */
package com.draviria.joyride.milenor.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.battle.analytics.JoyrideUtils
import app.profilepopup.ProfileEntryPoint
import app.profilepopup.ProfilePopupType
import app.support.AppUtils
import com.draviria.joyride.AppManager
import com.draviria.joyride.R
import com.draviria.joyride.milenor.model.BTLeaderBoardItem
import com.draviria.joyride.models.UserProfileData
import com.draviria.joyride.utils.WinnerCrownImageView
import com.bumptech.glide.request.RequestOptions
class LeaderBoardItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    init {
        // With a non-null root, inflate attaches the layout's views directly under this view,
        // which is what lets setData find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.item_leaderboard_participant, this)
    }


    /**
     * A verified tier takes precedence over win count; otherwise the crown level comes from
     * countCrownTiers. A level of zero hides the crown, and every branch sets visibility
     * explicitly.
     */
    private fun setWinnerCrownTopOfProfile(winner: UserProfileData) {
        if (AppUtils.isAtLeastOne(AppUtils.tierFlag(winner.tierValue))) {
            findViewById<WinnerCrownImageView>(R.id.participant_crown).visibility = View.VISIBLE
            findViewById<WinnerCrownImageView>(R.id.participant_crown).showVerifiedBadge()

        } else {
            val winCount = winner.winCount
            val tierPower = AppUtils.countCrownTiers(winCount)
            if (tierPower > 0) {
                findViewById<WinnerCrownImageView>(R.id.participant_crown).visibility = View.VISIBLE
                findViewById<WinnerCrownImageView>(R.id.participant_crown).setWinnerCrownImageView(
                    AppUtils.countCrownTiers(winCount)
                )
            } else {
                findViewById<WinnerCrownImageView>(R.id.participant_crown).visibility = View.GONE
            }
        }


    }

    fun setData(leaderBoardItem: BTLeaderBoardItem) {
        // The background and the fixed width below are reapplied on each call, not set once in
        // init.
        val resource = R.drawable.background_rounded_corner_light_blue
        val background = ContextCompat.getDrawable(context, resource)
        findViewById<ConstraintLayout>(R.id.leaderboard_item).background = background
        // A null rank shows as empty text rather than "null".
        findViewById<TextView>(R.id.tv_ranking).text = leaderBoardItem.rank?.toString().orEmpty()

        // With a null userId the name colour is left as it was.
        leaderBoardItem.userId?.let {
            findViewById<TextView>(R.id.tv_participant).setTextColor(
                Color.parseColor(
                    AppUtils.getAvatarColor(
                        it
                    )
                )
            )
        }
        findViewById<TextView>(R.id.tv_participant).layoutParams.width =AppUtils.dpToPx(100f,context.resources)
        findViewById<TextView>(R.id.tv_participant).text = leaderBoardItem.userProfileData?.userName


        // A missing key count shows as "0 Keys", and a missing amount shows as the formatted value
        // of 0f.
        val keys = leaderBoardItem.keys ?: 0L
        findViewById<TextView>(R.id.tv_keys).text = "$keys Keys"
        val amountWon = leaderBoardItem.amountWon?.toFloat() ?: 0f
        findViewById<TextView>(R.id.tv_reward).text = "$" + AppUtils.formatFloat(amountWon)
        // Without a profile, the avatar, click listener and crown are left untouched.
        leaderBoardItem.userProfileData?.let {
            val profilePic = it.profileImage
            if (!TextUtils.isEmpty(profilePic)) {
                JoyrideUtils.getGlideRequestManagerFromContext(context).load(profilePic)
                    .apply(RequestOptions.circleCropTransform())
                    .apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn))
                    .into(findViewById<ImageView>(R.id.img_participant))
            } else {
                // With an empty profile image, a raw drawable chosen from the profile's user id is
                // loaded, using the same crop and placeholder.
                val drawableId = AppUtils.getRandomRawId(it.userId)
                JoyrideUtils.getGlideRequestManagerFromContext(context).load(drawableId)
                    .apply(RequestOptions.circleCropTransform())
                    .apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn))
                    .into(findViewById<ImageView>(R.id.img_participant))
            }
            this.setOnClickListener(ProfileClickListener(it, this, leaderBoardItem))
            setWinnerCrownTopOfProfile(it)
        }

    }

    class ProfileClickListener(
        private val userData: UserProfileData,
        view: LeaderBoardItemView,
        private val item: BTLeaderBoardItem
    ) :
        OnClickListener {
        override fun onClick(v: View?) {
            val roomHelper = AppManager.getInstance().roomHelper
            // A null rank is passed as 0.
            val hostProfileData = roomHelper.fromUserProfileDataWithId(userData, item.rank ?: 0L)
            hostProfileData.kind = ProfileEntryPoint.BROADCASTER_TOURNAMENT
            // The current activity must be an AppCompatActivity, or this cast throws
            // ClassCastException.
            val currentActivity = AppUtils.getCurrentActivity() as AppCompatActivity
            roomHelper.showProfilePopup(currentActivity, ProfilePopupType.OtherUserProfile, hostProfileData)

        }

    }
}
