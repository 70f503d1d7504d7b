/*
 * Sends taps on the submission screen's skip and submit controls to the owning
 * AuditionSubmissionFragment, choosing the branch by the action code given at construction. Skip
 * logs a Close click and then dismisses the dialog. Submit calls submitClip with its default empty
 * callback. Any other code does nothing.
 */
package app.audition.camera

import android.view.View
import android.widget.TextView
import app.audition.ClickEventType
import com.draviria.joyride.R

const val ACTION_SKIP = 0
const val ACTION_SUBMIT = 1

class ActionClickListener(private val action: Int, private val fragment: AuditionSubmissionFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            ACTION_SKIP -> {
                // The click details carry the visible title and subtitle, so the event shows which
                // message the user closed.
                if (fragment.trackClickDetails) {
                    val eventProperties = mapOf(Pair("clickDetailsOne", fragment.view?.findViewById<TextView>(R.id.tv_submission_title)?.text.toString()),
                            Pair("clickDetailsTwo", fragment.view?.findViewById<TextView>(R.id.tv_submission_subtitle)?.text.toString()))
                    // The cast works because mapOf with several pairs returns a LinkedHashMap,
                    // which is a subclass of HashMap.
                    fragment.auditionSubmissionViewModel.getAnalytics().trackClick("Close", "snap_video_capture_fail", ClickEventType.DefaultCreation, eventProperties as HashMap<String, String>)
                } else
                    fragment.auditionSubmissionViewModel.getAnalytics().trackClick("Close", "snap_video_share_popup", ClickEventType.DefaultCreation)
                fragment.dismissAllowingStateLoss()
            }
            ACTION_SUBMIT -> fragment.submitClip()
        }
    }
}
