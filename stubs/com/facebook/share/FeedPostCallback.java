// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): the ShareApi feed-post callback.
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

public final class FeedPostCallback implements GraphRequest.Callback {
    private final FacebookCallback<Sharer.Result> callback;

    public FeedPostCallback(ShareApi shareApi, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        ShareApi.deliver(response, callback);
    }
}
