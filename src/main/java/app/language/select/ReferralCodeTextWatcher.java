/*
 * Keeps the referral code screen's done button in step with the input field: each edit clears any
 * result message and close icon left by ReferralCodeResultRunnable, then enables the done button
 * in pink when the field has text and disables it in grey when empty. Only onTextChanged acts; the
 * other callbacks just require a non-null argument.
 */
package app.language.select;

import android.view.View;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.R;
import com.draviria.joyride.localization.view.LocalizedTextView;

import app.ViewIds;

import kotlin.jvm.internal.Intrinsics;

public final class ReferralCodeTextWatcher implements TextWatcher {
   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      Intrinsics.checkParameterIsNotNull(s, "s");
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Runs on each change, so a code just marked invalid loses its message and close icon as
      // soon as the user types.
      Intrinsics.checkParameterIsNotNull(s, "s");
      ((LocalizedTextView)this.referralFragment.findViewCached(ViewIds.referral_code_error_message)).setText("");
      ((LocalizedTextView)this.referralFragment.findViewCached(ViewIds.referral_code_error_message)).setVisibility(View.INVISIBLE);
      ((ImageView)this.referralFragment.findViewCached(ViewIds.iv_close_referral_code)).setVisibility(View.INVISIBLE);
      // Emptiness is read from the EditText itself rather than from s. E.g. typing "A" into an
      // empty field gives length 1, so done turns pink and clickable; deleting it back to "" greys
      // and disables done again.
      EditText codeInput = (EditText)this.referralFragment.findViewCached(ViewIds.et_referral_code_settings);
      Intrinsics.checkExpressionValueIsNotNull(codeInput, "et_referral_code_settings");
      boolean isEmpty;
      if (codeInput.getText().toString().length() == 0) {
         isEmpty = true;
      } else {
         isEmpty = false;
      }

      if (!isEmpty) {
         TextView doneView = (LocalizedTextView)this.referralFragment.findViewCached(ViewIds.tv_done);
         Context appContext = JoyrideApplication.appContext;
         Intrinsics.checkExpressionValueIsNotNull(appContext, "JoyrideApplication.getAppContext()");
         doneView.setBackgroundColor(appContext.getResources().getColor(R.color.strongPink));
         ((LocalizedTextView)this.referralFragment.findViewCached(ViewIds.tv_done)).setClickable(true);
      } else {
         TextView doneView = (LocalizedTextView)this.referralFragment.findViewCached(ViewIds.tv_done);
         Context appContext = JoyrideApplication.appContext;
         Intrinsics.checkExpressionValueIsNotNull(appContext, "JoyrideApplication.getAppContext()");
         doneView.setBackgroundColor(appContext.getResources().getColor(R.color.grey_stroke));
         ((LocalizedTextView)this.referralFragment.findViewCached(ViewIds.tv_done)).setClickable(false);
      }
   }

   @Override
   public void afterTextChanged(Editable s) {
      Intrinsics.checkParameterIsNotNull(s, "s");
   }

   public ReferralCodeTextWatcher(ReferralCodeFragment fragment) {
      this.referralFragment = fragment;
   }

   public final ReferralCodeFragment referralFragment;
}
