// Stand-in for the Lightstreamer Android client (com.lightstreamer:ls-android-client, not served here): told what became of a message sent to the server.
package com.lightstreamer.client;

public interface ClientMessageListener {
    void onAbort(String originalMessage, boolean sentOnNetwork);

    void onDeny(String originalMessage, int code, String error);

    void onDiscarded(String originalMessage);

    void onError(String originalMessage);

    void onProcessed(String originalMessage);
}
