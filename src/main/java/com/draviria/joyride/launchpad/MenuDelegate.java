/*
 * Lets a menu ask whether a game may start and report a tap on close.
 */
package com.draviria.joyride.launchpad;

public interface MenuDelegate {
     boolean canStartGame();
    void onCloseButtonTapped();
}
