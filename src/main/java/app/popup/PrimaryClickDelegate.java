/*
 * On an animated click, runs the builder's cancelClickListener with a null view if one is set; the
 * builder's dialog is dismissed either way. The dialog argument is not stored.
 */
package app.popup;

import com.draviria.joyride.views.ViewClickedAnimDelegate;

public class PrimaryClickDelegate implements ViewClickedAnimDelegate {

    public final SubscriptionOfferDialog.SubscriptionDialogBuilder builder;

    public PrimaryClickDelegate(SubscriptionOfferDialog offerDialog, SubscriptionOfferDialog.SubscriptionDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick() {
        if (builder.cancelClickListener != null) {
            builder.cancelClickListener.onClick(null);
            builder.dismiss();
        } else {
            builder.dismiss();
        }
    }
}
