// Stand-in for the PubNub Java SDK 4.x (real-time messaging host, not rebuilt here): the result of a publish.
package com.pubnub.api.models.consumer;

public class PNPublishResult {

    private final Long timetoken;

    public PNPublishResult(Long timetoken) {
        this.timetoken = timetoken;
    }

    public Long getTimetoken() {
        return timetoken;
    }
}
