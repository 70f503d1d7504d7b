/*
 * Click listener that does nothing, set on the empty-state panel so a tap there no longer triggers
 * the error retry.
 */
package app.wallet.deposit.ui;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
    }
}
