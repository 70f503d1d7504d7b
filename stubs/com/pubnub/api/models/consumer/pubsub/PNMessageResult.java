// Stand-in for the PubNub Java SDK 4.x (real-time messaging host, not rebuilt here): a message received on a subscribed channel.
package com.pubnub.api.models.consumer.pubsub;

import com.google.gson.JsonElement;

public class PNMessageResult {

    private final JsonElement message;
    private final String subscription;
    private final String channel;
    private final Long timetoken;
    private final String publisher;

    public PNMessageResult(JsonElement message, String subscription, String channel, Long timetoken, String publisher) {
        this.message = message;
        this.subscription = subscription;
        this.channel = channel;
        this.timetoken = timetoken;
        this.publisher = publisher;
    }

    public JsonElement getMessage() {
        return message;
    }

    public String getSubscription() {
        return subscription;
    }

    public String getChannel() {
        return channel;
    }

    public Long getTimetoken() {
        return timetoken;
    }

    public String getPublisher() {
        return publisher;
    }
}
