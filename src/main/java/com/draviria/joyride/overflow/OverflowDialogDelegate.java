/*
 * Callback for an overflow dialog: click and dismiss handling, plus flags that enable each button
 * or control.
 */
package com.draviria.joyride.overflow;

import app.overflow.ProfileActionType;

public interface OverflowDialogDelegate {
    void handleClick(ProfileActionType actionType);

    void handleOnDismiss();

    boolean enableCameraButton();

    boolean enableMuteButton();

    boolean enableReportButton();

    boolean enableRoomButton();

    boolean enableVolumeControl();

    boolean enableResetButton();
}
