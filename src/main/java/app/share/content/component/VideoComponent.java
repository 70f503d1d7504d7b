package app.share.content.component;

import com.draviria.joyride.social.share.entities.component.ShareableComponent;

import java.io.File;

import app.share.SharePlatform;
import app.share.ShareType;

/**
 * All three accessors return the same file. BaseShareContent.getVideoFile reads it through
 * getVideoURL.
 */
public class VideoComponent implements ShareableComponent {

    public File file;

    public VideoComponent(File file) {
        this.file = file;
    }

    @Override
    public Object itemForSharingItemArray(SharePlatform platform, ShareType type) {
        return file;
    }

    @Override
    public Object dataToShare() {
        return file;
    }

    @Override
    public File getVideoURL() {
        return file;
    }

}
