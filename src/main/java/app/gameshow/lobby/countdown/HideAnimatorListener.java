/*
 * Resets and hides the lobby's toast text when its fade animation ends.
 */
package app.gameshow.lobby.countdown;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class HideAnimatorListener extends AnimatorListenerAdapter {

    public final CountdownLobbyView owner;

    public HideAnimatorListener(CountdownLobbyView countdownLobbyView) {
        owner = countdownLobbyView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Scale returns to 1 here, so the text is not left at the 0.8 the fade shrinks it to.
        owner.toastText.setScaleX(1);
        owner.toastText.setScaleY(1);
        owner.toastText.setVisibility(View.GONE);
    }
}
