/*
 * Listener for the state spinner that ignores every event; buildKycUserInfo reads the selected
 * state straight from the spinner.
 */
package payout.kyc.ui;

import android.view.View;
import android.widget.AdapterView;

public final class StateSelectionListener implements AdapterView.OnItemSelectedListener {
    public StateSelectionListener() {
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
