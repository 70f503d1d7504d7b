/*
 * YoYo animation callback that passes the controller's questionText to hideView when it is
 * invoked.
 */
package app.gameshow.lobby.countdown;

import android.animation.Animator;

import com.daimajia.androidanimations.library.YoYo;

public class HideOptionsCallback implements YoYo.AnimatorCallback {

    public final GameShowController owner;

    public HideOptionsCallback(GameShowController gameShowController) {
        this.owner = gameShowController;
    }

    @Override
    public void call(Animator animator) {
        this.owner.hideView(this.owner.questionText);
    }
}
