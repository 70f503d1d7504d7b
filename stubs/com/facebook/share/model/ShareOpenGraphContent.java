// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): Open Graph content.
package com.facebook.share.model;

public final class ShareOpenGraphContent extends ShareContent {
    private final ShareOpenGraphAction action;

    public ShareOpenGraphContent(ShareOpenGraphAction action) {
        super(null, null);
        this.action = action;
    }

    public ShareOpenGraphAction getAction() {
        return action;
    }
}
