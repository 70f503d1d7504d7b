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
        if(option.callback == null) {
            return;
        }

        // Locking the shared listener serializes taps across options.
        synchronized (option.callback) {

            // Dimmed or unselectable options ignore taps. A disabled option, or one whose list is not
            // selectable yet, is still reported, with false as its first flag.
            if (option.dimmed || !option.canSelect) {
                return;
            } else if (option.enabled && (option.scrollState == null || option.scrollState.selectable)) {
                option.callback.onOptionChosen(option, true, true, option.multiplierActive);
            } else {
                option.callback.onOptionChosen(option, false, true, option.multiplierActive);
            }
        }
    }
}
