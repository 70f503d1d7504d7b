// Stand-in for Snap Kit (Creative Kit / Login Kit core, a sharing and sign-in host; not served on Central): photo content.
package com.snapchat.kit.sdk.creative.models;

import android.net.Uri;

import com.snapchat.kit.sdk.creative.media.SnapPhotoFile;

public class SnapPhotoContent extends SnapContent {
    private final SnapPhotoFile photo;

    public SnapPhotoContent(SnapPhotoFile photo) {
        this.photo = photo;
    }

    @Override
    public String getMimeType() {
        return "image/*";
    }

    @Override
    public Uri getMediaUri() {
        return Uri.fromFile(photo.getFile());
    }
}
