// Stand-in for the Stripe Android SDK (payment host, the API the code uses; not served here): the signed-in customer,
// known through an ephemeral key that the app's own provider fetches from the app's backend.
package com.stripe.android;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerSession {
    static final String API_VERSION = "2019-05-16";
    private static CustomerSession instance;

    private final EphemeralKeyProvider keyProvider;

    private CustomerSession(EphemeralKeyProvider keyProvider) {
        this.keyProvider = keyProvider;
    }

    public static void initCustomerSession(Context context, EphemeralKeyProvider keyProvider) {
        instance = new CustomerSession(keyProvider);
    }

    public static CustomerSession getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Attempted to get instance of CustomerSession without initialization.");
        }
        return instance;
    }

    /** Asks the provider for a key; a key without its secret is refused as the host refuses it. */
    void retrieveEphemeralKey(final EphemeralKeyUpdateListener listener) {
        keyProvider.createEphemeralKey(API_VERSION, new EphemeralKeyUpdateListener() {
            @Override
            public void onKeyUpdate(String stripeResponseJson) {
                try {
                    new JSONObject(stripeResponseJson).getString("secret");
                } catch (JSONException e) {
                    listener.onKeyUpdateFailure(0, "Invalid ephemeral key: " + e.getMessage());
                    return;
                }
                listener.onKeyUpdate(stripeResponseJson);
            }

            @Override
            public void onKeyUpdateFailure(int responseCode, String message) {
                listener.onKeyUpdateFailure(responseCode, message);
            }
        });
    }
}
