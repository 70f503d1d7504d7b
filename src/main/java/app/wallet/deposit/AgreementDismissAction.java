/*
 * Zero-argument function that forwards to the wallet agreement dialog's dismiss listener and
 * returns Unit.
 */
package app.wallet.deposit;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class AgreementDismissAction extends Lambda<Unit> implements Function0<Unit> {

  public final WalletAgreementDialog this$0;

  @Override public Unit invoke() {
    // Only the listener is called here; unlike the accept path, no click is tracked.
    this.this$0.dismissButtonClickListener.invoke();
    return Unit.INSTANCE;
  }

  public AgreementDismissAction(WalletAgreementDialog agreementDialog) {
    super(0);
    this.this$0 = agreementDialog;
  }
}
