/*
 * Game modes that GameService uses to select mode config and to build cache keys.
 */
package com.draviria.joyride.diff.local.enums;

public enum GameMode {
   GAME_SHOW,
   SINGLE_PLAYER,
   PVP_FREE,
   BATTLE,
   PRIVATE_GAME,
   CONTEST;
}
