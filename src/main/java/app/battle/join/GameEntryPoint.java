/*
 * Five fixed constants with no fields or behavior beyond standard enum methods.
 */
package app.battle.join;

public enum GameEntryPoint {
	LP, CHALLENGE, MATCH_MAKING, PRIVATE_GAME,PLAYGROUND_LEADERBOARD
}
