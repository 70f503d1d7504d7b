// Stand-in for Snap Kit (Creative Kit / Login Kit core, a sharing and sign-in host; not served on Central): a video file to send.
package com.snapchat.kit.sdk.creative.media;

import java.io.File;

public class SnapVideoFile {
    private final File file;

    SnapVideoFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
