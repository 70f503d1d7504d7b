/*
 * Handles the retake button on the submission sheet. It logs a Retake click, adding the sheet's
 * title and subtitle as details when trackClickDetails is set. It then asks the submission view
 * model to retake, and dismisses the fragment only when the callback reports true.
 */
package app.audition.camera

import android.view.View
import android.widget.TextView

import app.ViewIds
import app.audition.ClickEventType

class RetakeClickListener(private val fragment: AuditionSubmissionFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.apply {
            if (trackClickDetails) {
                // If the view or TextView is missing, toString on null yields the text "null".
                val sheetTitle = view?.findViewById<TextView>(ViewIds.tv_submission_title)?.text.toString()
                val sheetDesc = view?.findViewById<TextView>(ViewIds.tv_submission_subtitle)?.text.toString()
                val metaData = hashMapOf(
                    "clickDetailsOne" to sheetTitle,
                    "clickDetailsTwo" to sheetDesc
                )

                auditionSubmissionViewModel.analytics.trackClick(
                    "Retake",
                    "snap_video_share_popup",
                    ClickEventType.DefaultCreation,
                    metaData
                )
            } else {
                auditionSubmissionViewModel.analytics.trackClick(
                    "Retake",
                    "snap_video_share_popup",
                    ClickEventType.DefaultCreation
                )
            }

            auditionSubmissionViewModel.retake {
                if (it)
                    // Allows the dismissal even after the fragment's state has been saved.
                    dismissAllowingStateLoss()
            }
        }
    }

}
