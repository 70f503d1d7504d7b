/*
 * Ties the loot drop animation's lifecycle to the panel's tagged card. On start it makes the
 * animation opaque. On both end and cancel it calls PremiumGiftPanel.resetTaggedState, so the card
 * and its flags return to their hidden starting point.
 */
package app.game.gameshow.chat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class LootAnimationListener extends AnimatorListenerAdapter {
    public final PremiumGiftPanel panel;

    public LootAnimationListener(PremiumGiftPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        PremiumGiftPanel.resetTaggedState(panel);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        PremiumGiftPanel.resetTaggedState(panel);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        panel.lootAnimation.setAlpha(1f);
    }
}
