/*
 * Deduction is run only when the model asks for automatic handling, but the listener is told of
 * the confirmation in both cases. The listener is read from the owner at run time and is skipped
 * when null.
 */
package app.wallet.deduction;

import com.draviria.joyride.wallet.helper.WalletDeductionFlowListener;
import com.draviria.joyride.wallet.model.WalletDeductionModel;

/**
 * Runs the automatic deduction when requested and confirms the deduction to the flow's listener.
 */
public final class AutoDeductionRunnable implements Runnable {
    public final WalletDeductionModel walletDeductionModel;
    public final WalletDeductionFlow owner;

    @Override
    public final void run() {
        if (this.walletDeductionModel.getShouldHandleAutoDeductionFlow()) {
            // Happens before the listener call, so the listener sees the state after the
            // deduction.
            this.owner.deductWalletBalance(this.walletDeductionModel);
        }

        WalletDeductionFlowListener listener = this.owner.getWalletDeductionFlowListener();
        if (listener != null) {
            listener.onSufficientBalanceDeductionConfirmation(this.walletDeductionModel);
        }

    }

    public AutoDeductionRunnable(WalletDeductionFlow owner, WalletDeductionModel walletDeductionModel) {
        this.owner = owner;
        this.walletDeductionModel = walletDeductionModel;
    }
}
