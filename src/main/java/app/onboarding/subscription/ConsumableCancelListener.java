/*
 * Handles Cancel on a consumable shop dialog: it always dismisses the dialog, then logs a Cancel
 * click with no product attached.
 */
package app.onboarding.subscription;

import android.view.View;

import com.draviria.joyride.subscription.ConsumableShopDialog;

import app.support.AppUtils;

public class ConsumableCancelListener implements View.OnClickListener {

    public final ConsumableShopDialog dialog;

    public ConsumableCancelListener(final ConsumableShopDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Logging reads the product ids and count, so it is skipped when the dialog has no product
        // list.
        if (dialog.products != null) {
            dialog.getCancelText();
            AppUtils.buildClickParamsWithExtra("purchase_confirmation_popup", "Cancel", dialog.sessionId, null, dialog.source, dialog.products.getIds(), dialog.products.getProductsSize(), dialog.products.getDiscountedProductIds());
        }
    }
}
