/*
 * Turns an Orientation constant, by ordinal, into a case number: 1 for PORTRAIT, 2 for LANDSCAPE,
 * and 0 for any other constant.
 */
package app.battle.adapter;

import com.draviria.joyride.diff.local.enums.Orientation;

public final class OrientationSwitchMap {
    public static final int[] $SwitchMap$com$kiwi$joyride$diff$local$enums$Orientation = new int[Orientation.values().length];

    static {
        $SwitchMap$com$kiwi$joyride$diff$local$enums$Orientation[Orientation.PORTRAIT.ordinal()] = 1;
        $SwitchMap$com$kiwi$joyride$diff$local$enums$Orientation[Orientation.LANDSCAPE.ordinal()] = 2;
    }
}
