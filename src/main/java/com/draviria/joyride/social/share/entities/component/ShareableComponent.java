package com.draviria.joyride.social.share.entities.component;

import java.io.File;

import app.share.SharePlatform;
import app.share.ShareType;

public interface ShareableComponent {

    /**
     * This is the data actually shared on the platform
     *
     * @return data to be shared
     */
    Object dataToShare();

    /**
     * Generic Object which needs to be shared on supported platforms
     */

    Object itemForSharingItemArray(SharePlatform platform, ShareType type);

    /**
     * The video comes back as a java.io.File, not as a string or Uri.
     */
    File getVideoURL();
}
