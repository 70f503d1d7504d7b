/*
 * Click listener that simply dismisses the LanguageFragment given to its constructor, whichever
 * view it is attached to.
 */
package app.language.select;

import android.view.View;

public final class DismissReferralClickListener implements View.OnClickListener {
   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
   }

   public DismissReferralClickListener(LanguageFragment fragment) {
      this.dialog = fragment;
   }

   public final LanguageFragment dialog;
}
