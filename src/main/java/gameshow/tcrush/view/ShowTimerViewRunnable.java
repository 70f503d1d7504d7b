/*
 * Shows a FreezeCountdownView's key image with a slide-in fade from the top. Any exception from
 * these calls is swallowed, so a failure can leave the image visible without its animation.
 */
package gameshow.tcrush.view;

import android.view.View;
import com.draviria.joyride.game.gameshow.tcrush.customViews.FreezeCountdownView;

import app.battle.analytics.JoyrideUtils;

public class ShowTimerViewRunnable implements Runnable {
    public final FreezeCountdownView view;

    public ShowTimerViewRunnable(FreezeCountdownView view) {
        this.view = view;
    }

    @Override
    public void run() {
        try {
            this.view.keyImage.setVisibility(View.VISIBLE);
            JoyrideUtils.playSlideInAlphaTop(this.view.keyImage, this.view.getContext());
        } catch (Exception e) {
        }
    }
}
