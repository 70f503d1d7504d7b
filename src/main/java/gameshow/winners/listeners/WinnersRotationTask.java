/*
 * Reveals the current page of winners by fading in the first column, or both columns when the
 * screen is not large. If the iterator has more players, it shows the next page through
 * OtherWinnersView.showWinnerPageFor with index + 1 after a delay. When the iterator is exhausted,
 * it instead passes a delay to the end listener.
 */
package gameshow.winners.listeners;

import com.draviria.joyride.game.gameshow.common.winnerflow.views.OtherWinnersView;

import java.util.Iterator;

import app.gameshow.host.GameShowTheme;
import gameshow.winners.WinnerPager;

public class WinnersRotationTask implements Runnable {

    public final OtherWinnersView view;
    public final  long startTime;
    public final  Iterator playerIterator;
    public final  WinnerPager pager;
    public final  int index;
    public final  GameShowTheme screen;

    public WinnersRotationTask(OtherWinnersView view, long startTime, Iterator playerIterator, WinnerPager pager, int index, GameShowTheme screen) {
        this.view = view;
        this.startTime = startTime;
        this.playerIterator = playerIterator;
        this.pager = pager;
        this.index = index;
        this.screen = screen;
    }

    @Override
    public void run() {
        // Log text is built but not emitted
        String message = "llFirstColumn.setAlpha: " + startTime;
        if(view.largeScreen){
            view.firstColumn.setAlpha(1.0f);
            view.fadeInGroup(view.firstColumn);
        }else {
            view.firstColumn.setAlpha(1.0f);
            view.secondColumn.setAlpha(1.0f);
            view.fadeInGroup(view.firstColumn);
            view.fadeInGroup(view.secondColumn);
        }

        if (playerIterator.hasNext()) {
            // Index values up to and including slowPageCount wait the slow duration: with
            // slowPageCount 2, indexes 0, 1 and 2 are slow and index 3 is fast.
            long duration = (index <= pager.slowPageCount) ? pager.slowPageDuration : pager.fastPageDuration;
            view.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Log text is built but not emitted
                    String rotationMessage = "startWinnersRotation: " + duration;
                    OtherWinnersView.showWinnerPageFor(view, playerIterator, pager, screen, index + 1);
                }
            }, duration);
        } else if (view.eventListener != null) {
            // The delay depends on whether the whole list fit within the slow pages: 3 pages with
            // slowPageCount 5 give the slow duration, and 8 pages give the fast one.
            long duration = (pager.pageCount <= pager.slowPageCount) ? pager.slowPageDuration : pager.fastPageDuration;
            view.eventListener.onWinnersListEnded(duration);
        }
    }
}
