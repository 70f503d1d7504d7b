/*
 * Handles the reply to a confirm-order request. The reply always goes to the popup's response
 * listener first. On success it then stores the flag that makes later purchases skip the card
 * popup and posts a "valid" continue click; any other result posts "invalid".
 */
package app.purchase.popup;

import com.draviria.joyride.models.ApiResponse;

import app.support.PreferenceStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PaymentResponseCallback extends Lambda implements Function1 {
    public final long showId;
    public final PaymentInfoPopup paymentInfoPopup;

    @Override
    public Object invoke(Object result) {
        ApiResponse response = (ApiResponse) result;
        if (response == null) {
            Intrinsics.checkParameterIsNotNull(null, "apiResponse");
            throw null;
        } else {
            this.paymentInfoPopup.responseListener.invoke(response);
            // Only a true result counts as success here, so both false and null take the invalid
            // branch.
            if (Boolean.valueOf(true).equals(response.isSuccessful())) {
                PreferenceStore.putBoolean("PURCHASE_FLOW_GENERATE_CARD_SETTING", true);
                this.paymentInfoPopup.trackContinueClick(showId, "valid");
            } else {
                this.paymentInfoPopup.trackContinueClick(showId, "invalid");
            }

            return Unit.INSTANCE;
        }
    }

    public PaymentResponseCallback(PaymentInfoPopup paymentInfoPopup, long showId) {
        super(1);
        this.paymentInfoPopup = paymentInfoPopup;
        this.showId = showId;
    }
}
