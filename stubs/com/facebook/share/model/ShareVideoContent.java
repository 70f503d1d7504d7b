// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): a video post; `b` is its builder.
package com.facebook.share.model;

public final class ShareVideoContent extends ShareContent {
    private final String contentDescription;
    private final ShareVideo video;

    public ShareVideoContent(b builder, Object unused) {
        super(null, null);
        this.contentDescription = builder.f;
        this.video = builder.i;
    }

    /** getContentDescription */
    public String f() {
        return contentDescription;
    }

    /** getVideo */
    public ShareVideo h() {
        return video;
    }

    public static final class b {
        public String f;
        public ShareVideo i;
    }
}
