// Stand-in for the Tapjoy SDK (offerwall host, not rebuilt here): a purchase or reward request from shown content; none arrives here.
package com.tapjoy;

public interface TJActionRequest {
    void completed();

    void cancelled();
}
