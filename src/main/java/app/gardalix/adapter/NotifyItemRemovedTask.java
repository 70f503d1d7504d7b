/*
 * Runnable that only notifies; the item must already be removed from the list. It then marks rows
 * from position onward as changed, using the current item count as the count.
 */
package app.gardalix.adapter;

public class NotifyItemRemovedTask implements Runnable {

    public final GardaLixAdapter adapter;
    public final int position;

    public NotifyItemRemovedTask(GardaLixAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.getItemCount());
    }

}
