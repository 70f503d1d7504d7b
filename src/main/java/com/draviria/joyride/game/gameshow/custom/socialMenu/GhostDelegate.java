/*
 * Callbacks to toggle or query ghost mode, handle ghost-me and open go-live.
 */
package com.draviria.joyride.game.gameshow.custom.socialMenu;

public interface GhostDelegate {
    void toggleGhostMode();
    boolean isGhostModeOn();
    void onGhostMeClicked();

    void navigateToGoLive();
}
