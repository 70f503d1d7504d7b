// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): a photo to share; `b` is its builder.
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;

public final class SharePhoto {
    private final Bitmap bitmap;
    private final Uri imageUrl;
    private final String caption;

    SharePhoto(b builder) {
        this.bitmap = builder.b;
        this.imageUrl = builder.c;
        this.caption = builder.e;
    }

    /** getBitmap */
    public Bitmap c() {
        return bitmap;
    }

    /** getCaption */
    public String d() {
        return caption;
    }

    /** getImageUrl */
    public Uri e() {
        return imageUrl;
    }

    public static final class b {
        public Bitmap b;
        public Uri c;
        public String e;

        public b readFrom(SharePhoto photo) {
            if (photo != null) {
                b = photo.bitmap;
                c = photo.imageUrl;
                e = photo.caption;
            }
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}
