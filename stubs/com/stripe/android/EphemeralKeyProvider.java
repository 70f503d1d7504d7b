// Stand-in for the Stripe Android SDK (payment host, the API the code uses; not served here): the app's source of a customer's ephemeral keys.
package com.stripe.android;

public interface EphemeralKeyProvider {
    void createEphemeralKey(String apiVersion, EphemeralKeyUpdateListener keyUpdateListener);
}
