/*
 * Handles wallet deduction callbacks for a battle by calling back into its BattleFlowHandler. Only
 * two callbacks act. The low-balance deposit dialog logs a button click to the battle's analytics
 * handler. A confirmed deduction either closes an expired battle with a popup, or prepares entry
 * info and moves the flow to its next step. The other four callbacks are empty.
 */
package app.battle.analytics;

import androidx.appcompat.app.AppCompatActivity;

import com.draviria.joyride.R;
import com.draviria.joyride.wallet.helper.WalletDeductionFlowListener;
import com.draviria.joyride.wallet.model.WalletDeductionModel;

import java.lang.ref.WeakReference;

import app.domain.PopupType;
import app.ui.room.PopupDialogHelper;
import kotlin.jvm.internal.Intrinsics;

public final class BattleWalletFlowListener implements WalletDeductionFlowListener {
    public final BattleFlowHandler battle;

    public void onInsufficientBalanceFlowStarted() {
    }

    public void onSufficientBalanceDeductionRequestFailure() {
    }

    public void onSufficientBalanceDeductionRequestSuccess() {
    }

    public void onSufficientBalanceFlowStarted() {
    }

    public BattleWalletFlowListener(BattleFlowHandler battleFlowHandler) {
        this.battle = battleFlowHandler;
    }

    /**
     * When z is true the click is logged as "dismiss", and when it is false as "add_balance";
     * nothing is logged when the battle has no analytics handler.
     */
    public void onInsufficientBalanceDepositDialogOpened(boolean z) {
        BattleAnalytics biHandler = BattleFlowHandler.getBiHandler(this.battle);
        if (biHandler != null) {
            String str = "add_balance";
            if (z) {
                str = "dismiss";
            }
            BattleAnalytics.trackButtonClick$default(biHandler, str, "battle_cost_deduction_low_bal_popup", DialogButton.INSUFFICIENT_BALANCE, 0L, 0L, 0L, null, 120);
        }
    }

    public void onSufficientBalanceDeductionConfirmation(WalletDeductionModel walletDeductionModel) {
        Intrinsics.checkParameterIsNotNull(walletDeductionModel, "walletDeductionModel");
        // Expiry is checked before any flow step runs; an expired battle shows the popup, is
        // cleaned up and returns, so routeToNextStep never runs for it.
        if (BattleFlowHandler.access$isBattleExpiredStatic(this.battle)) {
            WeakReference<AppCompatActivity> activityRef = this.battle.activityRef;
            // The activity is null when activityRef is missing or its referent has been cleared,
            // and the popup helper is still built with that null.
            PopupDialogHelper popupDialogHelper = new PopupDialogHelper(activityRef != null ? activityRef.get() : null);
            PopupDialogHelper.show$default(popupDialogHelper, "Sorry!", "The battle window is closed", "Okay", R.color.joyride_pink, PopupType.BattleExpirePopup, null, null, null, null, false, false, 2016);
            this.battle.cleanup(true);
            return;
        }
        // This is the same prepareEntryInfo that PvpBattleEventHandler.sendGameReady calls before
        // reading entryInfo.
        this.battle.prepareEntryInfo();
        this.battle.routeToNextStep();
    }
}
