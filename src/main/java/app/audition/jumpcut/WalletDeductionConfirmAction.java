/*
 * Handles the confirm button of a wallet deduction dialog. It logs a "Confirm" click through the
 * tracker, runs the optional confirm callback and then dismisses the optional dialog. Tracking
 * comes first, so the click is logged even if the callback throws. The tracker and the model must
 * be non-null because trackClick dereferences them.
 */
package app.audition.jumpcut;

import androidx.fragment.app.DialogFragment;

import com.draviria.joyride.views.dialog.jrpopup.JRAction;
import com.draviria.joyride.wallet.model.WalletDeductionModel;

import app.popup.actions.PopupDialogFragment;

public final class WalletDeductionConfirmAction implements JRAction {
    public final WalletDeductionModel deductionModel;
    public final Runnable onConfirm;
    public final WalletDeductionTracker tracker;
    public final PopupDialogFragment dialog;

    @Override // com.draviria.joyride.views.dialog.jrpopup.JRAction
    public final void apply() {
        this.tracker.trackClick("Confirm", this.deductionModel);
        Runnable runnable = this.onConfirm;
        if (runnable != null) {
            runnable.run();
        }
        DialogFragment dialogFragment = this.dialog;
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    public WalletDeductionConfirmAction(WalletDeductionTracker walletDeductionTracker, WalletDeductionModel walletDeductionModel, Runnable runnable, PopupDialogFragment popupDialogFragment) {
        this.tracker = walletDeductionTracker;
        this.deductionModel = walletDeductionModel;
        this.onConfirm = runnable;
        this.dialog = popupDialogFragment;
    }
}
