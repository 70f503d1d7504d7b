package app.game.gameshow.toppop.listeners;

import android.view.View;

import com.draviria.joyride.game.gameshow.toppop.views.TopPopOptionView;

public class TopPopOptionClickListener
        implements View.OnClickListener {

    /**
     * The clickable option on this listener.
     */
    public final TopPopOptionView optionView;

    /**
     * Construct a click listener for this clickable option.
     *
     * @param optionView The option view to listen to.
     */
    public TopPopOptionClickListener(final TopPopOptionView optionView) {
        super();
        this.optionView = optionView;
    }

    @Override
    public void onClick(final View view) {

        // A null result from getSelectionClick drops the click before the callback lock is taken.
        if (TopPopOptionView.getSelectionClick(optionView) == null) {
            return;
        }
        // Clicks that share this callback object are handled one at a time, so the overlay check
        // and the report happen as one step.
        synchronized (optionView.callback) {
            if (optionView.overlayShown) {
                return;
            }

            if (optionView.canSelectInitially) {
                // A non-selectable option is still reported, with the second flag false, and stays
                // interactive.
                if (!optionView.selectable) {
                    optionView.callback.onOptionChosen(optionView,
                    false, true, optionView.multiplierActive);
                    return;
                }

                // Disable the option before reporting it as chosen.
                optionView.setInteractive(false);

                optionView.callback.onOptionChosen(optionView,
                true, true, optionView.multiplierActive);
            }
        }
    }

}
