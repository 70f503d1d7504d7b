// Stand-in for the PubNub Java SDK 4.x (real-time messaging host, not rebuilt here): receives the result of a request.
package com.pubnub.api.callbacks;

import com.pubnub.api.models.consumer.PNStatus;

public abstract class PNCallback<T> {
    public abstract void onResponse(T result, PNStatus status);
}
