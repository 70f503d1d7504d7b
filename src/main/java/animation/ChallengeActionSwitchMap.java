package animation;

import app.battle.challenge.ChallengeWarAction;

/**
 * Table from a ChallengeWarAction ordinal to a case number 1–4. Constants not listed stay 0.
 */
public final class ChallengeActionSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[ChallengeWarAction.values().length];

    static {
        $EnumSwitchMapping$0[ChallengeWarAction.CHALLENGED.ordinal()] = 1;
        $EnumSwitchMapping$0[ChallengeWarAction.CHALLENGE_DECLINE.ordinal()] = 2;
        $EnumSwitchMapping$0[ChallengeWarAction.CHALLENGE_DECLINE_LOCALLY.ordinal()] = 3;
        $EnumSwitchMapping$0[ChallengeWarAction.TRY_GAME.ordinal()] = 4;
    }
}
