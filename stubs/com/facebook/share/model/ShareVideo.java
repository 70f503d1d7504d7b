// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): a video to share.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareVideo {
    private final Uri localUrl;

    ShareVideo(Builder builder) {
        this.localUrl = builder.localUrl;
    }

    public Uri getLocalUrl() {
        return localUrl;
    }

    public static final class Builder {
        public Uri localUrl;

        public Builder readFrom(ShareVideo video) {
            if (video != null) {
                localUrl = video.localUrl;
            }
            return this;
        }

        public ShareVideo build() {
            return new ShareVideo(this);
        }
    }
}
