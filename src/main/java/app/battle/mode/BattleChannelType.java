/*
 * Names three battle channel kinds: matchmaking, gameplay and private matchmaking.
 */
package app.battle.mode;

public enum BattleChannelType {
    MatchMaking,
    GamePlay,
    PrivateMatchMaking
}
