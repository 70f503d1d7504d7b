/*
 * Lookup tables from enum ordinal to case number for the leaderboard fragment's ResultStatus and
 * LeaderboardTab enums, so code can branch on fixed small numbers. Both arrays are filled once in
 * the static block.
 */
package app.playground.challenge;

public final class PlaygroundEnumSwitchMaps {
    /**
     * Indexed by ResultStatus ordinal: hidden is 1, inProgress 2, success 3, zeroResult 4 and
     * errorResult 5. Any other constant stays 0.
     */
    public static final int[] $SwitchMap$app$playground$challenge$PlaygroundLeaderboardFragment$ResultState = new int[PlaygroundLeaderboardFragment.ResultStatus.values().length];
    /**
     * Not initialised here. The static block creates it before writing its entries.
     */
    public static final int[] $SwitchMap$app$playground$challenge$PlaygroundLeaderboardFragment$LeaderboardTab;

    static {
        $SwitchMap$app$playground$challenge$PlaygroundLeaderboardFragment$ResultState[PlaygroundLeaderboardFragment.ResultStatus.hidden.ordinal()] = 1;
        $SwitchMap$app$playground$challenge$PlaygroundLeaderboardFragment$ResultState[PlaygroundLeaderboardFragment.ResultStatus.inProgress.ordinal()] = 2;
        $SwitchMap$app$playground$challenge$PlaygroundLeaderboardFragment$ResultState[PlaygroundLeaderboardFragment.ResultStatus.success.ordinal()] = 3;
        $SwitchMap$app$playground$challenge$PlaygroundLeaderboardFragment$ResultState[PlaygroundLeaderboardFragment.ResultStatus.zeroResult.ordinal()] = 4;
        $SwitchMap$app$playground$challenge$PlaygroundLeaderboardFragment$ResultState[PlaygroundLeaderboardFragment.ResultStatus.errorResult.ordinal()] = 5;
        // Sized from LeaderboardTab.values(). Global maps to 1, Friends to 2, and any other tab
        // stays 0.
        $SwitchMap$app$playground$challenge$PlaygroundLeaderboardFragment$LeaderboardTab = new int[PlaygroundLeaderboardFragment.LeaderboardTab.values().length];
        $SwitchMap$app$playground$challenge$PlaygroundLeaderboardFragment$LeaderboardTab[PlaygroundLeaderboardFragment.LeaderboardTab.Global.ordinal()] = 1;
        $SwitchMap$app$playground$challenge$PlaygroundLeaderboardFragment$LeaderboardTab[PlaygroundLeaderboardFragment.LeaderboardTab.Friends.ordinal()] = 2;
    }
}
