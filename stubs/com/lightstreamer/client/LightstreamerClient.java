// Stand-in for the Lightstreamer Android client (com.lightstreamer:ls-android-client, not served here): the client; it connects at once, keeps its subscriptions
// and reports each message it sends as processed. No server pushes item updates here.
package com.lightstreamer.client;

import android.os.Handler;
import android.os.Looper;

import com.lightstreamer.log.LoggerProvider;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class LightstreamerClient {

    private static final String DISCONNECTED = "DISCONNECTED";
    private static final String CONNECTING = "CONNECTING";
    private static final String CONNECTED = "CONNECTED:WS-STREAMING";

    private static LoggerProvider loggerProvider;

    public final ConnectionDetails connectionDetails;
    public final ConnectionOptions connectionOptions = new ConnectionOptions();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ClientListener> listeners = new CopyOnWriteArrayList<>();
    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private volatile String status = DISCONNECTED;
    /** Every message the app asked this client to send, in order. */
    public final List<String> sent = new CopyOnWriteArrayList<>();

    public LightstreamerClient(String serverAddress, String adapterSet) {
        connectionDetails = new ConnectionDetails(serverAddress, adapterSet);
    }

    public static void setLoggerProvider(LoggerProvider provider) {
        loggerProvider = provider;
    }

    public String getStatus() {
        return status;
    }

    public void addListener(ClientListener listener) {
        listeners.add(listener);
        listener.onListenStart(this);
    }

    public void removeListener(ClientListener listener) {
        if (listeners.remove(listener)) {
            listener.onListenEnd(this);
        }
    }

    public void connect() {
        handler.post(() -> {
            if (!DISCONNECTED.equals(status)) {
                return;
            }
            setStatus(CONNECTING);
            connectionDetails.sessionId = UUID.randomUUID().toString();
            setStatus(CONNECTED);
            for (Subscription subscription : subscriptions) {
                activate(subscription);
            }
        });
    }

    public void disconnect() {
        handler.post(() -> {
            if (DISCONNECTED.equals(status)) {
                return;
            }
            for (Subscription subscription : subscriptions) {
                deactivate(subscription);
            }
            connectionDetails.sessionId = null;
            setStatus(DISCONNECTED);
        });
    }

    public void subscribe(final Subscription subscription) {
        handler.post(() -> {
            if (subscriptions.contains(subscription)) {
                return;
            }
            subscriptions.add(subscription);
            if (CONNECTED.equals(status)) {
                activate(subscription);
            }
        });
    }

    public void unsubscribe(final Subscription subscription) {
        handler.post(() -> {
            if (subscriptions.remove(subscription)) {
                deactivate(subscription);
            }
        });
    }

    public void sendMessage(final String message, String sequence, int delayTimeout, final ClientMessageListener listener,
                            final boolean enqueueWhileDisconnected) {
        sent.add(message);
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (CONNECTED.equals(status) || enqueueWhileDisconnected) {
                listener.onProcessed(message);
            } else {
                listener.onAbort(message, false);
            }
        });
    }

    private void setStatus(String newStatus) {
        status = newStatus;
        for (ClientListener listener : listeners) {
            listener.onStatusChange(newStatus);
        }
    }

    private static void activate(Subscription subscription) {
        subscription.active = true;
        for (SubscriptionListener listener : subscription.getListeners()) {
            listener.onSubscription();
        }
    }

    private static void deactivate(Subscription subscription) {
        if (!subscription.active) {
            return;
        }
        subscription.active = false;
        for (SubscriptionListener listener : subscription.getListeners()) {
            listener.onUnsubscription();
        }
    }
}
