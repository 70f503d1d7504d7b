package app.share.content;

import app.share.content.component.CaptionComponent;
import app.share.content.component.TextComponent;

public class TextShareContent extends BaseShareContent {
    /**
     * Text goes first and caption second. With no file or video, hasFile and hasVideo return
     * false.
     */
    public TextShareContent(String caption, String text) {
        super.addComponent(new TextComponent(text));
        super.addComponent(new CaptionComponent(caption,true));
    }

}
