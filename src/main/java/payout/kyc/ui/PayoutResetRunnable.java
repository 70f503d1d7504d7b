/*
 * Ends the KYC flow through the controller of the PayoutManager's payout helper. The result
 * popup's Okay action is given this shared instance.
 */
package payout.kyc.ui;

import app.payout.PayoutManager;

import kotlin.jvm.internal.Intrinsics;

public final class PayoutResetRunnable implements Runnable {
    public static final PayoutResetRunnable INSTANCE = new PayoutResetRunnable();

    @Override
    public final void run() {
        PayoutManager payoutManager = PayoutManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) payoutManager, "PayoutManager.getInstance()");
        payoutManager.getPayoutHelper().kycFragment.end();
    }
}
