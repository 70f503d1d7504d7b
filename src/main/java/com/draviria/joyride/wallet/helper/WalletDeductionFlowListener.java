/*
 * Callbacks for each stage of a wallet deduction: a sufficient-balance path through confirmation
 * to request success or failure, and an insufficient-balance path ending in a deposit dialog.
 */
package com.draviria.joyride.wallet.helper;

import com.draviria.joyride.wallet.model.WalletDeductionModel;

public interface WalletDeductionFlowListener {
    void onSufficientBalanceFlowStarted();
    void onSufficientBalanceDeductionConfirmation(WalletDeductionModel walletDeductionModel);
    void onSufficientBalanceDeductionRequestSuccess();
    void onSufficientBalanceDeductionRequestFailure();
    void onInsufficientBalanceFlowStarted();
    void onInsufficientBalanceDepositDialogOpened(boolean isConditionCheckSuccess);
}
