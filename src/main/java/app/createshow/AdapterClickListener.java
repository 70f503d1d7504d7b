/*
 * Click handler for one show-type row: it sets the adapter's selectedPosition, passes this row's
 * position to the adapter's listener, then calls notifyDataSetChanged so every row rebinds.
 */
package app.createshow;

import android.view.View;

public final class AdapterClickListener implements View.OnClickListener {
    public final int position;
    public final ShowTypeAdapter.ShowTypeViewHolder showTypeHolder;
    public final ShowTypeAdapter adapter;

    public AdapterClickListener(ShowTypeAdapter showTypeAdapter, ShowTypeAdapter.ShowTypeViewHolder showTypeViewHolder, int position) {
        this.adapter = showTypeAdapter;
        this.showTypeHolder = showTypeViewHolder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The selection comes from the holder's current adapter position, but the listener
        // receives the position captured when this handler was built.
        this.adapter.selectedPosition = this.showTypeHolder.getAdapterPosition();
        this.adapter.listener.invoke(Integer.valueOf(this.position));
        this.adapter.notifyDataSetChanged();
    }
}
