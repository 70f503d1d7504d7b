/*
 * Handles a cancel tap on the subscription confirmation dialog, except when the popup source is
 * 'you_won', in which case the tap does nothing. Otherwise it dismisses the dialog and, when a
 * product is set, passes its ids and count with a Cancel label to AppUtils.buildClickParams.
 */
package app.onboarding.subscription;

import android.view.View;

import app.support.AppUtils;

public class WonCancelClickListener implements View.OnClickListener {
    public final SubscriptionConfirmDialog dialog;

    public WonCancelClickListener(SubscriptionConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // popupSource must be non-null here, because equals is called on it.
        if (!this.dialog.popupSource.equals("you_won")) {
            this.dialog.dismiss();
            SubscriptionConfirmDialog subscriptionConfirmDialog = this.dialog;
            if (subscriptionConfirmDialog.product != null) {
                subscriptionConfirmDialog.getEventName();
                this.dialog.getCancelLabel();
                SubscriptionConfirmDialog subscriptionConfirmDialog2 = this.dialog;
                AppUtils.buildClickParams("purchase_subscription_confirmation_popup", "Cancel", subscriptionConfirmDialog2.userId, null, subscriptionConfirmDialog2.popupSource, subscriptionConfirmDialog2.product.getIds(), this.dialog.product.getProductsSize());
            }
        }
    }
}
