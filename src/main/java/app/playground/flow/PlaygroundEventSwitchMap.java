/*
 * Lookup from a flow event's ordinal to its case label, built once when the class loads.
 */
package app.playground.flow;

// Maps each flow event to its case number in PlaygroundFlowController's switch.
public final class PlaygroundEventSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[PlaygroundFlowEvent.values().length];
        $EnumSwitchMapping$0 = iArr;
        iArr[PlaygroundFlowEvent.DOWNLOAD_ASSETS.ordinal()] = 1;
        $EnumSwitchMapping$0[PlaygroundFlowEvent.SHOW_TUTORIAL.ordinal()] = 2;
        $EnumSwitchMapping$0[PlaygroundFlowEvent.PlaygroundGameCreate.ordinal()] = 3;
        $EnumSwitchMapping$0[PlaygroundFlowEvent.PlaygroundGameResult.ordinal()] = 4;
        // Case numbers do not follow enum order: PlaygroundGameEnd, ordinal 5, maps to 5, and
        // PlaygroundGamePlayAgain, ordinal 4, maps to 6.
        $EnumSwitchMapping$0[PlaygroundFlowEvent.PlaygroundGameEnd.ordinal()] = 5;
        $EnumSwitchMapping$0[PlaygroundFlowEvent.PlaygroundGamePlayAgain.ordinal()] = 6;
    }
}
