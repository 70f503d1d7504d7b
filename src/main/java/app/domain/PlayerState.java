/*
 * Roles a player can hold; TBD is declared first, ordinal zero.
 */
package app.domain;

public enum PlayerState {
    PlayerStateTBD,
    PlayerStateGuesser,
    PlayerStateClueGiver,
    PlayerStateWatcher;
}
