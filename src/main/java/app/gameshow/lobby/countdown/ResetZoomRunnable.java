/*
 * Replays the toast text pop. The text shows at full alpha and 0.9 scale, then fades, moves down 5
 * dp and shrinks to 0.8 over 1000 ms with an overshoot. HideAnimatorListener then hides it.
 */
package app.gameshow.lobby.countdown;

import android.view.View;
import android.view.animation.OvershootInterpolator;

import app.battle.analytics.JoyrideUtils;

public class ResetZoomRunnable implements Runnable {

    public final CountdownLobbyView host;

    public ResetZoomRunnable(CountdownLobbyView countdownLobbyView) {
        this.host = countdownLobbyView;
    }

    @Override
    public void run() {
        // The resets below come after the cancel, so they override whatever state the previous run
        // left.
        this.host.toastText.animate().cancel();
        this.host.toastText.setAlpha(1);
        this.host.toastText.setVisibility(View.VISIBLE);
        this.host.toastText.setScaleX(0.9f);
        this.host.toastText.setScaleY(0.9f);
        // Overshoot tension is 3, and the listener resets scale and hides the text at the end.
        this.host.toastText.animate().alpha(0).translationYBy((float) JoyrideUtils.dpToPx(this.host.gameScreen.getContext(), 5)).scaleX(0.8f).scaleY(0.8f).setInterpolator(new OvershootInterpolator(3)).setDuration(1000).setListener(new HideAnimatorListener(this.host));
    }
}
