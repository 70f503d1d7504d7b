// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): a Graph API request; the graph is not reachable here, so each request completes with a network error.
package com.facebook;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod method;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? new Bundle(parameters) : new Bundle();
        this.method = method != null ? method : HttpMethod.GET;
        this.callback = callback;
    }

    /** With a bitmap */
    public static GraphRequest newUploadPhotoRequest(AccessToken accessToken, String graphPath, Bitmap image, String caption, Bundle params, Callback callback) {
        Bundle bundle = params != null ? new Bundle(params) : new Bundle();
        bundle.putParcelable("picture", image);
        if (caption != null && !caption.isEmpty()) {
            bundle.putString("caption", caption);
        }
        return new GraphRequest(accessToken, graphPath, bundle, HttpMethod.POST, callback);
    }

    /** With a file or content URI */
    public static GraphRequest newUploadPhotoRequest(AccessToken accessToken, String graphPath, Uri photoUri, String caption, Bundle params, Callback callback) throws FileNotFoundException {
        if ("file".equals(photoUri.getScheme()) && !new File(photoUri.getPath()).exists()) {
            throw new FileNotFoundException(photoUri.getPath());
        }
        if (!"file".equals(photoUri.getScheme()) && !"content".equals(photoUri.getScheme())) {
            throw new FacebookException("The photo Uri must be either a file:// or content:// Uri");
        }
        Bundle bundle = params != null ? new Bundle(params) : new Bundle();
        bundle.putParcelable("picture", photoUri);
        if (caption != null && !caption.isEmpty()) {
            bundle.putString("caption", caption);
        }
        return new GraphRequest(accessToken, graphPath, bundle, HttpMethod.POST, callback);
    }

    public String getGraphPath() {
        return graphPath;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public HttpMethod getHttpMethod() {
        return method;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(new GraphResponse(null, new FacebookException("Could not reach the Graph API (" + method + " " + graphPath + ")")));
                }
            }
        });
    }
}
