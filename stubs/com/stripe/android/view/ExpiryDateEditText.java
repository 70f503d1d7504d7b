// Stand-in for the Stripe Android SDK (payment host, the API the code uses; not served here): the MM/YY expiry field.
package com.stripe.android.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

import kotlin.Pair;

public class ExpiryDateEditText extends StripeEditText {

    public ExpiryDateEditText(Context context) {
        super(context);
    }

    public ExpiryDateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpiryDateEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Month and four-digit year, or null when the text is not a valid date in the future. */
    public Pair<Integer, Integer> getValidDateFields() {
        String text = String.valueOf(getText()).replaceAll("\\s", "");
        String[] parts = text.split("/");
        if (parts.length != 2 || !parts[0].matches("\\d{1,2}") || !parts[1].matches("\\d{2}|\\d{4}")) {
            return null;
        }
        int month = Integer.parseInt(parts[0]);
        int year = Integer.parseInt(parts[1]);
        if (parts[1].length() == 2) {
            year += (Calendar.getInstance().get(Calendar.YEAR) / 100) * 100;
        }
        if (month < 1 || month > 12) {
            return null;
        }
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        int thisMonth = now.get(Calendar.MONTH) + 1;
        if (year < thisYear || (year == thisYear && month < thisMonth)) {
            return null;
        }
        return new Pair<>(month, year);
    }

    public boolean isDateValid() {
        return getValidDateFields() != null;
    }
}
