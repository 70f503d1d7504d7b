/*
 * Listener for the ID-proof spinner that ignores every event; buildKycUserInfo reads the selected
 * item straight from the spinner.
 */
package payout.kyc.ui;

import android.view.View;
import android.widget.AdapterView;

public final class IdProofSelectionListener implements AdapterView.OnItemSelectedListener {
    public IdProofSelectionListener() {
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
