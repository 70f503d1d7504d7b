package app.battle.lobby.stage;

import app.playground.state.PlaygroundState;

/**
 * Maps each PlaygroundState ordinal to case numbers 1 to 8. States not listed keep 0. The table is
 * filled from ordinals at class load, so it follows the enum's current order.
 */
public final class BattleEventSwitchMap {
    public static final int[] $SwitchMap$app$game$state$GameState = new int[PlaygroundState.values().length];

    static {
        $SwitchMap$app$game$state$GameState[PlaygroundState.DOWNLOAD_ASSETS.ordinal()] = 1;
        $SwitchMap$app$game$state$GameState[PlaygroundState.DOWNLOAD_ASSETS_COMPLETED.ordinal()] = 2;
        $SwitchMap$app$game$state$GameState[PlaygroundState.SHOW_TUTORIAL.ordinal()] = 3;
        $SwitchMap$app$game$state$GameState[PlaygroundState.GAME_ON_MATCH_MAKING.ordinal()] = 4;
        $SwitchMap$app$game$state$GameState[PlaygroundState.GAME_ON_PLAY.ordinal()] = 5;
        $SwitchMap$app$game$state$GameState[PlaygroundState.GAME_ON_RESULT.ordinal()] = 6;
        $SwitchMap$app$game$state$GameState[PlaygroundState.GAME_ON_ENDS.ordinal()] = 7;
        $SwitchMap$app$game$state$GameState[PlaygroundState.GAME_ON_DATA_UPDATE.ordinal()] = 8;
    }
}
