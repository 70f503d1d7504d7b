// Stand-in for the Kotlin Android Extensions synthetic properties of layout fragment_match_making_layout (the plugin is not served here):
// each view of the layout that MatchMakingFragment.kt uses, found by its id.
package kotlinx.android.synthetic.main.fragment_match_making_layout

import com.draviria.joyride.R

val androidx.fragment.app.Fragment.battle_nomatch_info: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.battle_nomatch_info)!!

val androidx.fragment.app.Fragment.battle_users_info: com.draviria.joyride.battle.view.custom.BattleUsersInfoCustomView
    get() = requireView().findViewById<com.draviria.joyride.battle.view.custom.BattleUsersInfoCustomView>(R.id.battle_users_info)!!

val androidx.fragment.app.Fragment.battle_users_info_n_view: com.draviria.joyride.battle.view.custom.matchmaking.BattleMatchMakingNUserView
    get() = requireView().findViewById<com.draviria.joyride.battle.view.custom.matchmaking.BattleMatchMakingNUserView>(R.id.battle_users_info_n_view)!!

val androidx.fragment.app.Fragment.btn_dismiss: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.btn_dismiss)!!

val androidx.fragment.app.Fragment.btn_try_again: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.btn_try_again)!!

val androidx.fragment.app.Fragment.container_img_game: androidx.cardview.widget.CardView
    get() = requireView().findViewById<androidx.cardview.widget.CardView>(R.id.container_img_game)!!

val androidx.fragment.app.Fragment.count_down_timer_view: com.draviria.joyride.game.gameshow.quizzo.QuizzoTimerView
    get() = requireView().findViewById<com.draviria.joyride.game.gameshow.quizzo.QuizzoTimerView>(R.id.count_down_timer_view)!!

val androidx.fragment.app.Fragment.img_battle_type: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.img_battle_type)!!

val androidx.fragment.app.Fragment.match_error_view: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.match_error_view)!!

val androidx.fragment.app.Fragment.tv_match_making_error: com.draviria.joyride.localization.view.LocalizedTextView
    get() = requireView().findViewById<com.draviria.joyride.localization.view.LocalizedTextView>(R.id.tv_match_making_error)!!

val androidx.fragment.app.Fragment.tv_match_status: com.draviria.joyride.localization.view.LocalizedTextView
    get() = requireView().findViewById<com.draviria.joyride.localization.view.LocalizedTextView>(R.id.tv_match_status)!!
