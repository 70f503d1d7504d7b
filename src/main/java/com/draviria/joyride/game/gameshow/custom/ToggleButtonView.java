/*
 * Holds only a callback that reports a boolean toggle change.
 */
package com.draviria.joyride.game.gameshow.custom;

public class ToggleButtonView {
    public interface ToggleListener {
        public void onOptionChanged(boolean showLeaderBoard);
    }
}
