/*
 * Response listener for a wallet request. On success it records the FUE reward as credited in
 * PreferenceStore and logs FUE_credited; on failure it does nothing, so the flag stays unset.
 */
package app.fue;

import com.draviria.joyride.models.payments.UserWallet;
import com.draviria.joyride.network.interfaces.IResponseListener;

import app.support.PreferenceStore;
import app.analytics2.BiEventManager;

/**
 * Marks the FUE reward as credited once the wallet response arrives.
 */
public class RewardCredit implements IResponseListener {

    public RewardCredit(FueManager manager) {
    }

    @Override
    public void success(Object response) {
        // The response must be a UserWallet, or the cast throws.
        UserWallet wallet = (UserWallet) response;
        PreferenceStore.putBoolean("fue_rewarded_pref", true);
        BiEventManager.getDefaultInstance().trackUserAction("FUE_credited");
    }

    @Override
    public void failure(Throwable throwable, String s) {
    }
}
