package app.battle.helper;

/**
 * Why a battle ended early; the name is passed to the clean-up and reported.
 */
public enum BattleExitReason {
    GAME_PLAY_CHANNEL_DISCONNECTED,
    GAME_STATE_DISCONNECTED,
    GAME_STATE_MATCH_FAILED,
    PAUSE_RESUME_SCENARIO,
    WALLET_DEBIT_FAILED
}
