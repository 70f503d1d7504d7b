// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): photos to share.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos;

    SharePhotoContent(Builder builder) {
        super(null, null);
        this.photos = Collections.unmodifiableList(new ArrayList<>(builder.photos));
    }

    public List<SharePhoto> getPhotos() {
        return photos;
    }

    public static final class Builder {
        public final List<SharePhoto> photos = new ArrayList<>();

        public SharePhotoContent build() {
            return new SharePhotoContent(this);
        }
    }
}
