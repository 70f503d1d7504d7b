/*
 * A one-shot global layout listener that waits until the fragment's preview container has been
 * measured and then resizes it. Each dimension grows by twice the configured extra margin. All
 * four edges are then pinned to the video container, so the preview overhangs that container
 * equally on every side.
 */
package app.audition.camera

import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import app.audition.AuditionConfig
import app.support.AppUtils

class ContainerLayoutListener(private val fragment: CreateAuditionFaceSwapFragment): ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // The listener removes itself first, so the requestLayout below cannot trigger it again
        // and grow the preview on every layout pass.
        fragment.previewContainer?.viewTreeObserver?.removeOnGlobalLayoutListener(this)

        // Grow the preview by the border margin on each side and center it in the video container
        fragment.previewContainer?.let { container ->
            val cLayoutParams = container.layoutParams as ConstraintLayout.LayoutParams
            // The margin is in dp and is converted with the fragment's resources. For example, a
            // 100 px measured width with a margin that converts to 8 px becomes 116 px.
            cLayoutParams.width = container.measuredWidth + AppUtils.dpToPx(AuditionConfig.instance.faceSwapCameraViewExtraMargin * 2f, fragment.context?.resources)
            cLayoutParams.height = container.measuredHeight + AppUtils.dpToPx(AuditionConfig.instance.faceSwapCameraViewExtraMargin * 2f, fragment.context?.resources)
            // This is the ConstraintLayout that onViewCreated added the preview container to; the
            // local name shadows the fragment's property.
            val previewContainer = fragment.requireView().findViewById<ConstraintLayout>(app.ViewIds.container_video_audition)

            // Constraining opposite edges to the same parent centers the fixed-size view, so the
            // extra size is split evenly between the two sides.
            cLayoutParams.topToTop = previewContainer.id
            cLayoutParams.bottomToBottom = previewContainer.id
            cLayoutParams.rightToRight = previewContainer.id
            cLayoutParams.leftToLeft = previewContainer.id

            container.layoutParams = cLayoutParams
            container.requestLayout()
        }
    }

}
