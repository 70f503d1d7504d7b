/*
 * Shows a half-and-half vertical camera screen. After the base VideoCameraFragment finishes its
 * view setup, it moves the layout's guideline to the audition's cameraPercent.
 */
package app.audition.camera

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.ViewIds
import com.draviria.joyride.R

class CreateAuditionHalfVerticalFragment : VideoCameraFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_create_audition_half_half_vertical, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returns early when typeInfo is missing or cameraPercent does not parse, such as "abc",
        // leaving the guideline as inflated.
        val normalizedPercent = auditionEvent?.typeInfo?.cameraPercent?.toFloatOrNull() ?: return
        // Only values other than 0.5 change guidePercent; for example, 0.25 places the guideline a
        // quarter of the way across the parent.
        if (normalizedPercent != 0.5F) {
            val guideline = requireView().findViewById<Guideline>(ViewIds.guideline)
            val guidelineLayoutParams = guideline.layoutParams as ConstraintLayout.LayoutParams
            guidelineLayoutParams.guidePercent = normalizedPercent
            guideline.layoutParams = guidelineLayoutParams
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
