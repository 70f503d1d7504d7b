/*
 * Single-method callback for a freeze button tap that returns a boolean.
 */
package com.draviria.joyride.game.gameshow.tcrush.customViews;

public interface FreezeCountButtonDelegate {
    public boolean onFreezeButtonTapped();
}
