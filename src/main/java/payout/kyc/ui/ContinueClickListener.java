/*
 * Moves the KYC flow from the details form to the image upload step. It logs a "Continue" click,
 * builds the user info from the details fragment, stores it on the flow controller and then shows
 * the KycUploadImage step.
 */
package payout.kyc.ui;

import android.view.View;

import app.payout.PayoutManager;
import app.kyc.flow.KycComponents;
import app.kyc.flow.KycFlowController;
import app.kyc.flow.KycStep;
import com.draviria.joyride.payout.model.KycUserInfo;

import kotlin.jvm.internal.Intrinsics;

public final class ContinueClickListener implements View.OnClickListener {
    public final KycUserDetailsFragment owner;

    public ContinueClickListener(KycUserDetailsFragment kycUserDetailsFragment) {
        this.owner = kycUserDetailsFragment;
    }

    @Override
    public final void onClick(View view) {
        PayoutManager payoutManager = PayoutManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) payoutManager, "PayoutManager.getInstance()");
        KycComponents payoutHelper = payoutManager.getPayoutHelper();
        payoutHelper.analytics.trackKycButtonClick("Continue");
        KycFlowController kycFragment = payoutHelper.kycFragment;
        KycUserInfo kycUserInfo = KycUserDetailsFragment.getKycUserInfo(this.owner);
        // A null result falls through to the not-null check below, which throws, so the flow never
        // advances without user info.
        if (kycUserInfo != null) {
            kycFragment.userInfo = kycUserInfo;
            kycFragment.showStep(KycStep.KycUploadImage);
            return;
        }
        Intrinsics.checkParameterIsNotNull(null, "kycUserInfo");
        throw null;
    }
}
