/*
 * Told the new selection state when the top menu toggles.
 */
package com.draviria.joyride.launchpad;

public  interface LaunchpadOverlayToggleListener{
    void onTopMenuToggle(boolean isSelected);
}
