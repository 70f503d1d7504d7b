/*
 * Receives a bound service's IBinder and passes it through a one-slot blocking queue, so another
 * thread can wait on the queue until the connection delivers the binder.
 */
package app.engage.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class ServiceBinderConnection implements ServiceConnection {

    /**
     * With capacity 1, a second onServiceConnected call blocks in put until the first binder is
     * taken.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    public boolean connected = false;

    public ServiceBinderConnection(ServiceBinderClient client) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            this.binderQueue.put(service);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

}
