/*
 * Shows a half-and-half horizontal camera screen. It inflates its layout and, before the base
 * VideoCameraFragment setup runs, moves the layout's guideline to the audition's cameraPercent.
 * This lets the type info decide where the two halves split.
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

class CreateAuditionHalfHorizontalFragment : VideoCameraFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_create_audition_half_half_horizontal,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // cameraPercent is a string fraction of the parent, so "0.3" puts the guideline at 30
        // percent; a missing or unparsable value gives null.
        val normalizedPercent = auditionEvent?.typeInfo?.cameraPercent?.toFloatOrNull()
        // Null and exactly 0.5 both leave the guideline at its inflated position.
        if (normalizedPercent != null && normalizedPercent != 0.5F) {
            val guideline = requireView().findViewById<Guideline>(ViewIds.guideline)
            val guidelineLayoutParams = guideline.layoutParams as ConstraintLayout.LayoutParams
            guidelineLayoutParams.guidePercent = normalizedPercent
            guideline.layoutParams = guidelineLayoutParams
        }
        // The guideline is adjusted before super.onViewCreated here, while the vertical variant
        // adjusts it afterwards.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
