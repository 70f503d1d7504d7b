/*
 * Copies the checkbox state into the details fragment's indianResident flag before calling
 * updateContinueButton, so the button refresh sees the new value.
 */
package payout.kyc.ui;

import android.widget.CompoundButton;

public final class ConsentCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final KycUserDetailsFragment owner;

    public ConsentCheckListener(KycUserDetailsFragment kycUserDetailsFragment) {
        this.owner = kycUserDetailsFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.owner.indianResident = isChecked;
        this.owner.updateContinueButton();
    }
}
