/*
 * Opens another user's profile popup when a leaderboard participant row is tapped. The popup is
 * marked as entered from a broadcaster tournament and is shown over whatever activity AppUtils
 * reports as current.
 */
package app.tournament.adapter

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.profilepopup.ProfileEntryPoint
import app.profilepopup.ProfilePopupType
import app.support.AppUtils
import app.tournament.adapter.LeaderboardAdapter.ParticipantViewHolder
import com.draviria.joyride.AppManager
import com.draviria.joyride.milenor.model.BTLeaderBoardItem
import com.draviria.joyride.models.UserProfileData

class LeaderboardProfileClickListener(private val userProfile: UserProfileData, holder: ParticipantViewHolder, private val leaderboardItem: BTLeaderBoardItem) : View.OnClickListener {

    override fun onClick(v: View) {
        val roomHelper = AppManager.getInstance().getRoomHelper()
        // The leaderboard item's rank is passed as the second argument, and a null rank becomes
        // 0L.
        val profilePopup = roomHelper.fromUserProfileDataWithId(this.userProfile, leaderboardItem.rank ?: 0L)
        profilePopup.kind = ProfileEntryPoint.BROADCASTER_TOURNAMENT
        val activity = AppUtils.getCurrentActivity()
        // The current activity is cast to AppCompatActivity, so the click throws if it is null or
        // of another type.
        roomHelper.showProfilePopup(activity as AppCompatActivity, ProfilePopupType.OtherUserProfile, profilePopup)
    }
}
