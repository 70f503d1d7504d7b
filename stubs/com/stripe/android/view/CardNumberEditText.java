// Stand-in for the Stripe Android SDK (payment host, the API the code uses; not served here): the card number field.
package com.stripe.android.view;

import android.content.Context;
import android.util.AttributeSet;

public class CardNumberEditText extends StripeEditText {

    public CardNumberEditText(Context context) {
        super(context);
    }

    public CardNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The digits entered, or null when they are not a valid card number. */
    public String getCardNumber() {
        String digits = String.valueOf(getText()).replaceAll("[\\s-]", "");
        return com.stripe.android.model.Card.isValidCardNumber(digits) ? digits : null;
    }

    public boolean isCardNumberValid() {
        return getCardNumber() != null;
    }
}
