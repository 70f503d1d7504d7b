// Stand-in for Snap Kit (Creative Kit / Login Kit core, a sharing and sign-in host; not served on Central): opens the camera with caption and link only.
package com.snapchat.kit.sdk.creative.models;

import android.net.Uri;

public class SnapLiveCameraContent extends SnapContent {

    @Override
    public String getMimeType() {
        return "*/*";
    }

    @Override
    public Uri getMediaUri() {
        return null;
    }
}
