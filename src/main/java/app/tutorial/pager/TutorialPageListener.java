/*
 * Keeps TutorialFragment's page index, button visibility and auto-scroll timer in step with the
 * pager. Each selection records the position, counts the slides from the game's tutorial data,
 * applies one of three button layouts (first, last or middle) and restarts the auto-scroll delay.
 * The scroll callbacks do nothing.
 */
package app.tutorial.pager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.ViewIds;

import com.draviria.joyride.diff.local.models.TutorialData;
import com.draviria.joyride.playground.models.PlaygroundGame;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Page change listener for TutorialFragment. On page selection it updates the current page
 * variable, handles button visibility and resets the timer for auto scrolling
 */
public final class TutorialPageListener implements ViewPager.OnPageChangeListener {

    /**
     * The listener reads and writes this fragment's fields directly, including its handler,
     * runnable and view cache.
     */
    public final TutorialFragment fragment;

    public TutorialPageListener(TutorialFragment fragment) {
        this.fragment = fragment;
    }

    public final void onPageSelected(int position) {
        TutorialFragment fragment = this.fragment;
        // Storing the position lets the auto-scroll runnable continue from the page the user
        // reached, including after a manual swipe.
        fragment.currentPage = position;
        PlaygroundGame privatePlaygroundGame = this.fragment.playgroundGame;
        if (privatePlaygroundGame == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playgroundGame");
        }

        TutorialData tutorialData = privatePlaygroundGame.getTutorialData();
        // The slide count is 0 when the tutorial data or its URL list is null. In that case no
        // position matches the last-page branch.
        int imagesCount = (tutorialData != null ? tutorialData.getSlideUrls() : null) != null ? (tutorialData != null ? tutorialData.getSlideUrls() : null).size() : 0;
        // The first page hides previous and done. Because position 0 is tested first, a one-slide
        // tutorial also gets this layout.
        if (position == 0) {
            ImageView prevButton = (ImageView) this.fragment.findCachedView(ViewIds.prev_button);
            Intrinsics.checkExpressionValueIsNotNull(prevButton, "prev_button");
            prevButton.setVisibility(View.GONE);
            ImageView nextButton = (ImageView) this.fragment.findCachedView(ViewIds.next_button);
            Intrinsics.checkExpressionValueIsNotNull(nextButton, "next_button");
            nextButton.setVisibility(View.VISIBLE);
            ImageView doneButton = (ImageView) this.fragment.findCachedView(ViewIds.done_button);
            Intrinsics.checkExpressionValueIsNotNull(doneButton, "done_button");
            doneButton.setVisibility(View.GONE);
            TextView skipButton = (TextView) this.fragment.findCachedView(ViewIds.skip_button);
            Intrinsics.checkExpressionValueIsNotNull(skipButton, "skip_button");
            skipButton.setVisibility(View.VISIBLE);
        } else if (position == imagesCount - 1) {
            ImageView prevButton = (ImageView) this.fragment.findCachedView(ViewIds.prev_button);
            Intrinsics.checkExpressionValueIsNotNull(prevButton, "prev_button");
            prevButton.setVisibility(View.VISIBLE);
            ImageView nextButton = (ImageView) this.fragment.findCachedView(ViewIds.next_button);
            Intrinsics.checkExpressionValueIsNotNull(nextButton, "next_button");
            nextButton.setVisibility(View.INVISIBLE);
            ImageView doneButton = (ImageView) this.fragment.findCachedView(ViewIds.done_button);
            Intrinsics.checkExpressionValueIsNotNull(doneButton, "done_button");
            doneButton.setVisibility(View.VISIBLE);
            TextView skipButton = (TextView) this.fragment.findCachedView(ViewIds.skip_button);
            Intrinsics.checkExpressionValueIsNotNull(skipButton, "skip_button");
            skipButton.setVisibility(View.GONE);
        } else {
            ImageView prevButton = (ImageView) this.fragment.findCachedView(ViewIds.prev_button);
            Intrinsics.checkExpressionValueIsNotNull(prevButton, "prev_button");
            prevButton.setVisibility(View.VISIBLE);
            ImageView nextButton = (ImageView) this.fragment.findCachedView(ViewIds.next_button);
            Intrinsics.checkExpressionValueIsNotNull(nextButton, "next_button");
            nextButton.setVisibility(View.VISIBLE);
            ImageView doneButton = (ImageView) this.fragment.findCachedView(ViewIds.done_button);
            Intrinsics.checkExpressionValueIsNotNull(doneButton, "done_button");
            doneButton.setVisibility(View.GONE);
            TextView skipButton = (TextView) this.fragment.findCachedView(ViewIds.skip_button);
            Intrinsics.checkExpressionValueIsNotNull(skipButton, "skip_button");
            skipButton.setVisibility(View.VISIBLE);
        }

        // Removing before posting keeps at most one advance pending and starts the full delay
        // again from this selection.
        this.fragment.handler.removeCallbacks(this.fragment.autoScrollRunnable);
        this.fragment.handler.postDelayed(this.fragment.autoScrollRunnable,
                this.fragment.autoScrollDelay * 1000);
    }

    public void onPageScrollStateChanged(int position) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

}
