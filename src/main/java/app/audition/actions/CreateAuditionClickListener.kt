/*
 * Handles taps on the browse screen's create-audition control. Behind the fragment's click
 * debouncer, it logs a create_audition click and starts the create-audition flow with the
 * fragment's current audition event, and does nothing when that event is null.
 */
package app.audition.actions

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.draviria.joyride.AppManager
import app.audition.ClickEventType
import app.audition.creation.AuditionEntryPoint
import app.util.Utils

class CreateAuditionClickListener(private val fragment: AuditionBrowseFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.clickDebouncer.runIfElapsed{
            val currentEntries = fragment.auditionEvent
            if (fragment.auditionEvent != null) {
                val detailsMap = Utils.newHashMapTwo("clickDetailsOne","audition_browse") as HashMap<String, String>
                fragment.getBiEventsHandler().trackClick("create_audition", "audition_browse", ClickEventType.CreateAudition, detailsMap)
                // The cast requires the fragment to be attached to an AppCompatActivity.
                AppManager.getInstance().appComponent.createAuditionController.start(
                    AuditionEntryPoint.Audition_Browse, fragment.activity as AppCompatActivity, currentEntries
                )
            }
        }
    }
}
