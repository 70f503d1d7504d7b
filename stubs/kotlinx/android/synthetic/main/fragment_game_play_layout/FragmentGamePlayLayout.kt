// Stand-in for the Kotlin Android Extensions synthetic properties of layout fragment_game_play_layout (the plugin is not served here):
// each view of the layout that BattleGameFragment.kt uses, found by its id.
package kotlinx.android.synthetic.main.fragment_game_play_layout

import com.draviria.joyride.R

val androidx.fragment.app.Fragment.btn_mic: android.widget.ImageButton
    get() = requireView().findViewById<android.widget.ImageButton>(R.id.btn_mic)!!

val androidx.fragment.app.Fragment.btn_sound: android.widget.ImageButton
    get() = requireView().findViewById<android.widget.ImageButton>(R.id.btn_sound)!!

val androidx.fragment.app.Fragment.connection_status_view: com.draviria.joyride.battle.view.custom.BattleConnectionStatusView
    get() = requireView().findViewById<com.draviria.joyride.battle.view.custom.BattleConnectionStatusView>(R.id.connection_status_view)!!

val androidx.fragment.app.Fragment.count_down_timer_view: com.draviria.joyride.game.gameshow.tcrushbutton.views.TcBFreezeCountdownView
    get() = requireView().findViewById<com.draviria.joyride.game.gameshow.tcrushbutton.views.TcBFreezeCountdownView>(R.id.count_down_timer_view)!!

val androidx.fragment.app.Fragment.game_unity_view: android.widget.FrameLayout
    get() = requireView().findViewById<android.widget.FrameLayout>(R.id.game_unity_view)!!

val androidx.fragment.app.Fragment.img_back_button: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.img_back_button)!!

val androidx.fragment.app.Fragment.overlay_webview: android.webkit.WebView
    get() = requireView().findViewById<android.webkit.WebView>(R.id.overlay_webview)!!

val androidx.fragment.app.Fragment.progress_result: android.widget.ProgressBar
    get() = requireView().findViewById<android.widget.ProgressBar>(R.id.progress_result)!!

val androidx.fragment.app.Fragment.pvp_game_loader: com.draviria.joyride.battle.view.custom.matchmaking.MatchMakingSuccessView
    get() = requireView().findViewById<com.draviria.joyride.battle.view.custom.matchmaking.MatchMakingSuccessView>(R.id.pvp_game_loader)!!

val androidx.fragment.app.Fragment.round_timer_view: com.draviria.joyride.custom.GameLifeView
    get() = requireView().findViewById<com.draviria.joyride.custom.GameLifeView>(R.id.round_timer_view)!!

val androidx.fragment.app.Fragment.tv_status_msg: com.draviria.joyride.localization.view.LocalizedTextView
    get() = requireView().findViewById<com.draviria.joyride.localization.view.LocalizedTextView>(R.id.tv_status_msg)!!

val androidx.fragment.app.Fragment.users_score_view: com.draviria.joyride.battle.view.custom.battlegameplay.BattleGameScoreView
    get() = requireView().findViewById<com.draviria.joyride.battle.view.custom.battlegameplay.BattleGameScoreView>(R.id.users_score_view)!!

val androidx.fragment.app.Fragment.view_result: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.view_result)!!
