// Stand-in for the PubNub Java SDK 4.x (real-time messaging host, not rebuilt here): the state that was set.
package com.pubnub.api.models.consumer.presence;

import com.google.gson.JsonElement;

public class PNSetStateResult {

    private final JsonElement state;

    public PNSetStateResult(JsonElement state) {
        this.state = state;
    }

    public JsonElement getState() {
        return state;
    }
}
