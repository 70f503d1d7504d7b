/*
 * Callbacks a player view sends on setup, teardown, buffering and ready states.
 */
package com.draviria.joyride.views.exoplayer;

public interface IPlayerListener {

    void playerReleased();

    void playerInitialized();

    void stateReady();

    void stateBuffering();

}
