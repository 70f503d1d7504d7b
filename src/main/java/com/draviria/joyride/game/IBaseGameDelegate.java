/*
 * Callbacks from a game to its host: timer expiries and moderator promotion.
 */
package com.draviria.joyride.game;

public interface IBaseGameDelegate {
    void onReadyToPlayTimerExpired();
    void onBecomingModerator();

    void handleRestartTimerTimeOut();
}
