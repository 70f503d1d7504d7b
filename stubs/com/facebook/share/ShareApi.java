// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): ShareApi: builds Graph API parameters for a share.
package com.facebook.share;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import org.json.JSONException;

import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;

public final class ShareApi {
    public String message;
    public String graphNode = "me";
    public final ShareContent shareContent;

    public ShareApi(ShareContent content) {
        this.shareContent = content;
    }

    public String getGraphPath(String pathAfterGraphNode) {
        try {
            return String.format("%s/%s", URLEncoder.encode(graphNode, "UTF-8"), pathAfterGraphNode);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public void addCommonParameters(Bundle bundle, ShareContent content) {
        if (content.getRef() != null && !content.getRef().isEmpty()) {
            bundle.putString("ref", content.getRef());
        }
    }

    public Bundle getSharePhotoCommonParameters(SharePhoto photo, SharePhotoContent content) throws JSONException {
        Bundle bundle = new Bundle();
        addCommonParameters(bundle, content);
        return bundle;
    }

    /** There are no images to stage, so the action goes on at once. */
    public void stageOpenGraphAction(OpenGraphStagingStep stager, OpenGraphPostStep listener) {
        listener.onComplete();
    }

    static void deliver(com.facebook.GraphResponse response, FacebookCallback<Sharer.Result> callback) {
        if (callback == null) {
            return;
        }
        if (response.error != null) {
            callback.onError(response.error);
        } else {
            callback.onSuccess(new Sharer.Result(response.json != null ? response.json.optString("id", null) : null));
        }
    }

    static void fail(FacebookCallback<Sharer.Result> callback, Exception e) {
        if (callback != null) {
            callback.onError(e instanceof FacebookException ? (FacebookException) e : new FacebookException(e));
        }
    }
}
