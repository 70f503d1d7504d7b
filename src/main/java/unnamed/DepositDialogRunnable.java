/*
 * Tells a WalletDeductionFlow's listener that the insufficient-balance deposit dialog opened. Id 0
 * shows the dialog itself and passes false. Id 1 only notifies the listener and passes true.
 */
package unnamed;

import app.wallet.deduction.WalletDeductionFlow;
import com.draviria.joyride.wallet.helper.WalletDeductionFlowListener;

public final class DepositDialogRunnable implements Runnable {
    public final int id;
    public final Object target;

    public DepositDialogRunnable(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0:
                // The dialog is shown before the listener is told, so the listener reacts to a
                // dialog that is already open. A missing listener is skipped without error.
                WalletDeductionFlow walletDeductionFlow = (WalletDeductionFlow) this.target;
                walletDeductionFlow.showDepositDialog();
                WalletDeductionFlowListener walletDeductionFlowListener = walletDeductionFlow.getWalletDeductionFlowListener();
                if (walletDeductionFlowListener != null) {
                    walletDeductionFlowListener.onInsufficientBalanceDepositDialogOpened(false);
                    return;
                }
                return;
            case 1:
                // No dialog is shown on this path; only the listener is notified, with true.
                WalletDeductionFlow walletDeductionFlow2 = (WalletDeductionFlow) this.target;
                WalletDeductionFlowListener walletDeductionFlowListener2 = walletDeductionFlow2.getWalletDeductionFlowListener();
                if (walletDeductionFlowListener2 != null) {
                    walletDeductionFlowListener2.onInsufficientBalanceDepositDialogOpened(true);
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
