/*
 * Callbacks a trivia game uses to report question timer ticks and expiry, to ask whether every
 * player is paused, and to pause or resume.
 */
package com.draviria.joyride.game.trivia;

import com.draviria.joyride.game.IBaseGameDelegate;

public interface ITriviaGameDelegate extends IBaseGameDelegate {
    void onQuestionExpired();

    void onQuestionTimerTick(int timeLeft);

    boolean isEveryOnePaused();

    void onPauseGame();

    void onResumeGame();
}
