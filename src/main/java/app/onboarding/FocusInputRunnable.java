/*
 * Moves focus to the held input view, then asks its input method manager to show the soft keyboard
 * implicitly. The phone screen posts it with a delay after the hint picker is dismissed.
 */
package app.onboarding;

import android.view.inputmethod.InputMethodManager;

public class FocusInputRunnable implements Runnable {

    public final PhoneNumberFragment.InputHolder holder;

    public FocusInputRunnable(final PhoneNumberFragment.InputHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.view.requestFocus();
        holder.inputMethodManager.showSoftInput(holder.view, InputMethodManager.SHOW_IMPLICIT);
    }

}
