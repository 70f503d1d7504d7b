package app.gameshow.swipe.profile.dialog;

import android.view.View;

import com.draviria.joyride.game.gameshow.swipe.views.SwipeOptionView;

/**
 * Routes taps on one swipe option to its options listener.
 */
public class SwipeOptionClickListener implements View.OnClickListener {
    public final SwipeOptionView option;

    public SwipeOptionClickListener(SwipeOptionView option) {
        this.option = option;
    }

    @Override
    public void onClick(View view) {
        if(SwipeOptionView.getOnSelectionClick(option) == null) {
            return;
        }

        // Locking the shared listener serializes taps across options.
        synchronized (option.optionsListener) {

            // Dimmed or unselectable options ignore taps. A disabled or scrolling option is still
            // reported, with false as its first flag.
            if (option.dimmed || !option.canSelect) {
                return;
            } else if (option.enabled && (option.scrollState == null || !option.scrollState.isScrolling)) {
                option.optionsListener.onOptionChosen(option, true, true, option.multiplierActive);
            } else {
                option.optionsListener.onOptionChosen(option, false, true, option.multiplierActive);
            }
        }
    }
}
