/*
 * Handles a cancel tap on the subscription confirmation dialog. It dismisses the dialog first and
 * then, only when a product is set, passes the popup name, a Cancel label, the user id, the popup
 * source and the product's ids and count to AppUtils.buildClickParams.
 */
package app.onboarding.subscription;

import android.view.View;

import app.support.AppUtils;

public class ConfirmationCancelClickListener implements View.OnClickListener {
    public final SubscriptionConfirmDialog dialog;

    public ConfirmationCancelClickListener(SubscriptionConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        SubscriptionConfirmDialog subscriptionConfirmDialog = this.dialog;
        // A product is required here because its ids and size are read below.
        if (subscriptionConfirmDialog.product != null) {
            subscriptionConfirmDialog.getEventName();
            this.dialog.getCancelLabel();
            SubscriptionConfirmDialog subscriptionConfirmDialog2 = this.dialog;
            AppUtils.buildClickParams("purchase_subscription_confirmation_popup", "Cancel", subscriptionConfirmDialog2.userId, null, subscriptionConfirmDialog2.popupSource, subscriptionConfirmDialog2.product.getIds(), this.dialog.product.getProductsSize());
        }
    }
}
