package app.payment.stripe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.models.payments.stripe.ConfirmationResponse;
import com.draviria.joyride.models.payments.stripe.EphemeralResponse;
import com.draviria.joyride.remote.StripeApi;
import com.draviria.joyride.wallet.helper.ProgressBarListener;
import com.stripe.android.CustomerSession;
import com.stripe.android.EphemeralKeyProvider;
import com.stripe.android.EphemeralKeyUpdateListener;
import com.stripe.android.PaymentSession;
import com.stripe.android.PaymentSessionData;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import app.adjust.request.Notification;
import app.quest.UserManager;
import app.support.AppUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the Stripe payment session of the deposit screen and the request being paid. The customer's
 * ephemeral key and the payment go through the backend's Stripe endpoints; the outcome reaches the
 * deposit screen as a cash update with isSuccess 1 or 0.
 */
public class StripePaymentManager implements PaymentSession.PaymentSessionListener, EphemeralKeyProvider {
    public static StripePaymentManager instance;

    public Activity activity;
    public PaymentSession paymentSession;
    public ProgressBarListener progressBarListener;
    public PaymentRequest paymentRequest;
    public Context context;

    // A stored login starts no sign-in, so the customer session starts with the manager too.
    public static synchronized StripePaymentManager getInstance() {
        if (instance == null) {
            instance = new StripePaymentManager();
            instance.initCustomerSession(JoyrideApplication.instance);
        }
        return instance;
    }

    // Called after login; the customer session is bound to the application context.
    public void initCustomerSession(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        CustomerSession.initCustomerSession(this.context, this);
    }

    @Override
    public void createEphemeralKey(String apiVersion, final EphemeralKeyUpdateListener keyUpdateListener) {
        Map<String, Object> body = new HashMap<>();
        body.put("api_version", apiVersion);
        stripeApi().ephemeralKey(AppUtils.getCurrentUserIdString(), body).enqueue(new Callback<EphemeralResponse>() {
            @Override
            public void onResponse(Call<EphemeralResponse> call, Response<EphemeralResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    keyUpdateListener.onKeyUpdate(GsonParser.getInstance().getGson().toJson(response.body()));
                } else {
                    keyUpdateListener.onKeyUpdateFailure(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<EphemeralResponse> call, Throwable t) {
                keyUpdateListener.onKeyUpdateFailure(0, t.getMessage());
            }
        });
    }

    /**
     * The session is ready: the pending request is paid through a payment intent, and a succeeded
     * intent is confirmed so that the backend credits the wallet.
     */
    @Override
    public void onPaymentSessionDataChanged(PaymentSessionData data) {
        PaymentRequest request = paymentRequest;
        if (request == null) {
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("amount", request.amount);
        body.put("currency", request.currency);
        body.put("paymentMethodId", data.getPaymentMethod() != null ? data.getPaymentMethod().id : null);
        stripeApi().getPaymentIntent(AppUtils.getCurrentUserIdString(), body).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Object intent = response.body();
                if (response.isSuccessful() && intent instanceof Map && "succeeded".equals(((Map) intent).get("status"))) {
                    confirmPayment(((Map) intent).get("id"));
                } else {
                    paymentFinished(0);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                paymentFinished(0);
            }
        });
    }

    private void confirmPayment(Object paymentIntentId) {
        Map<String, Object> body = new HashMap<>();
        body.put("paymentIntentId", paymentIntentId);
        stripeApi().paymentConfirmation(AppUtils.getCurrentUserIdString(), body).enqueue(new Callback<ConfirmationResponse>() {
            @Override
            public void onResponse(Call<ConfirmationResponse> call, Response<ConfirmationResponse> response) {
                ConfirmationResponse confirmation = response.body();
                if (!response.isSuccessful() || confirmation == null) {
                    paymentFinished(0);
                    return;
                }
                if (confirmation.getUserWallet() != null && UserManager.getInstance().getUserModel() != null) {
                    UserManager.getInstance().getUserModel().setUserWallet(confirmation.getUserWallet());
                }
                EventBus.getDefault().post(new Notification.RemoteCashUpdated());
                paymentFinished(1);
            }

            @Override
            public void onFailure(Call<ConfirmationResponse> call, Throwable t) {
                paymentFinished(0);
            }
        });
    }

    /** The request is done; the deposit screen hides its loader and shows the outcome. */
    private void paymentFinished(int isSuccess) {
        paymentRequest = null;
        Map<String, Integer> outcome = new HashMap<>();
        outcome.put("isSuccess", isSuccess);
        EventBus.getDefault().post(new Notification.RemoteCashUpdatedWithData(outcome));
    }

    private static StripeApi stripeApi() {
        return AppManager.getInstance().getCallbackHolder().walletClient.create(StripeApi.class);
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
        return paymentSession.handlePaymentData(requestCode, resultCode, data);
    }

    /** No customer or payment method could be had: the request fails, as the deposit screen shows. */
    @Override
    public void onError(int errorCode, String errorMessage) {
        if (paymentRequest != null) {
            paymentFinished(0);
        }
    }

    public class PaymentRequest {
        public String currency;
        public long amount;
    }
}
