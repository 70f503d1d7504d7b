/*
 * Callbacks for a game's end with a collected count, for state loading and for screenshot
 * requests.
 */
package com.draviria.joyride.audition.audition_creation.interactor;

public interface IGameOnDelegate {
    void onGameEnd(int startsCollected);
    void onGameStateLoaded();
    void takeScreenShot();
}
