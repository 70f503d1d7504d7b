/*
 * Makes the hardware back key on the language dialog act like its on-screen back button.
 */
package app.language.select;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
	public final LanguageSelectionFragment languageFragment;

	@Override
	public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			// The down and up events of back are both consumed, but dismissal runs only on the up
			// event, so one press dismisses once; other keys return false and fall through.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				LanguageSelectionFragment.dismissFromClick(this.languageFragment);
			}
			return true;
		}
	}

	public BackKeyListener(LanguageSelectionFragment fragment) {
		this.languageFragment = fragment;
	}
}
