/*
 * Handles taps on the audition floating action button by recording a click analytics event and
 * then starting the audition creation flow from the owning fragment's activity.
 */
package app.contest.ui

import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.draviria.joyride.AppManager

import app.audition.AuditionAnalytics
import app.audition.ClickEventType
import app.audition.creation.AuditionEntryPoint

class AuditionFabClickListener(private val owner: LpAuditionFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Both steps run only inside the owner's actionThrottle block, so whether a tap does
        // anything depends on that throttle's state.
        owner.actionThrottle.runIfElapsed {
            AuditionAnalytics(null).trackClick(
                "create_audition_options",
                "lp_audition",
                ClickEventType.DefaultCreation,
                null
            )
            AppManager.getInstance().appComponent.createAuditionController.start(
                AuditionEntryPoint.LP_Audition_Fab,
                owner.activity as AppCompatActivity
            )
        }
    }
}
