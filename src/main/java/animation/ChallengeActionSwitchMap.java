/*
 * Table indexed by BattleResultAction ordinal that gives CHALLENGED 1, CHALLENGE_DECLINE 2,
 * CHALLENGE_DECLINE_LOCALLY 3 and TRY_GAME 4; any other constant keeps the default 0.
 */
package animation;

import app.battle.model.BattleResultAction;

public final class ChallengeActionSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[BattleResultAction.values().length];

    static {
        $EnumSwitchMapping$0[BattleResultAction.CHALLENGED.ordinal()] = 1;
        $EnumSwitchMapping$0[BattleResultAction.CHALLENGE_DECLINE.ordinal()] = 2;
        $EnumSwitchMapping$0[BattleResultAction.CHALLENGE_DECLINE_LOCALLY.ordinal()] = 3;
        $EnumSwitchMapping$0[BattleResultAction.TRY_GAME.ordinal()] = 4;
    }
}
