// Stand-in for the Kotlin Android Extensions synthetic properties of layout fragment_match_making_layout (the plugin is not served here):
// each view of the layout that MatchMakingFragment.kt uses, found by its id.
package kotlinx.android.synthetic.main.fragment_match_making_layout

import com.draviria.joyride.R

val androidx.fragment.app.Fragment.battle_nomatch_info: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.battle_nomatch_info)!!

val androidx.fragment.app.Fragment.battle_users_info: android.view.View  // com.draviria.joyride.battle.view.custom.BattleUsersInfoCustomView once that class compiles
    get() = requireView().findViewById<android.view.View>(R.id.battle_users_info)!!

val androidx.fragment.app.Fragment.battle_users_info_n_view: android.view.View  // com.draviria.joyride.battle.view.custom.matchmaking.BattleMatchMakingNUserView once that class compiles
    get() = requireView().findViewById<android.view.View>(R.id.battle_users_info_n_view)!!

val androidx.fragment.app.Fragment.btn_dismiss: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.btn_dismiss)!!

val androidx.fragment.app.Fragment.btn_try_again: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.btn_try_again)!!

val androidx.fragment.app.Fragment.container_img_game: androidx.cardview.widget.CardView
    get() = requireView().findViewById<androidx.cardview.widget.CardView>(R.id.container_img_game)!!

val androidx.fragment.app.Fragment.count_down_timer_view: android.widget.RelativeLayout  // com.draviria.joyride.game.gameshow.quizzo.QuizzoTimerView once that class compiles
    get() = requireView().findViewById<android.widget.RelativeLayout>(R.id.count_down_timer_view)!!

val androidx.fragment.app.Fragment.img_battle_type: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.img_battle_type)!!

val androidx.fragment.app.Fragment.match_error_view: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.match_error_view)!!

val androidx.fragment.app.Fragment.tv_match_making_error: com.draviria.joyride.localization.view.LocalizedTextView
    get() = requireView().findViewById<com.draviria.joyride.localization.view.LocalizedTextView>(R.id.tv_match_making_error)!!

val androidx.fragment.app.Fragment.tv_match_status: com.draviria.joyride.localization.view.LocalizedTextView
    get() = requireView().findViewById<com.draviria.joyride.localization.view.LocalizedTextView>(R.id.tv_match_status)!!
