package app.battle.mode;

/**
 * Battle modes; private matchmaking is kept apart from public matchmaking.
 */
public enum GameMode2 {
    MatchMaking,
    GamePlay,
    PrivateMatchMaking
}
