// Stand-in for the Stripe Android SDK (payment host, the API the code uses; not served here): what the payment session holds, the chosen payment method if any.
package com.stripe.android;

import com.stripe.android.model.PaymentMethod;

public class PaymentSessionData {
    private final PaymentMethod paymentMethod;

    PaymentSessionData(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }
}
