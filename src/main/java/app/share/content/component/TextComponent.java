package app.share.content.component;

import com.draviria.joyride.social.share.entities.component.ShareableComponent;

import java.io.File;

import app.share.SharePlatform;
import app.share.ShareType;

public class TextComponent implements ShareableComponent {

    public String text;

    public TextComponent(String text) {
        this.text = text;
    }

    @Override
    public Object itemForSharingItemArray(SharePlatform platform, ShareType type) {
        // Same text for every platform and share type. BaseShareContent.getTitle casts it to String.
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
