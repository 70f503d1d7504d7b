/*
 * Holds two optional AutoComment messages as public fields with plain accessors and no other
 * logic: one for the start of a show and one for the winners screen.
 */
package com.draviria.joyride.game.gameshow.common.model.metadata;

public class ShowAutoContent {
    public AutoComment showStartMessage;
    public AutoComment winnersScreenMessage;


    public ShowAutoContent() {
    }

    public AutoComment getShowStartMessage() {
        return showStartMessage;
    }

    public void setShowStartMessage(AutoComment showStartMessage) {
        this.showStartMessage = showStartMessage;
    }

    public AutoComment getWinnersScreenMessage() {
        return winnersScreenMessage;
    }

    public void setWinnersScreenMessage(AutoComment winnersScreenMessage) {
        this.winnersScreenMessage = winnersScreenMessage;
    }
}
