/*
 * One-shot layout listener that, once the swipe frame has a width, places the results counter 20dp
 * past the frame's right edge and switches the view to RESULTS_CORRECT.
 */
package app.gameshow.swipe.view;

import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.draviria.joyride.game.gameshow.swipe.views.swipeview.SwipeView;

import app.support.AppUtils;

public class ResultsPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SwipeView swipeView;

    public ResultsPositionListener(@NonNull SwipeView swipeView) {
        this.swipeView = swipeView;
    }

    @Override
    public void onGlobalLayout() {
        swipeView.swipeFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int frameWidth = swipeView.swipeFrame.getWidth();
        // A zero width leaves everything unchanged, and because the listener is already removed,
        // it does not retry.
        if (frameWidth > 0) {
            swipeView.resultsCountContainer.setX(swipeView.swipeFrame.getX() + frameWidth + AppUtils.dpToPx(20f, swipeView.getResources()));
            swipeView.setSwipeViewState(SwipeViewState.RESULTS_CORRECT);
        }
    }
}
