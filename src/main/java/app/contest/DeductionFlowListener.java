/*
 * Forwards wallet deduction callbacks to the contest flow. A successful deduction request calls
 * restartFlow on the controller. A failed request shows the slot-unavailable popup for the held
 * contest. Opening the deposit dialog in the insufficient-balance path logs a low-balance click
 * using the held details and amount. Both flow-started callbacks are empty.
 */
package app.contest;

import com.draviria.joyride.contest.model.ContestDetails;
import com.draviria.joyride.wallet.helper.WalletDeductionFlowListener;
import com.draviria.joyride.wallet.model.WalletDeductionModel;

import app.util.Utils;
import kotlin.jvm.internal.Intrinsics;

import java.math.BigDecimal;

public final class DeductionFlowListener implements WalletDeductionFlowListener {
    public final ContestFlowHandler controller;
    public final ContestDetails details;
    public final BigDecimal amount;

    public DeductionFlowListener(ContestFlowHandler controller, ContestDetails details, BigDecimal amount) {
        this.controller = controller;
        this.details = details;
        this.amount = amount;
    }

    @Override
    public void onSufficientBalanceFlowStarted() {
    }

    @Override
    public void onSufficientBalanceDeductionConfirmation(WalletDeductionModel walletDeductionModel) {
        // The confirmation model is not used; the method only rejects null through the throwing
        // Kotlin check.
        if (walletDeductionModel == null) {
            Intrinsics.checkParameterIsNotNull(null, "walletDeductionModel");
            throw null;
        }
    }

    @Override
    public void onSufficientBalanceDeductionRequestSuccess() {
        controller.restartFlow();
    }

    @Override
    public void onSufficientBalanceDeductionRequestFailure() {
        controller.showSlotUnavailablePopup(details);
    }

    @Override
    public void onInsufficientBalanceFlowStarted() {
    }

    @Override
    public void onInsufficientBalanceDepositDialogOpened(boolean success) {
        // A true flag is logged as "dismiss" and false as "add_balance".
        String buttonName = success ? "dismiss" : "add_balance";
        // Analytics come from the provider returned by Utils.getProvider, and the event carries
        // the contest and amount captured at construction.
        Utils.getProvider("AppManager.getInstance()").analytics.trackLowBalancePopupClick(details, buttonName, amount);
    }
}
