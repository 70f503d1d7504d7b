/*
 * Pairs one AutoComment with the moment it applies, either when a question is shown or when
 * results are shown. Both fields are public and start as null.
 */
package com.draviria.joyride.game.gameshow.common.model.metadata;

public class ContentAutoComment {

    public static enum ContentAutoCommentTrigger {
        QUESTION_SHOWN, RESULTS_SHOWN;
    }

    public AutoComment comment;
    public ContentAutoCommentTrigger trigger;

    public ContentAutoComment() {
    }

    public AutoComment getComment() {
        return comment;
    }

    public void setComment(AutoComment comment) {
        this.comment = comment;
    }

    public ContentAutoCommentTrigger getTrigger() {
        return trigger;
    }

    public void setTrigger(ContentAutoCommentTrigger trigger) {
        this.trigger = trigger;
    }
}
