// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): a link to share; `b` is its builder.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {
    private final String contentDescription;
    private final String contentTitle;
    private final Uri imageUrl;

    public ShareLinkContent(b builder, Object unused) {
        super(builder.a, builder.d);
        this.contentDescription = builder.g;
        this.contentTitle = builder.h;
        this.imageUrl = builder.i;
    }

    /** getContentDescription */
    public String f() {
        return contentDescription;
    }

    /** getContentTitle */
    public String g() {
        return contentTitle;
    }

    /** getImageUrl */
    public Uri h() {
        return imageUrl;
    }

    public static final class b {
        public Uri a;
        public String d;
        public String g;
        public String h;
        public Uri i;

        public ShareLinkContent build() {
            return new ShareLinkContent(this, null);
        }
    }
}
