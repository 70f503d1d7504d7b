// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): the ShareApi Open Graph post step: once staged, posts the action.
package com.facebook.share;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.share.model.ShareOpenGraphAction;

public final class OpenGraphPostStep {
    private final ShareApi shareApi;
    private final Bundle bundle;
    private final ShareOpenGraphAction action;
    private final OpenGraphActionCallback actionCallback;
    private final FacebookCallback<Sharer.Result> callback;

    public OpenGraphPostStep(ShareApi shareApi, Bundle bundle, ShareOpenGraphAction action, OpenGraphActionCallback actionCallback, FacebookCallback<Sharer.Result> callback) {
        this.shareApi = shareApi;
        this.bundle = bundle;
        this.action = action;
        this.actionCallback = actionCallback;
        this.callback = callback;
    }

    public void onComplete() {
        String type = action.getActionType() != null ? action.getActionType() : "og.likes";
        new GraphRequest(AccessToken.getCurrentAccessToken(), shareApi.getGraphPath("objects/" + type), bundle, HttpMethod.POST, actionCallback).executeAsync();
    }
}
