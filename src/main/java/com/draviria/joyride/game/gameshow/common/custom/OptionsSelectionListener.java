/*
 * Receives option picks with correctness and timer-expiry flags, plus viewer-selecting and
 * post-expiry events.
 */
package com.draviria.joyride.game.gameshow.common.custom;

public interface OptionsSelectionListener {
    void onOptionSelected(int pos, boolean isCorrect, boolean isTimerExpired);
    void onViewerOptionSelecting();
    void onExpiredOptionSelected(int pos);
}
