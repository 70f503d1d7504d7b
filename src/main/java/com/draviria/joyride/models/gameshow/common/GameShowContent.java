/*
 * Ties a content id and a game show id to a list of game content items. It is a plain holder with
 * a no-argument constructor and setters.
 */
package com.draviria.joyride.models.gameshow.common;

import com.draviria.joyride.game.model.BaseGameContent;

import java.util.List;

public class GameShowContent {

    public long gameShowContentId;
    public long gameShowId;

    public List<BaseGameContent> data;

    public GameShowContent() {
    }

    public long getGameShowContentId() {
        return this.gameShowContentId;
    }

    public long getGameShowId() {
        return this.gameShowId;
    }


    public List<BaseGameContent> getData() {
        return this.data;
    }

    /**
     * Returns the same list as getData, not a filtered one. Its elements can be any
     * BaseGameContent, not only questions.
     */
    public List<BaseGameContent> getQuestionList() {
        return data;
    }

    public void setData(List<BaseGameContent> data) {
        this.data = data;
    }

    public void setGameShowContentId(long gameShowContentId) {
        this.gameShowContentId = gameShowContentId;
    }

    public void setGameShowId(long gameShowId) {
        this.gameShowId = gameShowId;
    }
}
