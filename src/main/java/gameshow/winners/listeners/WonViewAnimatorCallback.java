/*
 * A YoYo animator callback for the won view. When invoked, it hides the whole won view first and
 * then passes the end on to the optional animation listener, such as one that reveals the share
 * button; a null listener is skipped.
 */
package gameshow.winners.listeners;

import android.animation.Animator;
import android.view.View;

import com.daimajia.androidanimations.library.YoYo;
import com.draviria.joyride.game.gameshow.common.winnerflow.views.WonView;
import com.draviria.joyride.utils.JoyrideAnimationUtils;

public class WonViewAnimatorCallback implements YoYo.AnimatorCallback {
    public final WonView wonView;
    public final JoyrideAnimationUtils.AnimationListener listener;

    public WonViewAnimatorCallback(WonView wonView, JoyrideAnimationUtils.AnimationListener listener) {
        this.wonView = wonView;
        this.listener = listener;
    }

    @Override
    public void call(Animator animator) {
        wonView.setVisibility(View.GONE);
        if (listener != null) {
            listener.onAnimationEnd();
        }
    }
}
