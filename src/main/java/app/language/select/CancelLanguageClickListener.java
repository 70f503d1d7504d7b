/*
 * Handles the Cancel button of the language change confirmation popup by logging a Cancel click,
 * with the proposed locale as first detail and the fragment's current language as second.
 */
package app.language.select;

import android.view.View;

public final class CancelLanguageClickListener implements View.OnClickListener {
   public final LanguageSelectionFragment languageFragment;
   public final String locale;

   @Override
   public final void onClick(View view) {
      LanguageSelectionFragment fragment = this.languageFragment;
      fragment.trackConfirmationClick("Cancel", this.locale, fragment.currentLanguage);
   }

   public CancelLanguageClickListener(LanguageSelectionFragment fragment, String locale) {
      this.languageFragment = fragment;
      this.locale = locale;
   }
}
