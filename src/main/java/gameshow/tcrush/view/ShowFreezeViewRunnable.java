/*
 * Shows a FreezeCountdownView's freeze text with a slide-in fade from the top. Any exception from
 * these calls is swallowed, so a failure can leave the text visible without its animation.
 */
package gameshow.tcrush.view;

import android.view.View;
import com.draviria.joyride.game.gameshow.tcrush.customViews.FreezeCountdownView;

import app.battle.analytics.JoyrideUtils;

public class ShowFreezeViewRunnable implements Runnable {
    public final FreezeCountdownView view;

    public ShowFreezeViewRunnable(FreezeCountdownView view) {
        this.view = view;
    }

    @Override
    public void run() {
        try {
            this.view.freezeText.setVisibility(View.VISIBLE);
            JoyrideUtils.playSlideInAlphaTop(this.view.freezeText, this.view.getContext());
        } catch (Exception e) {
        }
    }
}
