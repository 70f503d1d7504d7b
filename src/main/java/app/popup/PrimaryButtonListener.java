/*
 * Forwards a click on any view to the given listener's primaryCallback; the builder argument is
 * accepted but not stored.
 */
package app.popup;

import android.view.View;

import com.draviria.joyride.views.dialog.AnimatedDialog;

public class PrimaryButtonListener implements View.OnClickListener {
    public final AnimatedDialog.Builder.ICommonClickListener listener;

    public PrimaryButtonListener(SubscriptionOfferDialog.SubscriptionDialogBuilder builder, AnimatedDialog.Builder.ICommonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.primaryCallback();
    }
}
