/*
 * Routes a tap on the language screen's back button to LanguageSelectionFragment.dismissFromClick,
 * which logs the back click and then dismisses the fragment.
 */
package app.language.select;

import android.view.View;

public final class BackButtonClickListener implements View.OnClickListener {
	public final LanguageSelectionFragment languageFragment;

	@Override
	public final void onClick(View view) {
		LanguageSelectionFragment.dismissFromClick(this.languageFragment);
	}

	public BackButtonClickListener(LanguageSelectionFragment fragment) {
		this.languageFragment = fragment;
	}
}
