/*
 * Routes any click on its view to the dialog's cancel-and-dismiss path.
 */
package app.wallet.deposit.ui;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final AddMoneyDialogFragment owner;

    public DismissClickListener(AddMoneyDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View it) {
        this.owner.cancelAndDismiss();
    }
}
