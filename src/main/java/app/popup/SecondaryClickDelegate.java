/*
 * On an animated click, runs the builder's primaryClickListener with a null view and dismisses
 * only if dismissOnPrimaryClick is set. With no primary listener it just dismisses. The dialog
 * argument is not stored.
 */
package app.popup;

import com.draviria.joyride.views.ViewClickedAnimDelegate;

public class SecondaryClickDelegate implements ViewClickedAnimDelegate {

        public final SubscriptionOfferDialog.SubscriptionDialogBuilder builder;

        public SecondaryClickDelegate(SubscriptionOfferDialog offerDialog, SubscriptionOfferDialog.SubscriptionDialogBuilder builder) {
            this.builder = builder;
        }

        @Override
        public void onClick() {
            if (builder.primaryClickListener != null) {
                builder.primaryClickListener.onClick(null);
                if (builder.dismissOnPrimaryClick) {
                    builder.dismiss();
                }
            } else {
                builder.dismiss();
            }
        }
}
