/*
 * Callback contract for a game client: moderator status, self-ready speech capture, correct-guess
 * messages.
 */
package com.draviria.joyride.game;

public interface BaseGameMessagingClientProtocol {
    boolean isModerator();
    void moderatorReceivedSelfReadySpeechCaptured();
    
    void onMessageReceivedGuessedCorrectly(String gsonMessage);
}
