/*
 * Returns the upload screen to its pick-buttons state when the preview's cancel button is pressed;
 * the chosen file is kept.
 */
package payout.kyc.ui;

import android.view.View;

public final class ResetStateClickListener implements View.OnClickListener {
    public final KycUploadFragment fragment;

    public ResetStateClickListener(KycUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        KycUploadFragment.resetToDefaultState(this.fragment);
    }
}
