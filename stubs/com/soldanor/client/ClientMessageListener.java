// Stand-in for the "Soldanor" real-time client (a Lightstreamer-style host, not rebuilt here): told what became of a message sent to the server.
package com.soldanor.client;

public interface ClientMessageListener {
    void onAbort(String originalMessage, boolean sentOnNetwork);

    void onDeny(String originalMessage, int code, String error);

    void onDiscarded(String originalMessage);

    void onError(String originalMessage);

    void onProcessed(String originalMessage);
}
