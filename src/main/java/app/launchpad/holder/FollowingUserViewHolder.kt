/*
 * Binds one launchpad row for a followed user, showing the @handle, a display name, an avatar and
 * an Unfollow button. bind stores the row's group in the inherited userGroup field. The two click
 * listeners read that field when they fire, not when they are attached, so they act on whichever
 * group was bound last. Tapping the button tells the launchpad delegate about the Unfollow and
 * then asks the owner to remove the cell. Tapping anywhere else on the row opens the user's
 * profile popup.
 */
package app.launchpad.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ViewIds
import app.battle.analytics.JoyrideUtils
import app.launchpad2.LaunchPadAction
import k.a.a.f.launchpad.model.LaunchpadItemKey
import app.profilepopup.ProfileEntryPoint
import app.profilepopup.ProfilePopupType
import app.support.AppUtils
import app.util.Utils
import com.draviria.joyride.AppManager
import com.draviria.joyride.R
import com.draviria.joyride.launchpad.LaunchpadCellDelegate
import com.draviria.joyride.localization.view.LocalizedTextView
import com.bumptech.glide.request.RequestOptions
class FollowingUserViewHolder(
    itemView: View,
    launchpadCellDelegate: LaunchpadCellDelegate,
    private val removeFollowingCellListener: (position :Int) -> Unit
    ) : LaunchpadCellHolder(itemView, launchpadCellDelegate) {
    override fun bind(data: LaunchpadItemKey) {

        this.userGroup = data.user
        // Only the first user of the group is shown. An empty users list makes this index throw.
        val user = this.userGroup.users[0].user

        itemView.findViewById<TextView>(ViewIds.tvStatus).text = "@${user.userName}"
        // The full name is used only when both parts are non-null. Otherwise the title falls back
        // to the bare handle, without the @ prefix.
        if (user.firstName != null && user.lastName != null) {
            itemView.findViewById<TextView>(ViewIds.tv_title_name).text = "${user.firstName} ${user.lastName}"
        } else {
            itemView.findViewById<TextView>(ViewIds.tv_title_name).text = user.userName
        }

        itemView.findViewById<ConstraintLayout>(ViewIds.btnActionText).background = ContextCompat.getDrawable(
            itemView.context,
            R.drawable.background_rounded_corner_circular
        )

        // Glide centre-crops the profile image and shows ic_dp_gn until the image loads or if
        // loading fails.
        JoyrideUtils.getGlideRequestManagerFromContext(itemView.findViewById<ImageView>(ViewIds.imageView6).context)
            .load(user.getProfileImage(true))
            .apply(RequestOptions.centerCropTransform())
            .apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn))
            .into(itemView.findViewById<ImageView>(ViewIds.imageView6))

        itemView.findViewById<ImageView>(ViewIds.lpRemoveSuggestedFriend).visibility = View.GONE

        itemView.findViewById<LocalizedTextView>(ViewIds.tv_title).lvIdentifier = "LaunchPadAction_Unfollow_Button"
        itemView.findViewById<LocalizedTextView>(ViewIds.tv_title).text = "Unfollow"

        Utils.setTextColorFromResource(
            itemView,
            "itemView",
            R.color.joyride_pink,
            itemView.findViewById<LocalizedTextView>(ViewIds.tv_title)
        )

        // The delegate is notified before the removal callback runs. adapterPosition is read at
        // click time, so it gives the row's current position rather than the one at bind time.
        itemView.findViewById<ConstraintLayout>(ViewIds.btnActionText).setOnClickListener {
            launchpadDelegate.onClick(it, this.userGroup, LaunchPadAction.Unfollow, null)
            removeFollowingCellListener.invoke(adapterPosition)
        }

        itemView.setOnClickListener {
            // The current activity is cast to AppCompatActivity, and the popup's data model is
            // built from the group's first user, tagged with the LP_FOLLOWING entry point.
            AppManager.getInstance()
                .roomHelper
                .showProfilePopup(
                    AppUtils.getCurrentActivity() as AppCompatActivity,
                    ProfilePopupType.OtherUserProfile,
                    AppManager.getInstance().roomHelper.fromUser(userGroup.firstUserInGroup).also { data ->
                        data.setKind(ProfileEntryPoint.LP_FOLLOWING)
                    }
                )
        }
    }
}
