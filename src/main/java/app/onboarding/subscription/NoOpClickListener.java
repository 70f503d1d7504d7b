/*
 * Click listener that ignores taps; the dialog passed in is not kept.
 */
package app.onboarding.subscription;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(SubscriptionConfirmDialog dialog) {}

    @Override
    public void onClick(View v) {}
}
