// Stand-in for the PubNub Java SDK 4.x (real-time messaging host, not rebuilt here): a user's state per channel.
package com.pubnub.api.models.consumer.presence;

import com.google.gson.JsonElement;

import java.util.Map;

public class PNGetStateResult {

    private final Map<String, JsonElement> stateByUUID;

    public PNGetStateResult(Map<String, JsonElement> stateByUUID) {
        this.stateByUUID = stateByUUID;
    }

    public Map<String, JsonElement> getStateByUUID() {
        return stateByUUID;
    }
}
