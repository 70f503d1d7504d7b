/*
 * Turns the card typed into the payment popup into a token and then confirms the order with it.
 * apply builds a card from the popup's input view, asks the popup's PaymentService for a token and
 * dismisses the dialog right away, without waiting for the reply. The reply later reaches the
 * inner callback, which either hands the token id to PaymentInfoPopup.submitPayment or runs the
 * popup's failure callback, posts an "invalid" continue click and shows a toast. The popup must
 * have built its input view before apply runs.
 */
package app.purchase.popup;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.draviria.joyride.models.ApiResponse;
import com.draviria.joyride.purchase.view.PurchaseFlowPaymentInputView;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import app.purchase.flow.service.PaymentService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Button action installed by PaymentInfoPopup.showPaymentInfoPopup; showId and priceId are only
 * carried here so they can be passed on once the token arrives.
 */
public final class CardPaymentAction implements JRAction {
    public final AppCompatActivity activity;
    public final long showId;
    public final PaymentInfoPopup popup;
    public final long priceId;

    @Override
    public final void apply() {
        PaymentService paymentService = this.popup.paymentRepository;
        PurchaseFlowPaymentInputView inputView = this.popup.paymentInputView;
        // The input view is set only when showPaymentInfoPopup had an activity to build it with;
        // without one this throws instead of building a card.
        if (inputView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("purchaseFlowPaymentInputView");
            throw null;
        } else {
            Card card = inputView.createCard();
            AppCompatActivity currentActivity = this.activity;
            if (currentActivity == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                paymentService.createToken(card, currentActivity, new CardTokenCallback());
                // The dialog closes as soon as the token request is sent, so a bad card is
                // reported through the toast and failure callback rather than inside the dialog.
                DialogFragment dialog = this.popup.jrPopupDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }

            }
        }
    }

    public CardPaymentAction(PaymentInfoPopup popup, AppCompatActivity activity, long showId, long priceId) {
        this.popup = popup;
        this.activity = activity;
        this.showId = showId;
        this.priceId = priceId;
    }

    // Confirms the order with the card token, or reports the card as invalid.
    final class CardTokenCallback extends Lambda implements Function1 {
        /**
         * A reply with no Token and a Token whose id is null are treated the same: both take the
         * invalid-card branch.
         */
        private final void invoke(ApiResponse response) {
            if (response == null) {
                Intrinsics.checkParameterIsNotNull(null, "apiResponse");
                throw null;
            } else {
                String token = null;
                Token data = (Token) response.getResponseData();
                if (data != null) {
                    token = data.getId();
                }

                if (token != null) {
                    CardPaymentAction.this.popup.submitPayment(showId, priceId, token);
                } else {
                    // The failure callback is optional, so it runs only when the popup was given
                    // one.
                    if (CardPaymentAction.this.popup.failureCallback != null) {
                        CardPaymentAction.this.popup.failureCallback.run();
                    }

                    CardPaymentAction.this.popup.trackContinueClick(showId, "invalid");
                    Toast.makeText(CardPaymentAction.this.activity, "Invalid card Details", Toast.LENGTH_SHORT).show();
                }

            }
        }

        @Override
        public Object invoke(Object result) {
            this.invoke((ApiResponse) result);
            Unit unit = Unit.INSTANCE;
            return unit;
        }

        CardTokenCallback() {
            super(1);
        }
    }
}
