// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): photos to share; `b` is its builder.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos;

    SharePhotoContent(b builder) {
        super(null, null);
        this.photos = Collections.unmodifiableList(new ArrayList<>(builder.f));
    }

    /** getPhotos */
    public List<SharePhoto> f() {
        return photos;
    }

    public static final class b {
        public final List<SharePhoto> f = new ArrayList<>();

        public SharePhotoContent build() {
            return new SharePhotoContent(this);
        }
    }
}
