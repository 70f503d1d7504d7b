// Stand-in for the Stripe Android SDK (payment host, the API the code uses; not served here): card tokens. A card that
// passes the card checks gets a new token id, as the host gives one; a token charges nothing by itself.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.UUID;

public class Stripe {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Stripe(Context context) {
    }

    /** Answers on the main thread, after the call returns, as the host's answer does. */
    public void createToken(final Card card, final TokenCallback callback) {
        handler.post(() -> {
            if (!card.validateNumber()) {
                callback.onError(new IllegalArgumentException("Your card's number is invalid."));
            } else if (!card.validateExpiryDate()) {
                callback.onError(new IllegalArgumentException("Your card's expiration date is invalid."));
            } else if (!card.validateCVC()) {
                callback.onError(new IllegalArgumentException("Your card's security code is invalid."));
            } else {
                callback.onSuccess(new Token("tok_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24)));
            }
        });
    }
}
