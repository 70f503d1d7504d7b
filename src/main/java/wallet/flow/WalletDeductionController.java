/*
 * Wraps a single WalletDeductionFlow and passes each call straight through to it, adding null
 * checks on some arguments. startDeduction hands the flow a model and a listener, and
 * clearCallbacks later sets both back to null on the same flow. attachActivity and showWallet both
 * show the flow's transaction dialog. getCurrency, getWalletAmountText and getTrackingName all
 * return the flow's wallet balance text.
 */
package wallet.flow;

import androidx.appcompat.app.AppCompatActivity;

import com.draviria.joyride.wallet.helper.WalletDeductionFlowListener;
import com.draviria.joyride.wallet.model.WalletDeductionModel;

import app.wallet.deduction.WalletDeductionFlow;

import kotlin.jvm.internal.Intrinsics;

public final class WalletDeductionController {
    public WalletDeductionFlow deductionFlow = new WalletDeductionFlow();
    public WalletAnalytics analytics = new WalletAnalytics();

    public final void startDeduction(WalletDeductionModel walletDeductionModel, WalletDeductionFlowListener walletDeductionFlowListener) {
        if (walletDeductionModel == null) {
            Intrinsics.checkParameterIsNotNull(null, "walletDeductionModel");
            throw null;
        }
        if (walletDeductionFlowListener == null) {
            Intrinsics.checkParameterIsNotNull(null, "walletDeductionFlowListener");
            throw null;
        }
        this.deductionFlow.startDeductionFlow(walletDeductionModel, walletDeductionFlowListener);
    }

    /**
     * The wallet is shown when the flow would show its wallet breakdown.
     */
    public final boolean isWalletEnabled() {
        return this.deductionFlow.shouldShowWalletBreakdown();
    }

    /**
     * Sets the model and listener passed in by startDeduction back to null, so the flow no longer
     * references them.
     */
    public final void clearCallbacks() {
        WalletDeductionFlow deductionFlow = this.deductionFlow;
        deductionFlow.setWalletDeductionModel(null);
        deductionFlow.setWalletDeductionFlowListener(null);
    }

    /**
     * Makes the same call as showWallet, but only this method rejects a null activity.
     */
    public final void attachActivity(AppCompatActivity appCompatActivity) {
        if (appCompatActivity == null) {
            Intrinsics.checkParameterIsNotNull(null, "activity");
            throw null;
        }
        this.deductionFlow.showTransactionDialog(appCompatActivity);
    }

    /**
     * Returns the flow's currency drawable id for the code, passing the flag as the second
     * argument. getCurrencyIconRes makes the same call without the null check.
     */
    public final int getCurrencyBalance(String currencyCode, final boolean isCurrencyTrimmed) {
        if (currencyCode == null) {
            Intrinsics.checkParameterIsNotNull(null, "currencyCode");
            throw null;
        }
        return this.deductionFlow.getCurrencyDrawable(currencyCode, isCurrencyTrimmed);
    }

    public final String getCurrency() {
        return this.deductionFlow.getWalletBalanceText();
    }

    public final String getWalletAmountText() {
        return this.deductionFlow.getWalletBalanceText();
    }

    /**
     * The balance text the wallet analytics events carry.
     */
    public final String getTrackingName() {
        return this.deductionFlow.getWalletBalanceText();
    }

    public final int getCurrencyIconRes(String currencyCode, boolean isIconColored) {
        return this.deductionFlow.getCurrencyDrawable(currencyCode, isIconColored);
    }

    public final void showWallet(AppCompatActivity activity) {
        this.deductionFlow.showTransactionDialog(activity);
    }
}
