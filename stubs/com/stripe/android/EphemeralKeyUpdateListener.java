// Stand-in for the Stripe Android SDK (payment host, the API the code uses; not served here): takes the key the app's backend made, or its refusal.
package com.stripe.android;

public interface EphemeralKeyUpdateListener {
    void onKeyUpdate(String stripeResponseJson);

    void onKeyUpdateFailure(int responseCode, String message);
}
