/*
 * Callbacks a social bottom menu fires for chat and social tab switches, message entry, invites,
 * and choosing or buying free and premium gifts.
 */
package com.draviria.joyride.game.gameshow.chat.interfaces;

import com.draviria.joyride.models.gameshow.chat.Gift;

public interface SocialBottomMenuDelegate {
    void saySomethingClicked();
    void switchedToChatMenu();
    void switchedToSocialMenu();
    void inviteFriendsClicked();
    void premiumGiftSelected(Gift gift, boolean isFree);
    void freeGiftIconClicked();
    void premiumGiftIconClicked(boolean shouldEnable);
    void buyPremiumGift(Gift selectedPremiumGift);
    void buyFreeGift();
}
