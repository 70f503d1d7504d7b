// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): a video post.
package com.facebook.share.model;

public final class ShareVideoContent extends ShareContent {
    private final String contentDescription;
    private final ShareVideo video;

    public ShareVideoContent(Builder builder, Object unused) {
        super(null, null);
        this.contentDescription = builder.contentDescription;
        this.video = builder.video;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public ShareVideo getVideo() {
        return video;
    }

    public static final class Builder {
        public String contentDescription;
        public ShareVideo video;
    }
}
