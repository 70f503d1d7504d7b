/*
 * Fixed analytics screen names for the public battle flow and the private game flow, read through
 * getScreenName.
 */
package app.battle.analytics;

public enum BattleScreen {
    BATTLE_LP("battle_mode"),
    BATTLE_MATCH_MAKING("matchmaking_view"),
    BATTLE_GAME_PLAY("pvp_game_view"),
    BATTLE_RESULT("pvp_result_view"),
    PRIVATE_LOBBY("private_battle_lobby"),
    PRIVATE_GAME_PLAY("private_game_view"),
    PRIVATE_RESULT("private_game_result");
    
    public final String screenName;

    private BattleScreen(String screenName) {
        this.screenName = screenName;
    }

    public final String getScreenName() {
        return this.screenName;
    }
}
