// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): the ShareApi photo-upload callback: reports once every upload has answered.
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.Mutable;

import java.util.ArrayList;

public final class PhotoUploadCallback implements GraphRequest.Callback {
    private final ArrayList results;
    private final ArrayList errors;
    private final Mutable pending;
    private final FacebookCallback<Sharer.Result> callback;

    public PhotoUploadCallback(ShareApi shareApi, ArrayList results, ArrayList errors, Mutable pending, FacebookCallback<Sharer.Result> callback) {
        this.results = results;
        this.errors = errors;
        this.pending = pending;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCompleted(GraphResponse response) {
        if (response.error != null) {
            errors.add(response);
        } else if (response.json != null) {
            results.add(response.json);
        }
        int left = ((Integer) pending.value) - 1;
        pending.value = left;
        if (left == 0) {
            if (!errors.isEmpty()) {
                ShareApi.deliver((GraphResponse) errors.get(0), callback);
            } else {
                ShareApi.deliver(new GraphResponse(results.isEmpty() ? null : (org.json.JSONObject) results.get(0), null), callback);
            }
        }
    }
}
