/*
 * Single-method callback run when elimination completes, carrying a qualifier flag.
 */
package com.draviria.joyride.game.gameshow.tcrush.customViews;

public interface QualifierStateListener {
    public void onEliminationCompleted(boolean isQualifier);
}
