/*
 * Reveals the won view's winner content. The layout and background become visible, then the frame
 * and prize text play the bubble appear animation. PvP game types also show the star, score and
 * separator dot, and any reward other than cash also animates the prize image.
 */
package gameshow.winners.listeners;

import android.view.View;
import android.widget.TextView;

import com.draviria.joyride.game.gameshow.common.winnerflow.views.WonView;

import app.battle.analytics.JoyrideUtils;
import app.gameshow.host.ChannelDefs.RewardType;

public class WonViewRevealTask implements Runnable {
    public final WonView wonView;

    public WonViewRevealTask(WonView view) {
        this.wonView = view;
    }

    @Override
    public void run() {
        wonView.winnersLayout.setVisibility(View.VISIBLE);
        wonView.winnersBackground.setVisibility(View.VISIBLE);
        TextView winningPrizeText = WonView.prizeTextOf(wonView);
        if (JoyrideUtils.isPvpGameType(wonView.gameShowType)) {
            wonView.winningStar.setVisibility(View.VISIBLE);
            wonView.winningScore.setVisibility(View.VISIBLE);
            wonView.separationDot.setVisibility(View.VISIBLE);
            JoyrideUtils.playAppearsBubbleAnimation(wonView.winningStar, wonView.getContext(), null);
            JoyrideUtils.playAppearsBubbleAnimation(wonView.winningScore, wonView.getContext(), null);
            JoyrideUtils.playAppearsBubbleAnimation(wonView.separationDot, wonView.getContext(), null);
        }

        JoyrideUtils.playAppearsBubbleAnimation(wonView.winnersFrame, wonView.getContext(), null);
        JoyrideUtils.playAppearsBubbleAnimation(winningPrizeText, wonView.getContext(), null);
        if (wonView.rewardType != RewardType.Cash) {
            JoyrideUtils.playAppearsBubbleAnimation(WonView.prizeImageOf(wonView), wonView.getContext(), null);
        }

        // Set only at the end, after every element has been made visible and started animating, to
        // mark that the reveal has run.
        wonView.animatedIn = true;
    }
}
