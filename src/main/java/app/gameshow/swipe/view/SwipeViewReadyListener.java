/*
 * Waits for the swipe frame's first global layout, removes itself so it runs only once, and then
 * asks the swipe view to set up its touch listener.
 */
package app.gameshow.swipe.view;

import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.draviria.joyride.game.gameshow.swipe.views.swipeview.SwipeView;

public class SwipeViewReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SwipeView swipeView;

    public SwipeViewReadyListener(@NonNull SwipeView swipeView) {
        this.swipeView = swipeView;
    }

    @Override
    public void onGlobalLayout() {
        swipeView.swipeFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        swipeView.setupTouchListener();
    }
}
