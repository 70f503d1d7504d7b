package com.draviria.joyride.lightstreamer;

import com.lightstreamer.client.ClientListener;
import com.lightstreamer.client.Subscription;

/**
 * A realtime streaming client session: listeners, subscriptions, connection and its server details.
 */
public interface LightstreamerClientProxy {

    void addListener(ClientListener listener);

    void addSubscription(Subscription subscription);

    void connect();

    void disconnect();

    String getLSServerAddress();

    String getLSSessionId();

    String getStatus();

    void removeListener(ClientListener listener);

    void removeSubscription(Subscription subscription);

    void setLSServerAddress(String serverAddress);

    boolean start();

    void stop();
}
