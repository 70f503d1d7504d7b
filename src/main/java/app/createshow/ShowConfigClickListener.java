/*
 * Click handler for one configuration row. It makes the clicked option the only selected one, then
 * calls the adapter's listener with the position and refreshes every row.
 */
package app.createshow;

import android.view.View;

import com.draviria.joyride.broadcaster.model.CreateShowConfigOption;

public final class ShowConfigClickListener implements View.OnClickListener {
    public final ShowConfigAdapter adapter;
    public final int position;

    public ShowConfigClickListener(ShowConfigAdapter showConfigAdapter, int position) {
        this.adapter = showConfigAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ShowConfigAdapter showConfigAdapter = this.adapter;
        int i = this.position;
        // Clearing all flags first keeps at most one option selected.
        for (CreateShowConfigOption selected : showConfigAdapter.configs) {
            selected.setSelected(Boolean.valueOf(false));
        }
        showConfigAdapter.configs.get(i).setSelected(Boolean.valueOf(true));
        this.adapter.listener.invoke(Integer.valueOf(this.position));
        this.adapter.notifyDataSetChanged();
    }
}
