/*
 * One-shot layout listener: when the swipe container has a nonzero width that differs from the
 * stored card side margin, it stores that width, recomputes the card coordinates from it, and
 * reapplies the current swipe state.
 */
package app.gameshow.swipe.view;

import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.draviria.joyride.game.gameshow.swipe.views.swipeview.SwipeView;

public class WidthChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SwipeView swipeView;

    public WidthChangeListener(@NonNull SwipeView swipeView) {
        this.swipeView = swipeView;
    }

    @Override
    public void onGlobalLayout() {
        swipeView.swipeContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // A zero or unchanged width does nothing, and the listener has already been removed.
        if (swipeView.swipeContainer.getWidth() > 0 && swipeView.cardSideMargin != swipeView.swipeContainer.getWidth()) {
            swipeView.cardSideMargin = swipeView.swipeContainer.getWidth();
            swipeView.setUpCoordinates(swipeView.cardSideMargin);
            swipeView.setSwipeViewState(swipeView.swipeState);
        }
    }
}
