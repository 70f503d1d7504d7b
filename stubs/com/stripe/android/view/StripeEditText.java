// Stand-in for the Stripe Android SDK (payment host, the API the code uses; not served here): the base card field, a working EditText with an error colour.
package com.stripe.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class StripeEditText extends AppCompatEditText {
    private int errorColor;
    private boolean shouldShowError;
    private android.content.res.ColorStateList defaultColors;

    public StripeEditText(Context context) {
        super(context);
        defaultColors = getTextColors();
    }

    public StripeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultColors = getTextColors();
    }

    public StripeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultColors = getTextColors();
    }

    public void setErrorColor(int color) {
        errorColor = color;
        if (shouldShowError) {
            setTextColor(errorColor);
        }
    }

    public void setShouldShowError(boolean show) {
        shouldShowError = show;
        if (show) {
            setTextColor(errorColor);
        } else if (defaultColors != null) {
            setTextColor(defaultColors);
        }
    }
}
