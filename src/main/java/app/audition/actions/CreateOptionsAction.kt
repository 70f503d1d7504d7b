/*
 * Serves as a no-argument callback that starts the create-audition flow from the owning audition
 * screen, after logging a click under that screen's browse source name.
 */
package app.audition.actions

import androidx.appcompat.app.AppCompatActivity
import com.draviria.joyride.AppManager
import app.audition.ClickEventType
import app.audition.creation.AuditionEntryPoint

class CreateOptionsAction(private val shareInviteSetup: ShareInviteSetup) : Function0<Unit> {

    override fun invoke() {
        val v = shareInviteSetup.owner // audition fragment
        // The !! requires the owner's browse view model to be set before invoke runs.
        val browseType = v.auditionBrowseViewModel!!.getBrowseSourceName(v.auditionEvent)
        var entryPoint = AuditionEntryPoint.Audition_Featured
        // The Friends entry point is used only when isFriendsAudition is true. False or a null
        // event keeps Featured.
        v.auditionEvent?.isFriendsAudition?.let {
            if(it){
                entryPoint = AuditionEntryPoint.Audition_Friends
            }
        }
        v.getBiEventsHandler().trackClick("create_audition_options", browseType, ClickEventType.DefaultCreation, null)
        val auditionController = AppManager.getInstance().appComponent.createAuditionController
        auditionController.start(entryPoint, v.activity as AppCompatActivity)
    }
}
