/*
 * Forwards a click on a ledger row to the owning adapter's itemClickListener, with the holder's
 * adapter position read at the moment of the click.
 */
package wallet.adapter;

import android.view.View;

public final class LedgerClickListener implements View.OnClickListener {
    public final LedgerAdapter.LedgerViewHolder holder;

    @Override
    public final void onClick(View v) {
        LedgerAdapter.LedgerViewHolder ledgerHolder = this.holder;
        ledgerHolder.getAdapter().itemClickListener.invoke(ledgerHolder.getAdapterPosition());
    }

    public LedgerClickListener(LedgerAdapter.LedgerViewHolder holder) {
        this.holder = holder;
    }
}
