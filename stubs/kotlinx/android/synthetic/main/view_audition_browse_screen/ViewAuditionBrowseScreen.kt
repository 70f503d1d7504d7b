// Stand-in for the Kotlin Android Extensions synthetic properties of layout view_audition_browse_screen (the plugin is not served here):
// each view of the layout that AuditionBrowseFragment.kt uses, found by its id.
package kotlinx.android.synthetic.main.view_audition_browse_screen

import com.draviria.joyride.R

val androidx.fragment.app.Fragment.arrow_create: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.arrow_create)!!

val androidx.fragment.app.Fragment.backButton: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.backButton)!!

val androidx.fragment.app.Fragment.btn_create_audition: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.btn_create_audition)!!

val androidx.fragment.app.Fragment.group_audition_prize: androidx.constraintlayout.widget.Group
    get() = requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.group_audition_prize)!!

val androidx.fragment.app.Fragment.group_featured: androidx.constraintlayout.widget.Group
    get() = requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.group_featured)!!

val androidx.fragment.app.Fragment.rv_auditions: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_auditions)!!

val androidx.fragment.app.Fragment.separator: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.separator)!!

val androidx.fragment.app.Fragment.shadow_featured: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.shadow_featured)!!

val androidx.fragment.app.Fragment.tv_audition_count: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.tv_audition_count)!!

val androidx.fragment.app.Fragment.tv_audition_count_title: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.tv_audition_count_title)!!

val androidx.fragment.app.Fragment.tv_audition_sub_title_timer: com.draviria.joyride.custom.TimerTextViewInDays
    get() = requireView().findViewById<com.draviria.joyride.custom.TimerTextViewInDays>(R.id.tv_audition_sub_title_timer)!!

val androidx.fragment.app.Fragment.tv_audition_title: com.draviria.joyride.audition.audition_view.view.AuditionTitleView
    get() = requireView().findViewById<com.draviria.joyride.audition.audition_view.view.AuditionTitleView>(R.id.tv_audition_title)!!

val androidx.fragment.app.Fragment.tv_no_auditions_message: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.tv_no_auditions_message)!!

val androidx.fragment.app.Fragment.tv_prize: com.draviria.joyride.localization.view.LocalizedTextView
    get() = requireView().findViewById<com.draviria.joyride.localization.view.LocalizedTextView>(R.id.tv_prize)!!

val androidx.fragment.app.Fragment.tv_prize_amount: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.tv_prize_amount)!!
