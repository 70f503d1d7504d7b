/*
 * Headshot game delegate contract covering round timer ticks and expiry, player joins, pause and
 * resume, ending a round and moderator departure.
 */
package com.draviria.joyride.game.headshot;

import com.draviria.joyride.game.IBaseGameDelegate;

import java.util.List;

public interface IHeadshotGameDelegate extends IBaseGameDelegate {

  void onRoundTimerTick(int gameTickNumber);

  void onRoundExpired();

  void onNewPlayerJoined();

  void onGamePaused();

  void onGameResumed();

  void sendEndRound();

  List<String> getPausedUsersList();

  void handleModeratorLeftOrPaused(int phase);

}
