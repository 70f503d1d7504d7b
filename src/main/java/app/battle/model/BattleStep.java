/*
 * Eight battle steps, declared in order from registration to the end.
 */
package app.battle.model;

public enum BattleStep {

    USER_GAME_REGISTER,
    BATTLE_WALLET,
    DOWNLOAD_ASSETS,
    SHOW_TUTORIAL,
    BATTLE_MATCH_MAKING,
    BATTLE_GAMEPLAY,
    BATTLE_GAME_RESULT,
    BATTLE_ENDS
}
