/*
 * Handles a tap on a guest row: stores the row's current adapter position as the adapter's
 * selection, passes that position to the consumer, then rebinds every row so only the tapped row
 * shows its selected marker.
 */
package app.crush.guest.adapter;

import android.view.View;

import androidx.core.util.Consumer;

public final class GuestClickListener implements View.OnClickListener {
    public final GuestListAdapter.GuestViewHolder holder;
    public final Consumer clickConsumer;

    public GuestClickListener(GuestListAdapter.GuestViewHolder guestViewHolder, Consumer consumer) {
        this.holder = guestViewHolder;
        this.clickConsumer = consumer;
    }

    @Override
    public final void onClick(View view) {
        this.holder.adapter.selectedPosition = this.holder.getAdapterPosition();
        this.clickConsumer.accept(Integer.valueOf(this.holder.getAdapterPosition()));
        this.holder.adapter.notifyDataSetChanged();
    }
}
