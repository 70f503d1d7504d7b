/*
 * Callback through which the sound for a selected answer option is played.
 */
package com.draviria.joyride.game.gameshow.quizzo;

public interface QuizzoShowSoundDelegate {
    void playOptionSelectedSound();
}
