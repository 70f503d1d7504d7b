/*
 * Accept-button action of the wallet agreement popup: logs the accept click, notifies the
 * agreement listener, then closes the dialog.
 */
package app.wallet.deposit;

import app.popup.actions.PopupDialogFragment;

import com.draviria.joyride.views.dialog.jrpopup.JRAction;

public final class AgreementAcceptAction implements JRAction {

  public final WalletAgreementDialog this$0;

  public final PopupDialogFragment $dialog;

  /**
   * Executes the action when corresponding button is clicked.
   */
  @Override
  public final void apply() {
    // Passing true logs the button name "Accept". The listener is notified after tracking and
    // before the dismiss.
    this.this$0.trackAgreementClick(true);
    this.this$0.influencerAgreementClickListener.invoke();
    this.$dialog.dismiss();
  }

  public AgreementAcceptAction(WalletAgreementDialog agreementDialog, PopupDialogFragment dialog) {
    super();
    this.this$0 = agreementDialog;
    this.$dialog = dialog;
  }
}
