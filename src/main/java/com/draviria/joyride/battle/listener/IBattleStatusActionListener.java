/*
 * Actions triggered from a battle's status, such as a rematch, a matchmaking retry or adding
 * money, plus one query for the playground game to try.
 */
package com.draviria.joyride.battle.listener;

import com.draviria.joyride.playground.models.PlaygroundGame;

public interface IBattleStatusActionListener {
    void playAgain();
    void challengeAgain();
    void challengeAccept();
    void matchOthers();
    void addMoney();
    void tryGame();
    void playSolo();
    PlaygroundGame getTryGamePlayground();
    void retryMatchMaking();
    void battleExpire();
    void insufficientBalance();
}
