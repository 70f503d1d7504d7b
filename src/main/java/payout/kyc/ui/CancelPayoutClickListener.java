/*
 * Shared click handler that looks up the payout helper from the PayoutManager singleton when
 * clicked, logs a "Cancel" KYC button click and ends the KYC flow through the helper's controller.
 */
package payout.kyc.ui;

import android.view.View;

import app.payout.PayoutManager;
import app.kyc.flow.KycComponents;

import kotlin.jvm.internal.Intrinsics;

public final class CancelPayoutClickListener implements View.OnClickListener {
    public static final CancelPayoutClickListener INSTANCE = new CancelPayoutClickListener();

    @Override
    public final void onClick(View view) {
        PayoutManager payoutManager = PayoutManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) payoutManager, "PayoutManager.getInstance()");
        KycComponents payoutHelper = payoutManager.getPayoutHelper();
        payoutHelper.analytics.trackKycButtonClick("Cancel");
        payoutHelper.kycFragment.end();
    }
}
