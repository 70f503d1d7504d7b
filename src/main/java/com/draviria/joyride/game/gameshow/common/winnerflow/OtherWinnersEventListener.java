/*
 * Callbacks for a winners list: it started with a view, it ended after some scroll time, and a
 * refresh request that returns a result.
 */
package com.draviria.joyride.game.gameshow.common.winnerflow;

import android.view.View;

public interface OtherWinnersEventListener {
    void onWinnerListStarted(View winningsView);
    void onWinnersListEnded(long winningsScrollTimeTakenSoFar);
    boolean onWinnersRefreshed();
}
