// Stand-in for Snap Kit (Creative Kit / Login Kit core, a sharing and sign-in host; not served on Central): video content.
package com.snapchat.kit.sdk.creative.models;

import android.net.Uri;

import com.snapchat.kit.sdk.creative.media.SnapVideoFile;

public class SnapVideoContent extends SnapContent {
    private final SnapVideoFile video;

    public SnapVideoContent(SnapVideoFile video) {
        this.video = video;
    }

    @Override
    public String getMimeType() {
        return "video/*";
    }

    @Override
    public Uri getMediaUri() {
        return Uri.fromFile(video.getFile());
    }
}
