/*
 * Click handler for one theme row. It stores its fixed position as the adapter's selectedIndex,
 * reports that position to the adapter's listener, then rebinds every row with
 * notifyDataSetChanged.
 */
package app.createshow;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final int position;
    public final ThemeAdapter adapter;

    public ItemClickListener(ThemeAdapter themeAdapter, int position) {
        this.adapter = themeAdapter;
        this.position = position;
    }

    public final void onClick(View view) {
        this.adapter.selectedIndex = this.position;
        this.adapter.listener.invoke(Integer.valueOf(this.position));
        this.adapter.notifyDataSetChanged();
    }
}
