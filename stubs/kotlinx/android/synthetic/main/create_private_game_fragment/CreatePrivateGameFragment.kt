// Stand-in for the Kotlin Android Extensions synthetic properties of layout create_private_game_fragment (the plugin is not served here):
// each view of the layout that GarreVoCreateFragment.kt uses, found by its id.
package kotlinx.android.synthetic.main.create_private_game_fragment

import com.draviria.joyride.R

val androidx.fragment.app.Fragment.battle_status_view: com.draviria.joyride.battle.view.custom.BattleStatusView
    get() = requireView().findViewById<com.draviria.joyride.battle.view.custom.BattleStatusView>(R.id.battle_status_view)!!

val androidx.fragment.app.Fragment.border_view: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.border_view)!!

val androidx.fragment.app.Fragment.btn_dismiss: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.btn_dismiss)!!

val androidx.fragment.app.Fragment.code_view: com.draviria.joyride.custom.CodeView
    get() = requireView().findViewById<com.draviria.joyride.custom.CodeView>(R.id.code_view)!!

val androidx.fragment.app.Fragment.create_game_button: com.draviria.joyride.localization.view.LocalizedTextView
    get() = requireView().findViewById<com.draviria.joyride.localization.view.LocalizedTextView>(R.id.create_game_button)!!

val androidx.fragment.app.Fragment.create_view: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.create_view)!!

val androidx.fragment.app.Fragment.error_label: com.draviria.joyride.localization.view.LocalizedTextView
    get() = requireView().findViewById<com.draviria.joyride.localization.view.LocalizedTextView>(R.id.error_label)!!

val androidx.fragment.app.Fragment.error_view: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.error_view)!!

val androidx.fragment.app.Fragment.img_battle_type: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.img_battle_type)!!

val androidx.fragment.app.Fragment.join_label: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.join_label)!!

val androidx.fragment.app.Fragment.match_making_view: com.draviria.joyride.battle.view.custom.matchmaking.BattleMatchMakingNUserView
    get() = requireView().findViewById<com.draviria.joyride.battle.view.custom.matchmaking.BattleMatchMakingNUserView>(R.id.match_making_view)!!

val androidx.fragment.app.Fragment.next_button: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.next_button)!!

val androidx.fragment.app.Fragment.next_image: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.next_image)!!

val androidx.fragment.app.Fragment.next_pb: android.widget.ProgressBar
    get() = requireView().findViewById<android.widget.ProgressBar>(R.id.next_pb)!!

val androidx.fragment.app.Fragment.no_result_label: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.no_result_label)!!

val androidx.fragment.app.Fragment.notify_button: android.widget.LinearLayout
    get() = requireView().findViewById<android.widget.LinearLayout>(R.id.notify_button)!!

val androidx.fragment.app.Fragment.notify_button_label: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.notify_button_label)!!

val androidx.fragment.app.Fragment.online_label: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.online_label)!!

val androidx.fragment.app.Fragment.private_instructions: com.draviria.joyride.battle.view.custom.BattleViewFlipper
    get() = requireView().findViewById<com.draviria.joyride.battle.view.custom.BattleViewFlipper>(R.id.private_instructions)!!

val androidx.fragment.app.Fragment.pvt_mm_status: com.draviria.joyride.localization.view.LocalizedTextView
    get() = requireView().findViewById<com.draviria.joyride.localization.view.LocalizedTextView>(R.id.pvt_mm_status)!!

val androidx.fragment.app.Fragment.room_name_label: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.room_name_label)!!

val androidx.fragment.app.Fragment.share_button: com.draviria.joyride.localization.view.LocalizedTextView
    get() = requireView().findViewById<com.draviria.joyride.localization.view.LocalizedTextView>(R.id.share_button)!!

val androidx.fragment.app.Fragment.start_button: com.draviria.joyride.localization.view.LocalizedTextView
    get() = requireView().findViewById<com.draviria.joyride.localization.view.LocalizedTextView>(R.id.start_button)!!

val androidx.fragment.app.Fragment.waiting_view: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.waiting_view)!!
