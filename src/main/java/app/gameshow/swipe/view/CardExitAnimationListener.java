/*
 * When a card's exit animation ends, tells the card's listener that the card exited and reports a
 * left or right exit with the card's data object. It then clears the in-progress flag and reports
 * a scroll of -1 for left or 1 for right.
 */
package app.gameshow.swipe.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.annotation.NonNull;

import com.draviria.joyride.game.gameshow.swipe.views.swipeview.FlingCardListener;

public class CardExitAnimationListener extends AnimatorListenerAdapter {
    public final FlingCardListener cardListener;
    public final boolean boolMoveToLeft;

    public CardExitAnimationListener(@NonNull FlingCardListener cardListener, boolean boolMoveToLeft) {
        this.cardListener = cardListener;
        this.boolMoveToLeft = boolMoveToLeft;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (boolMoveToLeft) {
            cardListener.listener.onCardExited();
            cardListener.listener.leftExit(cardListener.dataObject);
        } else {
            cardListener.listener.onCardExited();
            cardListener.listener.rightExit(cardListener.dataObject);
        }
        // Cleared only after the exit callbacks, so the card still counts as in progress while
        // they run.
        cardListener.inProgress = false;
        cardListener.listener.onScroll(boolMoveToLeft ? -1 : 1);
    }
}
