// Stand-in for the Kotlin Android Extensions synthetic properties of layout view_contest_details (the plugin is not served here):
// each view of the layout that ContestDetailsFragment.kt uses, found by its id.
package kotlinx.android.synthetic.main.view_contest_details

import com.draviria.joyride.R

val androidx.fragment.app.Fragment.backButton: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.backButton)!!

val androidx.fragment.app.Fragment.divider: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.divider)!!

val androidx.fragment.app.Fragment.headings: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.headings)!!

val androidx.fragment.app.Fragment.iv_contest_rewards_icon: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_contest_rewards_icon)!!

val androidx.fragment.app.Fragment.iv_lock: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.iv_lock)!!

val androidx.fragment.app.Fragment.iv_timer_icon: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_timer_icon)!!

val androidx.fragment.app.Fragment.leaderboard_data: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.leaderboard_data)!!

val androidx.fragment.app.Fragment.loader_overlay: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.loader_overlay)!!

val androidx.fragment.app.Fragment.loader_spinner: android.widget.ProgressBar
    get() = requireView().findViewById<android.widget.ProgressBar>(R.id.loader_spinner)!!

val androidx.fragment.app.Fragment.lock_overlay: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.lock_overlay)!!

val androidx.fragment.app.Fragment.tab_layout: com.google.android.material.tabs.TabLayout
    get() = requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout)!!

val androidx.fragment.app.Fragment.tv_contest_enter: com.draviria.joyride.localization.view.LocalizedTextView
    get() = requireView().findViewById<com.draviria.joyride.localization.view.LocalizedTextView>(R.id.tv_contest_enter)!!

val androidx.fragment.app.Fragment.tv_contest_rewards: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.tv_contest_rewards)!!

val androidx.fragment.app.Fragment.tv_contest_rewards_subtitle: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.tv_contest_rewards_subtitle)!!

val androidx.fragment.app.Fragment.tv_contest_timer: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.tv_contest_timer)!!

val androidx.fragment.app.Fragment.tv_contest_title: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.tv_contest_title)!!

val androidx.fragment.app.Fragment.tv_entries: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.tv_entries)!!

val androidx.fragment.app.Fragment.tv_entries_layout: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.tv_entries_layout)!!

val androidx.fragment.app.Fragment.tv_lock: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.tv_lock)!!

val androidx.fragment.app.Fragment.user_leaderboard: com.draviria.joyride.contest.view.customview.ContestLeaderBoardInfoView
    get() = requireView().findViewById<com.draviria.joyride.contest.view.customview.ContestLeaderBoardInfoView>(R.id.user_leaderboard)!!

val androidx.fragment.app.Fragment.view_contest_details_rewards: com.draviria.joyride.contest.view.customview.ContestDetailsRewardsView
    get() = requireView().findViewById<com.draviria.joyride.contest.view.customview.ContestDetailsRewardsView>(R.id.view_contest_details_rewards)!!
