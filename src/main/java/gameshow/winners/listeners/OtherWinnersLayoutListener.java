/*
 * Plays a single bubble appear animation on the view's up-to-six layout after its next global
 * layout pass, removing itself first so that later layout passes do not replay it.
 */
package gameshow.winners.listeners;

import android.view.ViewTreeObserver;

import com.draviria.joyride.game.gameshow.common.winnerflow.views.OtherWinnersView;

import app.battle.analytics.JoyrideUtils;

public class OtherWinnersLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final OtherWinnersView view;

    public OtherWinnersLayoutListener(OtherWinnersView winnersView) {
        view = winnersView;
    }

    @Override
    public void onGlobalLayout() {
        view.upToSixLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        JoyrideUtils.playAppearsBubbleAnimation(view.upToSixLayout, view.getContext(), null);
    }
}
