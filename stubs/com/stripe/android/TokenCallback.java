// Stand-in for the Stripe Android SDK (payment host, the API the code uses; not served here): the answer to a token request.
package com.stripe.android;

import com.stripe.android.model.Token;

public interface TokenCallback {
    void onError(Exception error);

    void onSuccess(Token token);
}
