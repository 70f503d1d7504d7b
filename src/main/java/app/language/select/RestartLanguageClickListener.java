package app.language.select;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import localization.LocaleManager;

public final class RestartLanguageClickListener implements View.OnClickListener {
   public final LanguageSelectionFragment languageFragment;
   public final String locale;

   /**
    * Logs the Restart tap, saves the new language and starts the app again from its launcher
    * screen so every screen is built in that language.
    */
   @Override
   public final void onClick(View view) {
      LanguageSelectionFragment fragment = this.languageFragment;
      fragment.trackConfirmationClick("Restart", this.locale, fragment.currentLanguage);
      LocaleManager.instance.setSelectedLanguage(this.locale);
      FragmentActivity activity = fragment.getActivity();
      if (activity == null) {
         return;
      }
      Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
      if (intent != null) {
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
         activity.startActivity(intent);
      }
      activity.finish();
   }

   public RestartLanguageClickListener(LanguageSelectionFragment fragment, String locale) {
      this.languageFragment = fragment;
      this.locale = locale;
   }
}
