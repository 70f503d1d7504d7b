// Stand-in for the Tapjoy SDK (offerwall host, not rebuilt here): told whether the SDK connected.
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
