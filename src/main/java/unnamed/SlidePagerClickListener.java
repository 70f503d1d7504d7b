/*
 * Handles the buttons of a TutorialFragment's slide pager. The skip and finish buttons each update
 * the view model and then start the game. The back and next buttons move the pager by one page.
 */
package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.ViewIds;
import app.tutorial.pager.TutorialFragment;
import app.tutorial.pager.TutorialViewModel;
import com.draviria.joyride.views.custom.SmoothScrollingViewPager;
import kotlin.jvm.internal.Intrinsics;

public final class SlidePagerClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;

    public SlidePagerClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                // The skip is recorded on the view model before the game starts. If viewModel was
                // never set, UninitializedPropertyAccessException is thrown and the game does not
                // start.
                TutorialFragment tutorialFragment = (TutorialFragment) this.target;
                TutorialViewModel tutorialViewModel = tutorialFragment.viewModel;
                if (tutorialViewModel != null) {
                    tutorialViewModel.skipTutorial();
                    tutorialFragment.startGame();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            case 1:
                // The pager is looked up twice from the same cache; only the second lookup is
                // null-checked. The move is animated, and going back from page 0 asks for page -1,
                // which ViewPager clamps to a valid page.
                ViewPager viewPager = (SmoothScrollingViewPager) ((TutorialFragment) this.target).findCachedView(ViewIds.slide_pager);
                SmoothScrollingViewPager smoothScrollingViewPager = (SmoothScrollingViewPager) ((TutorialFragment) this.target).findCachedView(ViewIds.slide_pager);
                Intrinsics.checkNotNullExpressionValue(smoothScrollingViewPager, "slide_pager");
                viewPager.setCurrentItem(smoothScrollingViewPager.getCurrentItem() - 1, true);
                return;
            case 2:
                // Moves forward one page, for example from page 2 to page 3. On the last page the
                // target lies past the end, and the pager clamps it.
                ViewPager viewPager2 = (SmoothScrollingViewPager) ((TutorialFragment) this.target).findCachedView(ViewIds.slide_pager);
                SmoothScrollingViewPager smoothScrollingViewPager2 = (SmoothScrollingViewPager) ((TutorialFragment) this.target).findCachedView(ViewIds.slide_pager);
                Intrinsics.checkNotNullExpressionValue(smoothScrollingViewPager2, "slide_pager");
                viewPager2.setCurrentItem(smoothScrollingViewPager2.getCurrentItem() + 1, true);
                return;
            case 3:
                TutorialFragment tutorialFragment2 = (TutorialFragment) this.target;
                TutorialViewModel tutorialViewModel2 = tutorialFragment2.viewModel;
                // Finishing marks the tutorial complete rather than skipped, then starts the game
                // the same way.
                if (tutorialViewModel2 != null) {
                    tutorialViewModel2.completeTutorial();
                    tutorialFragment2.startGame();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            default:
                throw null;
        }
    }
}
