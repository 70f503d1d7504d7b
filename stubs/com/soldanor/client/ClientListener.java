// Stand-in for the "Soldanor" real-time client (a Lightstreamer-style host, not rebuilt here): told of the client's status.
package com.soldanor.client;

public interface ClientListener {
    void onListenEnd(SoldanorClient client);

    void onListenStart(SoldanorClient client);

    void onPropertyChange(String property);

    void onServerError(int errorCode, String errorMessage);

    void onStatusChange(String status);
}
