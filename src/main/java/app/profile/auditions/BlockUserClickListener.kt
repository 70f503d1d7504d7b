/*
 * Primary-button listener for the block popup; it asks the dialog's helper to report the audition,
 * and does nothing when no profile data is held.
 */
package app.profile.auditions

import android.view.View
import androidx.appcompat.app.AppCompatActivity

class BlockUserClickListener(private val dialog: ProfileOverflowDialog) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.profileData?.let { dialog.profileOverFlowViewModel.reportAudition(dialog.activity as AppCompatActivity, it) }
    }
}
