/*
 * Handles the Continue tap of a consumable shop dialog. It logs a click through
 * AppUtils.buildClickParamsWithExtra with the session id, the selected product, the source and the
 * product ids, then passes one product to the dialog's purchase listener. With no product list it
 * stops after the optional dismiss, so it logs and buys nothing.
 */
package app.onboarding.subscription;

import android.view.View;

import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.monetization.models.Product;
import com.draviria.joyride.subscription.ConsumableShopDialog;

import app.support.AppUtils;

public class ConsumableBuyListener implements View.OnClickListener {

    public final ConsumableShopDialog dialog;

    public ConsumableBuyListener(final ConsumableShopDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        if (dialog.enabled) {
            dialog.dismiss();
        }
        if (dialog.products != null) {
            final long sid = dialog.sessionId;
            final Product p = dialog.products.getProductAt(dialog.selectedIndex);
            AppUtils.buildClickParamsWithExtra("purchase_confirmation_popup", "Continue", sid, p, dialog.source, dialog.products.getIds(), dialog.products.getProductsSize(), dialog.products.getDiscountedProductIds());
        } else {
            return;
        }
        Product selected_product = dialog.products.getProductAt(dialog.selectedIndex);
        Product discountedProduct = selected_product.getDiscountedProduct();
        // The discounted variant is bought only while AppParamModel's discount sale is active and
        // that variant has a store product; otherwise the selected product itself is bought.
        if (AppParamModel.getInstance().isDiscountedProductSaleActive() && discountedProduct != null && discountedProduct.getAppStoreProduct() != null) {
            dialog.purchaseListener.onBuyTapped(selected_product.getDiscountedProduct());
        } else {

            dialog.purchaseListener.onBuyTapped(selected_product);
        }
    }
}
