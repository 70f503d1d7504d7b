// Stand-in for the Kotlin Android Extensions synthetic properties of layout layout_add_money_view (the plugin is not served here):
// each view of the layout that AddMoneyDialogFragment.kt uses, found by its id.
package kotlinx.android.synthetic.main.layout_add_money_view

import com.draviria.joyride.R

val androidx.fragment.app.Fragment.btn_close: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.btn_close)!!

val androidx.fragment.app.Fragment.btn_wallet_add: android.widget.TextView  // com.draviria.joyride.localization.view.LocalizedTextView once that class compiles
    get() = requireView().findViewById<android.widget.TextView>(R.id.btn_wallet_add)!!

val androidx.fragment.app.Fragment.et_deposit_input: com.google.android.material.textfield.TextInputEditText
    get() = requireView().findViewById<com.google.android.material.textfield.TextInputEditText>(R.id.et_deposit_input)!!

val androidx.fragment.app.Fragment.loader_overlay: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.loader_overlay)!!

val androidx.fragment.app.Fragment.loader_spinner: android.widget.ProgressBar
    get() = requireView().findViewById<android.widget.ProgressBar>(R.id.loader_spinner)!!

val androidx.fragment.app.Fragment.rv_wallet_suggestions: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_wallet_suggestions)!!

val androidx.fragment.app.Fragment.tv_wallet_balance: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.tv_wallet_balance)!!

val androidx.fragment.app.Fragment.tv_wallet_title: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.tv_wallet_title)!!
