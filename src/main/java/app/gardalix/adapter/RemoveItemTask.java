/*
 * Runnable that removes the item at position and redraws all rows. An out-of-range position throws
 * IndexOutOfBoundsException.
 */
package app.gardalix.adapter;

public class RemoveItemTask implements Runnable {

    public final GardaLixAdapter adapter;
    public final int position;

    public RemoveItemTask(GardaLixAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        adapter.items.remove(position);
        adapter.notifyDataSetChanged();
    }
}
