/*
 * Click handler for one game row that moves the adapter's single selection to that row, reports
 * the click to the adapter's listener, then redraws both the newly selected row and the previously
 * selected one.
 */
package app.garrevo.imageload;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final PlaygroundGameAdapter adapter;
    public final PlaygroundGameAdapter.GameViewHolder holder;
    public final int position;

    public ItemClickListener(PlaygroundGameAdapter playgroundGameAdapter, PlaygroundGameAdapter.GameViewHolder gameViewHolder, int position) {
        this.adapter = playgroundGameAdapter;
        this.holder = gameViewHolder;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Remember the previous selection so both rows can be redrawn
        this.adapter.pendingPosition = this.adapter.selectedPosition;
        // Reads the holder's live adapter position, while the listener gets the position captured
        // at bind time; e.g. selected 2, tap row 5: rows 5 and 2 are redrawn, tap 5 again: nothing
        // redraws.
        this.adapter.selectedPosition = this.holder.getAdapterPosition();
        this.adapter.getListener().invoke(Integer.valueOf(this.position));
        if (this.adapter.selectedPosition != this.adapter.pendingPosition) {
            this.adapter.notifyItemChanged(this.adapter.selectedPosition);
            this.adapter.notifyItemChanged(this.adapter.pendingPosition);
        }
    }
}
