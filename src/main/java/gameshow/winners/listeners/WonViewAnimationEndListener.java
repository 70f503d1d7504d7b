package gameshow.winners.listeners;

import android.view.View;

import com.draviria.joyride.game.gameshow.common.winnerflow.views.WonView;
import com.draviria.joyride.utils.JoyrideAnimationUtils;

import app.main.core.base.views.UiUtils;

/**
 * Reveals and animates the share button once the won animation ends.
 */
public class WonViewAnimationEndListener implements JoyrideAnimationUtils.AnimationListener {
    public final WonView wonView;

    public WonViewAnimationEndListener(WonView view) {
        this.wonView = view;
    }

    @Override
    public void onAnimationEnd() {
        wonView.shareButton.setVisibility(View.VISIBLE);
        UiUtils.playAppearsBubbleAnimation(wonView.shareButton, wonView.getContext(), null);
    }
}
