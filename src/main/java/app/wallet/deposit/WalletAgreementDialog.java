/*
 * Holds what the wallet agreement popup needs: a weak reference to the activity, a listener for
 * accepting the agreement and a listener for dismissing it. AgreementAcceptAction and
 * AgreementDismissAction call these listeners when their buttons are used. trackAgreementClick
 * posts the click to the default EventBus as a generic click event.
 */
package app.wallet.deposit;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import kotlin.jvm.functions.Function0;

import app.util.Utils;
import org.greenrobot.eventbus.EventBus;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Wallet Agreement Dialog
 */
public final class WalletAgreementDialog {

  /**
   * Weak, so this holder does not keep the activity alive; get() can return null once the activity
   * is collected.
   */
  public WeakReference<AppCompatActivity> activityRef;

  /**
   * Called by AgreementAcceptAction after the click is tracked and before the dialog is dismissed.
   */
  public final Function0<Unit> influencerAgreementClickListener;

  /**
   * Called by AgreementDismissAction without any tracking.
   */
  public final Function0<Unit> dismissButtonClickListener;

  public WalletAgreementDialog(AppCompatActivity activity,
      Function0<Unit> influencerAgreementClickListener, Function0<Unit> dismissButtonClickListener) {
    // All three arguments are required. A null fails here, before any field is set.
    if (activity == null) {
      Intrinsics.checkParameterIsNotNull(null, "activity");
      throw null;
    }
    if (influencerAgreementClickListener == null) {
      Intrinsics.checkParameterIsNotNull(null, "influencerAgreementClickListener");
      throw null;
    }
    if (dismissButtonClickListener == null) {
      Intrinsics.checkParameterIsNotNull(null, "dismissButtonClickListener");
      throw null;
    }

    this.influencerAgreementClickListener = influencerAgreementClickListener;
    this.dismissButtonClickListener = dismissButtonClickListener;

    this.activityRef = new WeakReference<>(activity);
  }

  /**
   * logs analytics for an agreement button click
   */
  public final void trackAgreementClick(boolean isAccept) {
      HashMap<String, String> params = Utils.newHashMapTwo("viewName", "wallet_agreement");
      // true gives "Accept" and false gives "Reject"; the shown accept action passes true.
      params.put("buttonName", isAccept? "Accept" : "Reject");
      Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", params, EventBus.getDefault());
  }

}
