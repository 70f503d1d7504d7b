/*
 * Forwards each create-order reply unchanged to the ShippingPopup's response listener and throws
 * on a null reply; both the saved-address path in startCheckout and ShippingSubmitAction pass one
 * in.
 */
package app.purchase.popup;

import com.draviria.joyride.models.ApiResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CreateOrderCallback extends Lambda implements Function1 {
    public final ShippingPopup popup;

    @Override
    public Object invoke(Object result) {
        ApiResponse response = (ApiResponse) result;
        if (response == null) {
            Intrinsics.checkParameterIsNotNull(null, "createOrderResponse");
            throw null;
        } else {
            this.popup.responseListener.invoke(response);
            return Unit.INSTANCE;
        }
    }

    public CreateOrderCallback(ShippingPopup popup) {
        super(1);
        this.popup = popup;
    }
}
