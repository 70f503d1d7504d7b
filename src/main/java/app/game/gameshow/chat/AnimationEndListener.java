/*
 * Callback for an animation on a premium gift panel. Only the end of the animation does anything:
 * it shows the panel's tooltip, sets the adapter's selectedPosition to 0 to highlight the first
 * gift, and redraws the list.
 */
package app.game.gameshow.chat;

import android.view.View;
import android.view.animation.Animation;

public class AnimationEndListener implements Animation.AnimationListener  {
    public final PremiumGiftPanel panel;

    public AnimationEndListener(PremiumGiftPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        panel.toolTip.setVisibility(View.VISIBLE);
        panel.premiumGiftAdapter.selectedPosition = 0;
        panel.premiumGiftAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
