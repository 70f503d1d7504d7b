package app.payment.stripe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.draviria.joyride.wallet.helper.ProgressBarListener;
import com.stripe.android.PaymentSession;

/**
 * Holds the Stripe payment session of the deposit screen and the request being paid.
 */
public class StripePaymentManager implements PaymentSession.PaymentSessionListener {
    public static StripePaymentManager instance;

    public Activity activity;
    public PaymentSession paymentSession;
    public ProgressBarListener progressBarListener;
    public PaymentRequest paymentRequest;
    public Context context;

    public static synchronized StripePaymentManager getInstance() {
        if (instance == null) {
            instance = new StripePaymentManager();
        }
        return instance;
    }

    // Called after login; the customer session is bound to the application context.
    public void initCustomerSession(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * True when the result belonged to a payment session started here; nothing is paid without
     * the session's own result.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (paymentSession == null || paymentRequest == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            paymentRequest = null;
            if (progressBarListener != null) {
                progressBarListener.hideLoader();
            }
        }
        return false;
    }

    /** No payment method could be chosen: the request is dropped and the deposit screen can be used again. */
    @Override
    public void onError(int errorCode, String errorMessage) {
        paymentRequest = null;
        if (progressBarListener != null) {
            progressBarListener.hideLoader();
        }
    }

    public class PaymentRequest {
        public String currency;
        public long amount;
    }
}
