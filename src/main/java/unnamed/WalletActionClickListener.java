/*
 * Forwards clicks on a TransactionHistoryFragment to its static helpers. Id 0 dismisses the
 * fragment with tracking, id 1 opens the deposit dialog, and any other id throws
 * NullPointerException.
 */
package unnamed;

import android.view.View;

import app.wallet.deposit.ui.TransactionHistoryFragment;

public final class WalletActionClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;

    public WalletActionClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                TransactionHistoryFragment.dismissWithTracking((TransactionHistoryFragment) this.target);
                return;
            case 1:
                TransactionHistoryFragment.showDepositDialogOf((TransactionHistoryFragment) this.target);
                return;
            default:
                throw null;
        }
    }
}
