// Stand-in for the Stripe Android SDK (payment host, the API the code uses; not served here): a customer's payment method.
package com.stripe.android.model;

public final class PaymentMethod {
    public final String id;

    public PaymentMethod(String id) {
        this.id = id;
    }
}
