// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): the ShareApi Open Graph action callback.
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

public final class OpenGraphActionCallback implements GraphRequest.Callback {
    private final FacebookCallback<Sharer.Result> callback;

    public OpenGraphActionCallback(ShareApi shareApi, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        ShareApi.deliver(response, callback);
    }
}
