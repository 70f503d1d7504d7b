/*
 * Handles the upload screen's back button: it logs a "Cancel" upload click with the fragment's
 * current proof upload state, then has the flow controller dismiss the upload dialog.
 */
package payout.kyc.ui;

import android.view.View;

import app.kyc.flow.KycComponents;

public final class CancelClickListener implements View.OnClickListener {
    public final KycUploadFragment fragment;
    public final KycComponents payoutFlow;

    public CancelClickListener(KycUploadFragment fragment, KycComponents kycComponents) {
        this.fragment = fragment;
        this.payoutFlow = kycComponents;
    }

    @Override
    public final void onClick(View view) {
        this.payoutFlow.analytics.trackProofUploadClick("Cancel", this.fragment.proofUploadState);
        this.payoutFlow.kycFragment.dismissUploadDialog();
    }
}
