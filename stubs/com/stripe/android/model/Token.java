// Stand-in for the Stripe Android SDK (payment host, the API the code uses; not served here): a card token.
package com.stripe.android.model;

public final class Token {
    private final String id;

    public Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
