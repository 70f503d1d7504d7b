// Stand-in for the Kotlin Android Extensions synthetic properties of layout layout_recyclerview_with_title (the plugin is not served here):
// each view of the layout that AuditionListFragment.kt uses, found by its id.
package kotlinx.android.synthetic.main.layout_recyclerview_with_title

import com.draviria.joyride.R

val androidx.fragment.app.Fragment.tv_header_title: android.widget.TextView  // com.draviria.joyride.localization.view.LocalizedTextView once that class compiles
    get() = requireView().findViewById<android.widget.TextView>(R.id.tv_header_title)!!
