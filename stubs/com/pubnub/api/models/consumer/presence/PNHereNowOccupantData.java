// Stand-in for the PubNub Java SDK 4.x (real-time messaging host, not rebuilt here): one occupant of a channel, with its state.
package com.pubnub.api.models.consumer.presence;

import com.google.gson.JsonElement;

public class PNHereNowOccupantData {

    private final String uuid;
    private final JsonElement state;

    public PNHereNowOccupantData(String uuid, JsonElement state) {
        this.uuid = uuid;
        this.state = state;
    }

    public String getUuid() {
        return uuid;
    }

    public JsonElement getState() {
        return state;
    }

    @Override
    public String toString() {
        return "PNHereNowOccupantData(uuid=" + uuid + ", state=" + state + ")";
    }
}
