/*
 * Updates the referral code screen once a code check has finished, branching on the fragment's
 * referralApplied flag. On success it swaps the progress spinner for a tick, shows a grey
 * confirmation message, disables the done button and, two seconds later, posts SettingsReload and
 * dismisses the fragment if it is still visible. On failure it swaps the spinner for a close icon
 * and shows an invalid code message; ReferralCodeTextWatcher hides these again when the user edits
 * the code.
 */
package app.language.select;

import android.view.View;
import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.R;
import com.draviria.joyride.localization.view.LocalizedTextView;

import app.ViewIds;
import app.adjust.request.Notification.SettingsReload;

import kotlin.jvm.internal.Intrinsics;

public final class ReferralCodeResultRunnable implements Runnable {
   @Override
   public final void run() {
      ReferralCodeFragment fragment = this.referralFragment;
      // Must run on a thread with a Looper, such as the main thread, since it touches views and
      // the no-argument Handler below binds to the current thread's Looper.
      if (fragment.referralApplied) {
         ((ProgressBar)fragment.findViewCached(ViewIds.pb_btn_next_referral_code)).setVisibility(View.INVISIBLE);
         ((ImageView)this.referralFragment.findViewCached(ViewIds.iv_tick_referral_code)).setVisibility(View.VISIBLE);
         ((LocalizedTextView)this.referralFragment.findViewCached(ViewIds.referral_code_error_message)).setLvIdentifier("SettingsScreen_ProfileAddReferralCode_ThatWorked_Label");
         ((LocalizedTextView)this.referralFragment.findViewCached(ViewIds.referral_code_error_message)).setText(R.string.worked);
         ((LocalizedTextView)this.referralFragment.findViewCached(ViewIds.referral_code_error_message)).setVisibility(View.VISIBLE);
         TextView messageView = (LocalizedTextView)this.referralFragment.findViewCached(ViewIds.referral_code_error_message);
         Context appContext = JoyrideApplication.appContext;
         Intrinsics.checkExpressionValueIsNotNull(appContext, "JoyrideApplication.getAppContext()");
         messageView.setTextColor(appContext.getResources().getColor(R.color.grey_stroke));
         ((LocalizedTextView)this.referralFragment.findViewCached(ViewIds.tv_done)).setClickable(false);
         // Done is made non-clickable and painted grey in both branches, so it cannot be tapped
         // again until ReferralCodeTextWatcher re-enables it on the next edit.
         TextView doneView = (LocalizedTextView)this.referralFragment.findViewCached(ViewIds.tv_done);
         Context appContext2 = JoyrideApplication.appContext;
         Intrinsics.checkExpressionValueIsNotNull(appContext2, "JoyrideApplication.getAppContext()");
         doneView.setBackgroundColor(appContext2.getResources().getColor(R.color.grey_stroke));
         (new Handler()).postDelayed(new Runnable() {
            @Override
            public final void run() {
               // SettingsReload is posted even if the fragment was closed during the delay; only
               // the dismissal depends on visibility.
               org.greenrobot.eventbus.EventBus.getDefault().post(new SettingsReload());
               if (referralFragment.isVisible()) {
                  // The isVisible check avoids dismissing a fragment the user already left; "1" is
                  // passed through as the dismissal source.
                  ReferralCodeFragment.dismissWithSource(referralFragment, "1");
               }

            }
         }, 2000L);
      } else {
         ((ProgressBar)fragment.findViewCached(ViewIds.pb_btn_next_referral_code)).setVisibility(View.INVISIBLE);
         ((ImageView)this.referralFragment.findViewCached(ViewIds.iv_close_referral_code)).setVisibility(View.VISIBLE);
         ((LocalizedTextView)this.referralFragment.findViewCached(ViewIds.referral_code_error_message)).setLvIdentifier("SettingsScreen_ProfileAddReferralCode_InvalidReferralCode_Label");
         ((LocalizedTextView)this.referralFragment.findViewCached(ViewIds.referral_code_error_message)).setText(R.string.invalid_referral);
         ((LocalizedTextView)this.referralFragment.findViewCached(ViewIds.referral_code_error_message)).setVisibility(View.VISIBLE);
         ((LocalizedTextView)this.referralFragment.findViewCached(ViewIds.tv_done)).setClickable(false);
         // On failure the fragment stays open, so the user can edit the code and try again.
         TextView doneView = (LocalizedTextView)this.referralFragment.findViewCached(ViewIds.tv_done);
         Context appContext = JoyrideApplication.appContext;
         Intrinsics.checkExpressionValueIsNotNull(appContext, "JoyrideApplication.getAppContext()");
         doneView.setBackgroundColor(appContext.getResources().getColor(R.color.grey_stroke));
      }
   }

   public ReferralCodeResultRunnable(ReferralCodeFragment fragment) {
      this.referralFragment = fragment;
   }

   public final ReferralCodeFragment referralFragment;
}
