/*
 * Cancels a SubscriptionDialog on tap, except for the "you_won" placement, where the tap does
 * nothing. Otherwise the dialog is dismissed and, if it holds products, a click is logged under
 * the dialog's popup name and cancel label with the product ids and count.
 */
package app.onboarding.subscription;

import android.view.View;

import app.support.AppUtils;

public class SubscriptionCancelListener implements View.OnClickListener {

    public final SubscriptionDialog dialog;

    public SubscriptionCancelListener(final SubscriptionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        //added this check , if subs is for crown dont dismiss dailog
        if (!dialog.placement.equals("you_won")) {
            dialog.dismiss();
            if (dialog.products != null) {
                final String popName = dialog.getPopupName();
                final String cancelLabel = dialog.getCancelLabel();
                AppUtils.buildClickParams(popName, cancelLabel, dialog.sourceId, null, dialog.placement, dialog.products.getIds(), dialog.products.getProductsSize());
            }
        }
    }
}
