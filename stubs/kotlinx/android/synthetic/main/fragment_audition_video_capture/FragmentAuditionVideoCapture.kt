// Stand-in for the Kotlin Android Extensions synthetic properties of layout fragment_audition_video_capture (the plugin is not served here):
// each view of the layout that VideoCameraFragment.kt uses, found by its id.
package kotlinx.android.synthetic.main.fragment_audition_video_capture

import com.draviria.joyride.R

val androidx.fragment.app.Fragment.btn_refresh: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.btn_refresh)!!

val androidx.fragment.app.Fragment.container_video_audition: android.view.ViewGroup
    get() = requireView().findViewById<android.view.ViewGroup>(R.id.container_video_audition)!!

val androidx.fragment.app.Fragment.player_view: com.draviria.joyride.views.exoplayer.ExoPlayerCustomView
    get() = requireView().findViewById<com.draviria.joyride.views.exoplayer.ExoPlayerCustomView>(R.id.player_view)!!

val androidx.fragment.app.Fragment.recorder: com.draviria.joyride.audition.audition_creation.view.customView.RecorderView
    get() = requireView().findViewById<com.draviria.joyride.audition.audition_creation.view.customView.RecorderView>(R.id.recorder)!!
