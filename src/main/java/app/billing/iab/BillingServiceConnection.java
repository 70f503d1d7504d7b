/*
 * Handles the binding to the in-app billing service. On connect it stores the service interface on
 * the shared helper and probes which billing API levels the package supports. It records the
 * subscription flags and setup state on the helper, then reports the outcome to the optional setup
 * listener, at most once per connect. On disconnect it clears the helper's service reference.
 */
package app.billing.iab;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.draviria.joyride.billing.util.IabHelper;

public class BillingServiceConnection implements ServiceConnection {
    public final IabHelper.OnIabSetupFinishedListener listener;
    public final IabHelper helper;

    public BillingServiceConnection(IabHelper helper, IabHelper.OnIabSetupFinishedListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // A disposed helper gets nothing written to it, and the listener is not called.
        if (helper.disposed) return;
        // reads of the debug-log flag, the logging itself is stripped
        boolean logD0 = helper.debugLog;
        helper.service = IInAppBillingService.Stub.asInterface(service);
        String packageName = helper.context.getPackageName();
        try {
            boolean logD1 = helper.debugLog;
            // Version 3 support for one-time products is required: any nonzero code reports that
            // code, clears both subscription flags and returns with setupDone left unset.
            int response = helper.service.isBillingSupported(3, packageName, "inapp");
            if (response != 0) {
                if (listener != null) {
                    listener.onIabSetupFinished(new BillingResult(response, "Error checking for billing v3 support."));
                }
                helper.subscriptionsSupported = false;
                helper.subscriptionUpdateSupported = false;
                return;
            }
            boolean logD2 = helper.debugLog;

            // A zero code for version 5 subscriptions marks subscription updates as supported,
            // which then also sets subscriptionsSupported without a further query.
            response = helper.service.isBillingSupported(5, packageName, "subs");
            if (response == 0) {
                boolean logD4 = helper.debugLog;
                helper.subscriptionUpdateSupported = true;
            } else {
                boolean logD5 = helper.debugLog;
                helper.subscriptionUpdateSupported = false;
            }

            if (helper.subscriptionUpdateSupported) {
                helper.subscriptionsSupported = true;
            } else {
                // The version 3 subscription check runs only when version 5 failed. For example,
                // if 5 fails and 3 succeeds, subscriptionsSupported is true and
                // subscriptionUpdateSupported is false.
                response = helper.service.isBillingSupported(3, packageName, "subs");
                if (response == 0) {
                    boolean logD6 = helper.debugLog;
                    helper.subscriptionsSupported = true;
                } else {
                    boolean logD7 = helper.debugLog;
                    helper.subscriptionsSupported = false;
                    helper.subscriptionUpdateSupported = false;
                }
            }

            // Reached only after every query returned without throwing; a RemoteException from any
            // query leaves setupDone unset.
            helper.setupDone = true;
        } catch (RemoteException e) {
            if (listener != null) {
                // The failure is reported with code -1001, and the return skips the success
                // callback below.
                listener.onIabSetupFinished(new BillingResult(-1001, "RemoteException while setting up in-app billing."));
            }
            e.printStackTrace();
            return;
        }

        if (listener != null) {
            listener.onIabSetupFinished(new BillingResult(0, "Setup successful."));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        boolean logD = helper.debugLog;
        // Only the service reference is cleared; setupDone and the support flags keep their last
        // values.
        helper.service = null;
    }
}
