/*
 * Runnable that tells the adapter its whole data set changed, which is the notification setItems
 * leaves to its caller.
 */
package app.gardalix.adapter;

public class NotifyDataSetChangedTask implements Runnable {

    public final GardaLixAdapter adapter;

    public NotifyDataSetChangedTask(GardaLixAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }

}
