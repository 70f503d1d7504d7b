// Stand-in for the Kotlin Android Extensions synthetic properties of layout layout_user_profile_fragment (the plugin is not served here):
// each view of the layout that UserProfileFragment.kt uses, found by its id. As the plugin's, the views that
// the fragment reaches with ?. are null once the fragment has no view (a late answer after a dismiss).
package kotlinx.android.synthetic.main.layout_user_profile_fragment

import com.draviria.joyride.R

val androidx.fragment.app.Fragment.auditions_entries: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.auditions_entries)!!

val androidx.fragment.app.Fragment.backButton: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.backButton)!!

val androidx.fragment.app.Fragment.more_profile: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.more_profile)!!

val androidx.fragment.app.Fragment.profile_action: com.draviria.joyride.profilepopup.fullscreenprofile.view.customview.BaseProfileActionView?
    get() = view?.findViewById<com.draviria.joyride.profilepopup.fullscreenprofile.view.customview.BaseProfileActionView>(R.id.profile_action)

val androidx.fragment.app.Fragment.profile_top_view: com.draviria.joyride.profilepopup.fullscreenprofile.view.customview.BaseProfileTopView?
    get() = view?.findViewById<com.draviria.joyride.profilepopup.fullscreenprofile.view.customview.BaseProfileTopView>(R.id.profile_top_view)

val androidx.fragment.app.Fragment.ratings_view: com.draviria.joyride.profilepopup.SocialWinWithRatingView?
    get() = view?.findViewById<com.draviria.joyride.profilepopup.SocialWinWithRatingView>(R.id.ratings_view)

val androidx.fragment.app.Fragment.tv_user_title: android.widget.TextView?
    get() = view?.findViewById<android.widget.TextView>(R.id.tv_user_title)
