// Stand-in for the Lightstreamer Android client (com.lightstreamer:ls-android-client, not served here): told of the client's status.
package com.lightstreamer.client;

public interface ClientListener {
    void onListenEnd(LightstreamerClient client);

    void onListenStart(LightstreamerClient client);

    void onPropertyChange(String property);

    void onServerError(int errorCode, String errorMessage);

    void onStatusChange(String status);
}
