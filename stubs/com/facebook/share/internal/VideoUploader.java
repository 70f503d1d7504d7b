// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): VideoUploader: the upload cannot reach the graph here and reports an error.
package com.facebook.share.internal;

import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareVideoContent;

import java.io.File;
import java.io.FileNotFoundException;

public final class VideoUploader {

    public static void uploadAsync(ShareVideoContent content, String graphNode, final FacebookCallback<Sharer.Result> callback) throws FileNotFoundException {
        android.net.Uri uri = content.getVideo() != null ? content.getVideo().getLocalUrl() : null;
        if (uri != null && "file".equals(uri.getScheme()) && !new File(uri.getPath()).exists()) {
            throw new FileNotFoundException(uri.getPath());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(new FacebookException("Video upload failed: the Graph API is not reachable"));
                }
            }
        });
    }
}
