package payout.kyc.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.payout.PayoutManager;
import app.kyc.flow.KycComponents;
import y0.n.b.h;

/**
 * Dialog key listener that turns a released Back key into a tracked cancel of the KYC flow.
 */
public final class CancelOnBackKeyListener implements DialogInterface.OnKeyListener {
    public static final CancelOnBackKeyListener INSTANCE = new CancelOnBackKeyListener();

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        h.a(event, "event");
        // Action 1 is KeyEvent.ACTION_UP and key code 4 is KEYCODE_BACK, so the key press and
        // every other key pass through unhandled.
        if (event.getAction() != 1 || keyCode != 4) {
            return false;
        }
        PayoutManager payoutManager = PayoutManager.getInstance();
        h.a(payoutManager, "PayoutManager.getInstance()");
        KycComponents payoutHelper = payoutManager.getPayoutHelper();
        payoutHelper.analytics.trackAction("Cancel");
        payoutHelper.kycFragment.cancelFlow();
        // Returning true consumes the key so the dialog's own Back handling does not also run.
        return true;
    }
}
