/*
 * Dialog key listener that treats a released Back key as cancelling KYC. It logs a "Cancel" click
 * and ends the KYC fragment through the payout manager's helper. It holds no state, so one shared
 * instance serves every dialog.
 */
package payout.kyc.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.payout.PayoutManager;
import app.kyc.flow.KycComponents;
import kotlin.jvm.internal.Intrinsics;

public final class CancelOnBackKeyListener implements DialogInterface.OnKeyListener {
    public static final CancelOnBackKeyListener INSTANCE = new CancelOnBackKeyListener();

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        Intrinsics.checkExpressionValueIsNotNull(event, "event");
        // Action 1 is KeyEvent.ACTION_UP and key code 4 is KEYCODE_BACK. The key-down and all
        // other keys return false, so default handling continues.
        if (event.getAction() != 1 || keyCode != 4) {
            return false;
        }
        PayoutManager payoutManager = PayoutManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(payoutManager, "PayoutManager.getInstance()");
        KycComponents payoutHelper = payoutManager.getPayoutHelper();
        payoutHelper.analytics.trackKycButtonClick("Cancel");
        payoutHelper.kycFragment.end();
        // Returning true consumes the release, so the dialog's own Back handling does not also
        // run.
        return true;
    }
}
