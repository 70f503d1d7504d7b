package app.purchase.flow;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.draviria.joyride.models.ApiResponse;
import com.draviria.joyride.purchase.model.CreateOrderResponse;

import java.util.ArrayDeque;
import java.util.Deque;

import app.purchase.popup.PaymentInfoPopup;
import app.purchase.popup.ShippingPopup;
import app.support.DebouncedRunner;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Buying a product from a show: the shipping popup creates the order, then the payment popup pays
 * for it. steps holds what is still to do, the current step first; a paid order starts over.
 */
public class PurchaseFlow {

    public final Deque<PurchaseStep> steps = new ArrayDeque<>();
    public final ShippingPopup purchaseFlowShippingInputViewModel;
    public final PaymentInfoPopup purchaseFlowPaymentInputViewModel;
    public CreateOrderResponse orderResponse;

    public PurchaseFlow(AppCompatActivity activity, String triggerSource,
                        final Function1<ApiResponse<CreateOrderResponse>, Unit> orderListener,
                        final Function1<ApiResponse, Unit> paymentListener,
                        final Function0<Unit> failureListener) {
        DebouncedRunner debounce = new DebouncedRunner(500L, new Handler(Looper.getMainLooper()));
        Runnable failureCallback = new Runnable() {
            @Override
            public void run() {
                failureListener.invoke();
            }
        };
        steps.add(PurchaseStep.Shipping);
        purchaseFlowShippingInputViewModel = new ShippingPopup(activity, triggerSource, debounce, failureCallback,
                new Function1<ApiResponse<CreateOrderResponse>, Unit>() {
                    @Override
                    public Unit invoke(ApiResponse<CreateOrderResponse> response) {
                        if (Boolean.TRUE.equals(response.isSuccessful())) {
                            orderResponse = response.getResponseData();
                            steps.clear();
                            steps.add(PurchaseStep.Payment);
                        }
                        return orderListener.invoke(response);
                    }
                });
        purchaseFlowPaymentInputViewModel = new PaymentInfoPopup(activity, triggerSource, debounce, failureCallback,
                new Function1<ApiResponse<Object>, Unit>() {
                    @Override
                    public Unit invoke(ApiResponse<Object> response) {
                        if (Boolean.TRUE.equals(response.isSuccessful())) {
                            orderResponse = null;
                            steps.clear();
                            steps.add(PurchaseStep.Shipping);
                        }
                        return paymentListener.invoke(response);
                    }
                });
    }

    public boolean hasOrderResponse() {
        return orderResponse != null;
    }

    public void dismissDialogs() {
        if (purchaseFlowShippingInputViewModel.jrPopupDialog != null) {
            purchaseFlowShippingInputViewModel.jrPopupDialog.dismissIfShowing();
        }
        if (purchaseFlowPaymentInputViewModel.jrPopupDialog != null) {
            purchaseFlowPaymentInputViewModel.jrPopupDialog.dismissIfShowing();
        }
    }
}
