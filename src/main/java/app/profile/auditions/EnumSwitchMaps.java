/*
 * Holds two lookup tables that turn an enum constant's ordinal into a small case number, so code
 * can switch on an int. Each array is sized to its enum's value count, so every ordinal indexes
 * it. Constants not assigned here keep Java's default of 0; for example VIDEO_CELL maps to 2 and
 * LaunchPad to 0.
 */
package app.profile.auditions;

import app.overflow.ProfileActionType;
import app.profilepopup.ProfileEntryPoint;

public final class EnumSwitchMaps {
    public static final int[] $SwitchMap$app$profilepopup$ProfileEntryPoint = new int[ProfileEntryPoint.values().length];
    public static final int[] $SwitchMap$app$overflow$ProfileActionType;

    static {
        $SwitchMap$app$profilepopup$ProfileEntryPoint[ProfileEntryPoint.CHAT_ITEM.ordinal()] = 1;
        $SwitchMap$app$profilepopup$ProfileEntryPoint[ProfileEntryPoint.VIDEO_CELL.ordinal()] = 2;
        $SwitchMap$app$profilepopup$ProfileEntryPoint[ProfileEntryPoint.SOCIAL_MENU.ordinal()] = 3;
        $SwitchMap$app$overflow$ProfileActionType = new int[ProfileActionType.values().length];
        $SwitchMap$app$overflow$ProfileActionType[ProfileActionType.ReportProfileOther.ordinal()] = 1;
        $SwitchMap$app$overflow$ProfileActionType[ProfileActionType.ReportProfileBroadscaster.ordinal()] = 2;
        $SwitchMap$app$overflow$ProfileActionType[ProfileActionType.ReportUserAudition.ordinal()] = 3;
    }
}
