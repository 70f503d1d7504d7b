package app.onboarding.subscription;

import android.view.View;
import android.view.ViewGroup;

/**
 * Adds the arrow image back to the root on a layout change when it is detached. addView throws if the arrow already
 * has a parent.
 */
public class ArrowReattachListener implements View.OnLayoutChangeListener {
    public final OnboardingSingleSubscriptionDialog dialog; // To interact with dialog's fields

    public ArrowReattachListener(OnboardingSingleSubscriptionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (dialog.arrowImageView.getParent() == null) {
            ((ViewGroup) dialog.rootView).addView(dialog.arrowImageView);
        }
    }
}
