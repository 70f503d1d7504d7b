/*
 * Callback contract for when question options start and finish showing, and for the delay to use
 * before showing them.
 */
package com.draviria.joyride.game.gameshow.tcrushbutton.views;

public interface GSQuestionViewEventListener {

    public void onShowingOptions ();

    public void onOptionsShown(int optionsShowDelay);

    public int getDelayForShowingOptions();
}
