// Stand-in for Snap Kit (Creative Kit / Login Kit core, a sharing and sign-in host; not served on Central): video too long.
package com.snapchat.kit.sdk.creative.exceptions;

public class SnapVideoLengthException extends Exception {
    public SnapVideoLengthException(String message) {
        super(message);
    }
}
