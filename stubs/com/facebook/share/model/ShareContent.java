// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): the base of share contents.
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent {
    private final Uri contentUrl;
    private final String ref;

    protected ShareContent(Uri contentUrl, String ref) {
        this.contentUrl = contentUrl;
        this.ref = ref;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public String getRef() {
        return ref;
    }
}
