/*
 * An animation-end hook for the won view. When called, it makes the share button visible and plays
 * the bubble appear animation on it, so the button shows only once that listener fires.
 */
package gameshow.winners.listeners;

import android.view.View;

import com.draviria.joyride.game.gameshow.common.winnerflow.views.WonView;
import com.draviria.joyride.utils.JoyrideAnimationUtils;

import app.battle.analytics.JoyrideUtils;

public class WonViewAnimationEndListener implements JoyrideAnimationUtils.AnimationListener {
    public final WonView wonView;

    public WonViewAnimationEndListener(WonView view) {
        this.wonView = view;
    }

    @Override
    public void onAnimationEnd() {
        wonView.shareButton.setVisibility(View.VISIBLE);
        JoyrideUtils.playAppearsBubbleAnimation(wonView.shareButton, wonView.getContext(), null);
    }
}
