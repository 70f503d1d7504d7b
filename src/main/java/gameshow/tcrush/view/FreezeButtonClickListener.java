/*
 * Forwards a tap on the freeze countdown to its delegate, such as
 * TCrushRound.onFreezeButtonTapped. It does so only when a delegate is set, an answer is pending
 * and the view is active, and the delegate's boolean result is ignored.
 */
package gameshow.tcrush.view;

import android.view.View;

import com.draviria.joyride.game.gameshow.tcrush.customViews.FreezeCountButtonDelegate;
import com.draviria.joyride.game.gameshow.tcrush.customViews.FreezeCountdownView;

public class FreezeButtonClickListener implements View.OnClickListener {
    public final FreezeCountdownView view;

    public FreezeButtonClickListener(FreezeCountdownView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        FreezeCountdownView freezeCountdownView = this.view;
        FreezeCountButtonDelegate freezeCountButtonDelegate = freezeCountdownView.delegate;
        if (freezeCountButtonDelegate != null && freezeCountdownView.answerPending && freezeCountdownView.isActive) {
            freezeCountButtonDelegate.onFreezeButtonTapped();
        }
    }
}
