package app.onboarding.subscription;

import android.view.View;

/**
 * A tap on the plan card counts as a tap on its plan button.
 */
public class SubsCardClickListener implements View.OnClickListener {
    public final SubscriptionConfirmDialog dialog;

    public SubsCardClickListener(SubscriptionConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.product != null) {
            this.dialog.onSubscriptionTapped(this.dialog.product);
        }
    }
}
