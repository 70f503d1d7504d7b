// Stand-in for the Kotlin Android Extensions synthetic properties of layout item_audition_event_layout (the plugin is not served here):
// each view of the layout that AuditionAdapter.kt uses, found by its id.
package kotlinx.android.synthetic.main.item_audition_event_layout.view

import com.draviria.joyride.R

val android.view.View.arrow_create: android.view.View
    get() = findViewById<android.view.View>(R.id.arrow_create)!!

val android.view.View.displayName: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.displayName)!!

val android.view.View.group_audition_prize: androidx.constraintlayout.widget.Group
    get() = findViewById<androidx.constraintlayout.widget.Group>(R.id.group_audition_prize)!!

val android.view.View.group_featured: androidx.constraintlayout.widget.Group
    get() = findViewById<androidx.constraintlayout.widget.Group>(R.id.group_featured)!!

val android.view.View.pb_contests: androidx.constraintlayout.widget.ConstraintLayout  // com.draviria.joyride.contest.view.customview.SlotsProgressView once that class compiles
    get() = findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.pb_contests)!!

val android.view.View.rv_audition_entries: androidx.recyclerview.widget.RecyclerView
    get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_audition_entries)!!

val android.view.View.separator: android.view.View
    get() = findViewById<android.view.View>(R.id.separator)!!

val android.view.View.tv_audition_entry_count: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.tv_audition_entry_count)!!

val android.view.View.tv_audition_info: com.draviria.joyride.custom.TimerTextViewInDays
    get() = findViewById<com.draviria.joyride.custom.TimerTextViewInDays>(R.id.tv_audition_info)!!

val android.view.View.tv_auditions_entry_title: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.tv_auditions_entry_title)!!

val android.view.View.tv_create_audition: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.tv_create_audition)!!

val android.view.View.tv_no_auditions_message: android.view.View
    get() = findViewById<android.view.View>(R.id.tv_no_auditions_message)!!

val android.view.View.tv_prize_audition: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.tv_prize_audition)!!

val android.view.View.tv_see_more: com.draviria.joyride.localization.view.LocalizedTextView
    get() = findViewById<com.draviria.joyride.localization.view.LocalizedTextView>(R.id.tv_see_more)!!

val android.view.View.tv_top_prize_title: com.draviria.joyride.localization.view.LocalizedTextView
    get() = findViewById<com.draviria.joyride.localization.view.LocalizedTextView>(R.id.tv_top_prize_title)!!
