// Stand-in for the PubNub Java SDK 4.x (real-time messaging host, not rebuilt here): the server time, in 1/10 000 ms.
package com.pubnub.api.models.consumer;

public class PNTimeResult {

    private final Long timetoken;

    public PNTimeResult(Long timetoken) {
        this.timetoken = timetoken;
    }

    public Long getTimetoken() {
        return timetoken;
    }
}
