/*
 * Match content whose filters are built and refreshed without default audio commands.
 */
package com.draviria.joyride.game.model;

public class HeadshotMatchGameContent extends MatchGameContent {

    @Override
    public boolean shouldAddDefaultAudioCommands() {
        return false;
    }
}
