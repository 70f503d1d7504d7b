/*
 * Keeps the image carousel in the matchmaking search animation view moving. Each run scrolls the
 * carousel RecyclerView 12 pixels down and queues itself again on the view's handler.
 */
package app.battle.adapter;

import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import com.draviria.joyride.battle.view.custom.matchmaking.MatchMakingSearchAnimationCustomView;

public final class ImageCarouselScroller implements Runnable {

    public final MatchMakingSearchAnimationCustomView view;

    public ImageCarouselScroller(MatchMakingSearchAnimationCustomView matchMakingSearchAnimationCustomView) {
        this.view = matchMakingSearchAnimationCustomView;
    }

    // Scrolls the carousel one step and reposts itself to keep it moving.
    @Override
    public void run() {
        ((RecyclerView) this.view.findCachedViewById(ViewIds.rv_images_carousel)).scrollBy(0, 12);
        Handler handler = this.view.getMHandler();
        if (handler != null) {
            // A zero delay puts the next step right behind the messages already queued, so
            // scrolling repeats on every pass of the loop; with no handler, the loop ends after
            // this step.
            handler.postDelayed(this, 0);
        }
    }
}
