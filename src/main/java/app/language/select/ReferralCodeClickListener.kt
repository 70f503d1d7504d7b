/*
 * Handles three taps on the referral code screen held in self, chosen by flag. Flag 0 shows the
 * next button's progress bar and submits the typed code through applyReferralCode. Flag 1 hides
 * the keyboard from the code field and calls trackAndDismiss. Flag 2 clears the field and resets
 * the clear icon, the error text and the done button. Other flags throw NullPointerException.
 */
package app.language.select

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar

import app.ViewIds
import app.language.select.ReferralCodeFragment

import com.draviria.joyride.JoyrideApplication
import com.draviria.joyride.R
import com.draviria.joyride.localization.view.LocalizedTextView

class ReferralCodeClickListener(val flag: Int, val self: Any?) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (flag) {
            0 -> {
                self as ReferralCodeFragment
                self.requireView().findViewById<ProgressBar>(ViewIds.pb_btn_next_referral_code).visibility = View.VISIBLE
                // The text is submitted exactly as typed, even when the field is empty.
                val referralCode = self.requireView().findViewById<EditText>(ViewIds.et_referral_code_settings).text.toString()
                self.applyReferralCode(referralCode)
            }
            1 -> {
                val inputMethodManager = JoyrideApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                self as ReferralCodeFragment
                // Hiding the keyboard needs the field's window token; requireView throws
                // IllegalStateException if the fragment has no view.
                inputMethodManager.hideSoftInputFromWindow(self.requireView().findViewById<EditText>(ViewIds.et_referral_code_settings).windowToken, 0)
                self.trackAndDismiss("3")
            }
            2 -> {
                self as ReferralCodeFragment
                val view = self.requireView()
                // The reset runs only while the clear icon is visible, so tapping the icon when it
                // is invisible changes nothing.
                if (view.findViewById<ImageView>(ViewIds.iv_close_referral_code).visibility == View.VISIBLE) {
                    self.requireView().findViewById<EditText>(ViewIds.et_referral_code_settings).setText("")
                    self.requireView().findViewById<ImageView>(ViewIds.iv_close_referral_code).visibility = View.INVISIBLE
                    self.requireView().findViewById<LocalizedTextView>(ViewIds.referral_code_error_message).visibility = View.INVISIBLE
                    // After clearing, done is made unclickable and painted with the grey stroke
                    // colour.
                    self.requireView().findViewById<LocalizedTextView>(ViewIds.tv_done).isClickable = false
                    self.requireView().findViewById<LocalizedTextView>(ViewIds.tv_done).setBackgroundColor(JoyrideApplication.getAppContext().resources.getColor(R.color.grey_stroke))
                }
            }
            else -> throw NullPointerException()
        }
    }
}
