/*
 * Handles a tap on an audition video's profile area. If a profile_view fragment exists two levels
 * up, it removes the audition entry fragment. Otherwise it pauses playback, shows the pause icon
 * and opens a profile popup built from the bound profile data, with audition context added.
 */
package app.audition.actions

import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.draviria.joyride.AppManager
import com.draviria.joyride.R
import com.draviria.joyride.models.UserProfileData
import com.draviria.joyride.profilepopup.ProfilePopupDataModel
import app.profilepopup.ProfileEntryPoint
import app.profilepopup.ProfilePopupType
import app.support.AppUtils

class ProfileOrPauseClickListener(private val binder: AuditionClickBinder<*>) : View.OnClickListener {
    override fun onClick(v: View) {
        val afc = binder.owner
        // A missing parent at either level gives null here, which sends the tap down the
        // pause-and-open path.
        val fragmentManager = afc.parentFragment?.parentFragment?.getFragmentManager()
        val fragment = fragmentManager?.findFragmentByTag("profile_view")

        if (fragment != null) {
            val entryFragment =
                afc.parentFragment?.getFragmentManager()?.findFragmentByTag("Audition_Entry_Fragment")
            if (entryFragment != null) {
                afc.parentFragment?.fragmentManager?.beginTransaction()?.remove(entryFragment)?.commit()
            }
        } else {
            afc.activity?.supportFragmentManager
            val img = afc.requireView().findViewById<ImageView>(R.id.img_pause)
            img.visibility = View.VISIBLE
            // Clearing isPlaying before copying it into playWhenReady keeps the flag and the
            // player paused together.
            afc.isPlaying = false
            afc.exoPlayer?.playWhenReady = afc.isPlaying
            // open profile view...1. get profile data 2.open profile fragment and pause video
            val roomHelper = AppManager.getInstance().roomHelper
            val data: ProfilePopupDataModel = roomHelper.fromUserProfileData(binder.owner2.element as UserProfileData)
            data.setKind(ProfileEntryPoint.AUDITION_VIDEO_USERNAME)
            // Add audition context to the popup data
            afc.userAuditionEntry?.let { userEntry ->
                userEntry.id?.let { entryId ->
                    data.extraInfo["audition_entry_id"] = entryId.toLong().toString()
                    // Both keys are added only when the entry has an id, and a null auditionId is
                    // stored as "0".
                    data.extraInfo["audition_id"] = (afc.userAuditionEntry?.auditionId ?: 0L).toString()
                }
            }
            val activity = AppUtils.getCurrentActivity() as AppCompatActivity
            roomHelper.showProfilePopup(activity, ProfilePopupType.Audition, data)
        }
    }
}
