// Stand-in for the PubNub Java SDK 4.x (real-time messaging host, not rebuilt here): a join, leave or state-change on a channel.
package com.pubnub.api.models.consumer.pubsub;

import com.google.gson.JsonElement;

public class PNPresenceEventResult {

    private final String event;
    private final String uuid;
    private final Long timestamp;
    private final Integer occupancy;
    private final JsonElement state;
    private final String subscription;
    private final String channel;
    private final Long timetoken;

    public PNPresenceEventResult(String event, String uuid, Long timestamp, Integer occupancy, JsonElement state,
                                 String subscription, String channel, Long timetoken) {
        this.event = event;
        this.uuid = uuid;
        this.timestamp = timestamp;
        this.occupancy = occupancy;
        this.state = state;
        this.subscription = subscription;
        this.channel = channel;
        this.timetoken = timetoken;
    }

    public String getEvent() {
        return event;
    }

    public String getUuid() {
        return uuid;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public Integer getOccupancy() {
        return occupancy;
    }

    public JsonElement getState() {
        return state;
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
}
