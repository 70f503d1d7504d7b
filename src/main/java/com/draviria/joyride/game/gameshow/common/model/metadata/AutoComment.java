package com.draviria.joyride.game.gameshow.common.model.metadata;

/**
 * A scripted comment of an automated show: a text line, or a GIF whose URL is the payload.
 */
public class AutoComment {

    public static enum AutoCommentType {
        TEXT, GIF;
    }

    public AutoCommentType type;
    public String title;
    public String payload;

    public AutoComment() {
    }

    public AutoCommentType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getPayload() {
        return payload;
    }
}
