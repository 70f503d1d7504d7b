// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): a video to share; `b` is its builder.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareVideo {
    private final Uri localUrl;

    ShareVideo(b builder) {
        this.localUrl = builder.b;
    }

    /** getLocalUrl */
    public Uri a() {
        return localUrl;
    }

    public static final class b {
        public Uri b;

        public b readFrom(ShareVideo video) {
            if (video != null) {
                b = video.localUrl;
            }
            return this;
        }

        public ShareVideo build() {
            return new ShareVideo(this);
        }
    }
}
