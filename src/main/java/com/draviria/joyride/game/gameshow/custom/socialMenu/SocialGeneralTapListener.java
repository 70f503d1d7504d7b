/*
 * A single callback that SocialMenuView hands to its adapter for social cell taps.
 */
package com.draviria.joyride.game.gameshow.custom.socialMenu;

public interface SocialGeneralTapListener {
    void onSocialCellTapped();
}
