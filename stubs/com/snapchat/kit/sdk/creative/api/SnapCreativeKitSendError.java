// Stand-in for Snap Kit (Creative Kit / Login Kit core, a sharing and sign-in host; not served on Central): why a send failed.
package com.snapchat.kit.sdk.creative.api;

public enum SnapCreativeKitSendError {
    SNAPCHAT_NOT_INSTALLED,
    STICKER_TOO_LARGE,
    NO_CONTENT,
    UNKNOWN
}
