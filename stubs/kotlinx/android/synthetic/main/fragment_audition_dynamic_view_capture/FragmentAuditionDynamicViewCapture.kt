// Stand-in for the Kotlin Android Extensions synthetic properties of layout fragment_audition_dynamic_view_capture (the plugin is not served here):
// each view of the layout that DynamicCameraFragment.kt uses, found by its id.
package kotlinx.android.synthetic.main.fragment_audition_dynamic_view_capture

import com.draviria.joyride.R

val androidx.fragment.app.Fragment.container_gameon: androidx.constraintlayout.widget.ConstraintLayout
    get() = requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.container_gameon)!!

val androidx.fragment.app.Fragment.container_video_audition: android.widget.FrameLayout
    get() = requireView().findViewById<android.widget.FrameLayout>(R.id.container_video_audition)!!

val androidx.fragment.app.Fragment.recorder: com.draviria.joyride.audition.audition_creation.view.customView.RecorderView
    get() = requireView().findViewById<com.draviria.joyride.audition.audition_creation.view.customView.RecorderView>(R.id.recorder)!!
