package app.engage.inapp.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the in-app module's events to the listeners registered with it, on the caller's thread
 * and in the order they registered.
 */
public class EventBus {

    public interface Listener {
        void onEvent(Object event);
    }

    public final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void register(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(Listener listener) {
        listeners.remove(listener);
    }

    public void post(Object event) {
        for (Listener listener : listeners) {
            listener.onEvent(event);
        }
    }

    public void publish(Object event) {
        post(event);
    }
}
