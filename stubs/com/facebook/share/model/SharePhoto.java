// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): a photo to share.
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;

public final class SharePhoto {
    private final Bitmap bitmap;
    private final Uri imageUrl;
    private final String caption;

    SharePhoto(Builder builder) {
        this.bitmap = builder.bitmap;
        this.imageUrl = builder.imageUrl;
        this.caption = builder.caption;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getCaption() {
        return caption;
    }

    public Uri getImageUrl() {
        return imageUrl;
    }

    public static final class Builder {
        public Bitmap bitmap;
        public Uri imageUrl;
        public String caption;

        public Builder readFrom(SharePhoto photo) {
            if (photo != null) {
                bitmap = photo.bitmap;
                imageUrl = photo.imageUrl;
                caption = photo.caption;
            }
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}
