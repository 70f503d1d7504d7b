package app.share.content.component;

import com.draviria.joyride.social.share.entities.component.ShareableComponent;

import java.io.File;

import app.share.SharePlatform;
import app.share.ShareType;

public class CaptionComponent implements ShareableComponent {

    public String text;

    public CaptionComponent(String text, boolean isTextEmbededInCaption) {
        this.text = text;
    }

    @Override
    public Object itemForSharingItemArray(SharePlatform platform, ShareType type) {
        // Returns the caption unchanged, whatever the platform or share type.
        // BaseShareContent.getCaption casts it to String.
        return text;
    }

    @Override
    public Object dataToShare() {
        return text;
    }

    @Override
    public File getVideoURL() {
        return null;
    }

}
