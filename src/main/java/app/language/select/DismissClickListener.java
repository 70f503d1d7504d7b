/*
 * Dismisses the FaqFragment passed in when the tapped view is clicked; FaqFragment.onViewCreated
 * installs it on the FAQ back button.
 */
package app.language.select;

import android.view.View;

public final class DismissClickListener implements android.view.View.OnClickListener {
   public final FaqFragment faqFragment;

   public DismissClickListener(FaqFragment outer) {
      super();
      this.faqFragment = outer;
   }

   @Override
   public final void onClick(View view) {
      this.faqFragment.dismiss();
   }
}
