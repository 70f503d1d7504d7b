/*
 * The two calls the lifecycle observer makes to build and tear down a player.
 */
package com.draviria.joyride.views.exoplayer;

public interface IMediaActionHandler {

    void initializePlayer();

    void releasePlayer();

}
