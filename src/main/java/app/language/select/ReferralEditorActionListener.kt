/*
 * Handles the editor action on the referral code field. For one specific action id, it shows the
 * progress bar, passes the typed text to the fragment's applyReferralCode, and hides the soft
 * keyboard.
 */
package app.language.select

import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import app.ViewIds
import com.draviria.joyride.JoyrideApplication

class ReferralEditorActionListener(private val referralFragment: ReferralCodeFragment) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Any other action id returns false, so the text view's default handling still runs.
        if (actionId == 6) {
            this.referralFragment.requireView().findViewById<ProgressBar>(ViewIds.pb_btn_next_referral_code).visibility = 0
            val referralCode = this.referralFragment.requireView().findViewById<EditText>(ViewIds.et_referral_code_settings).text.toString()
            this.referralFragment.applyReferralCode(referralCode)
            val inputMethodManager = JoyrideApplication.instance.getSystemService("input_method") as InputMethodManager
            // The keyboard is hidden after the code has been handed to the fragment; the field's
            // window token tells the input method manager which window to hide it from.
            inputMethodManager.hideSoftInputFromWindow(this.referralFragment.requireView().findViewById<EditText>(ViewIds.et_referral_code_settings).windowToken, 0)
            return true
        }
        return false
    }
}
