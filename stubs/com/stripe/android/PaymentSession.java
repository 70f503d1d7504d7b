// Stand-in for the Stripe Android SDK (payment host, the API the code uses; not served here): a payment session; without the payment service no method can be chosen, so a selection reports an error to the listener.
package com.stripe.android;

import android.app.Activity;
import android.os.Bundle;

public class PaymentSession {
    public interface PaymentSessionListener {
        default void onCommunicatingStateChanged(boolean isCommunicating) {
        }

        default void onError(int errorCode, String errorMessage) {
        }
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
        if (listener != null) {
            listener.onError(0, "Payment methods are not available");
        }
    }

    public void savePaymentSessionInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        listener = null;
    }
}
