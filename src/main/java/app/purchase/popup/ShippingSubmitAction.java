/*
 * OK-button action of the shipping dialog. It reads the entered address and saves it, so later
 * checkouts in startCheckout skip the dialog. It then places the order through the popup's
 * OrderService with a CreateOrderCallback, posts the click and customer-info events and dismisses
 * the dialog. The order request is sent before dismissal, and nothing waits for its reply.
 */
package app.purchase.popup;

import androidx.fragment.app.DialogFragment;

import com.draviria.joyride.purchase.model.JRCommerceAddress;
import com.draviria.joyride.purchase.view.ShippingInputView;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;

import app.support.PreferenceStore;

import kotlin.jvm.internal.Intrinsics;

public final class ShippingSubmitAction implements JRAction {
    public final long showId;
    public final String productId;
    public final ShippingPopup popup;
    public final int quantity;

    @Override
    public final void apply() {
        ShippingInputView inputView = this.popup.shippingInputView;
        if (inputView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("purchaseFlowShippingInputView");
            throw null;
        } else {
            JRCommerceAddress address = inputView.getJRCommerceAddress();
            // Saved before the order result is known, so this address is reused at the next
            // checkout even if this order fails.
            PreferenceStore.putObject("PURCHASE_FLOW_SHIPPING_ADDRESS", address);
            this.popup.shippingRepository.createOrder(showId, productId, this.quantity, address, new CreateOrderCallback(this.popup));
            this.popup.trackContinueClick(showId);
            this.popup.trackCustomerInfo(showId, address);
            DialogFragment dialog = this.popup.jrPopupDialog;
            if (dialog != null) {
                dialog.dismiss();
            }

        }
    }

    public ShippingSubmitAction(ShippingPopup popup, long showId, String productId, int quantity) {
        this.popup = popup;
        this.showId = showId;
        this.productId = productId;
        this.quantity = quantity;
    }
}
