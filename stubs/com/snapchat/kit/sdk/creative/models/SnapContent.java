// Stand-in for Snap Kit (Creative Kit / Login Kit core, a sharing and sign-in host; not served on Central): content to send, with caption and attachment link.
package com.snapchat.kit.sdk.creative.models;

import android.net.Uri;

public abstract class SnapContent {
    private String captionText;
    private String attachmentUrl;

    public void setCaptionText(String captionText) {
        this.captionText = captionText;
    }

    public String getCaptionText() {
        return captionText;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public abstract String getMimeType();

    public abstract Uri getMediaUri();
}
