/*
 * Makes the upload dialog's back key behave like the screen's back button: it logs a "Cancel"
 * upload click with the current proof state and dismisses the upload dialog through the flow
 * controller.
 */
package payout.kyc.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.kyc.flow.KycComponents;

import kotlin.jvm.internal.Intrinsics;

public final class KeyDismissListener implements DialogInterface.OnKeyListener {
    public final KycUploadFragment fragment;
    public final KycComponents payoutFlow;

    public KeyDismissListener(KycUploadFragment fragment, KycComponents kycComponents) {
        this.fragment = fragment;
        this.payoutFlow = kycComponents;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        Intrinsics.checkExpressionValueIsNotNull((Object) keyEvent, "event");
        // Only react when the back key is released.
        if (keyEvent.getAction() != 1 || keyCode != 4) {
            return false;
        }
        this.payoutFlow.analytics.trackProofUploadClick("Cancel", this.fragment.proofUploadState);
        this.payoutFlow.kycFragment.dismissUploadDialog();
        // Returning true consumes the back release so the dialog does not also run its own back
        // handling; every other key returns false.
        return true;
    }
}
