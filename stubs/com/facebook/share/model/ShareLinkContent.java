// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): a link to share.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {
    private final String contentDescription;
    private final String contentTitle;
    private final Uri imageUrl;

    public ShareLinkContent(Builder builder, Object unused) {
        super(builder.contentUrl, builder.ref);
        this.contentDescription = builder.contentDescription;
        this.contentTitle = builder.contentTitle;
        this.imageUrl = builder.imageUrl;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public Uri getImageUrl() {
        return imageUrl;
    }

    public static final class Builder {
        public Uri contentUrl;
        public String ref;
        public String contentDescription;
        public String contentTitle;
        public Uri imageUrl;

        public ShareLinkContent build() {
            return new ShareLinkContent(this, null);
        }
    }
}
