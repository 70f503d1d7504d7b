/*
 * Routes a tap on an option to the view's callback. The tap is ignored when there is no callback,
 * when the view is locked, or when initial selection is not allowed. Otherwise a disabled option
 * reports false as the second argument, and an enabled one first turns off interaction and then
 * reports true.
 */
package app.crush.option;

import android.view.View;

import com.draviria.joyride.game.gameshow.crush.views.CrushOptionView;

public class OptionClickListener implements View.OnClickListener {

    public final CrushOptionView view;

    public OptionClickListener(CrushOptionView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (CrushOptionView.getCallback(view) == null) return;
        // Holds the callback's lock while checking and changing state, so taps on views that share
        // that callback are handled one at a time.
        synchronized (view.callback) {
            if (view.locked || !view.canSelectInitially) return;
            if (!view.enabled) {
                view.callback.onOptionChosen(view, false, true, view.multiplierActive);
            } else {
                view.setInteractive(false);
                view.callback.onOptionChosen(view, true, true, view.multiplierActive);
            }
        }
    }

}
