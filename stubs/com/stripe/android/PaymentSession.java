// Stand-in for the Stripe Android SDK (payment host, the API the code uses; not served here): a payment session. Its
// method screen needs the customer, known through an ephemeral key; without the payment host no card can be added or
// chosen there, so the session reports its data with no payment method.
package com.stripe.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentSession {
    public interface PaymentSessionListener {
        default void onCommunicatingStateChanged(boolean isCommunicating) {
        }

        default void onError(int errorCode, String errorMessage) {
        }

        void onPaymentSessionDataChanged(PaymentSessionData data);
    }

    private final Activity activity;
    private PaymentSessionListener listener;
    private PaymentSessionConfig config;

    public PaymentSession(Activity activity) {
        this.activity = activity;
    }

    public boolean init(PaymentSessionListener listener, PaymentSessionConfig config, Bundle savedInstanceState) {
        this.listener = listener;
        this.config = config;
        return true;
    }

    public void presentPaymentMethodSelection() {
        final PaymentSessionListener current = listener;
        if (current == null) {
            return;
        }
        current.onCommunicatingStateChanged(true);
        CustomerSession.getInstance().retrieveEphemeralKey(new EphemeralKeyUpdateListener() {
            @Override
            public void onKeyUpdate(String stripeResponseJson) {
                current.onCommunicatingStateChanged(false);
                current.onPaymentSessionDataChanged(new PaymentSessionData(null));
            }

            @Override
            public void onKeyUpdateFailure(int responseCode, String message) {
                current.onCommunicatingStateChanged(false);
                current.onError(responseCode, message);
            }
        });
    }

    /** The stand-in's method selection opens no screen, so no activity result is the session's own. */
    public boolean handlePaymentData(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void savePaymentSessionInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        listener = null;
    }
}
