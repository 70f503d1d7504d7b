/*
 * Moves the lobby carousel forward one page with animation, then reschedules itself on the view's
 * handler at the view's interval unless the view is paused or its runnable has been cleared.
 */
package lobby.carousel;

import com.draviria.joyride.game.lobby.view.LobbyInfiniteScrollView;

public class AutoScrollTask implements Runnable {


    public final LobbyInfiniteScrollView scrollView;

    public AutoScrollTask(LobbyInfiniteScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        int currentPosition = scrollView.viewPager.getCurrentItem();
        // Resetting at Integer.MAX_VALUE keeps currentPosition + 1 from overflowing to a negative
        // index.
        if (currentPosition == Integer.MAX_VALUE) {
            currentPosition = 0;
        }
        scrollView.viewPager.setCurrentItem(currentPosition + 1, true);

        long nextInterval = scrollView.getAutoScrollInterval();
        if (!scrollView.paused && scrollView.autoScrollRunnable != null) {
            scrollView.handler.postDelayed(scrollView.autoScrollRunnable, nextInterval);
        }
    }
}
