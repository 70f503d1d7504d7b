package app.share.content;

import java.io.File;

import app.share.ShareType;
import app.share.content.component.CaptionComponent;
import app.share.content.component.FileComponent;
import app.share.content.component.TextComponent;
import app.share.content.component.VideoComponent;

public class MediaShareContent extends BaseShareContent {

    /**
     * Always adds text, then caption, then exactly one of a video or a file component, chosen by
     * isVideo.
     */
    public MediaShareContent(File file , String text, String caption, boolean isVideo) {
        contentType=ShareType.MEDIA;
        super.addComponent(new TextComponent(text));
        super.addComponent(new CaptionComponent(caption, false));
        if(isVideo)
            super.addComponent(new VideoComponent(file));
        else super.addComponent(new FileComponent(file));
    }

}
