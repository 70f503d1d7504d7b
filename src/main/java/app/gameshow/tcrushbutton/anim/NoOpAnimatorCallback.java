/*
 * Animator callback that does nothing when called. The view passed to its constructor is not kept.
 */
package app.gameshow.tcrushbutton.anim;

import android.animation.Animator;

import com.daimajia.androidanimations.library.YoYo;
import com.draviria.joyride.game.gameshow.tcrushbutton.views.TriviaCrushButtonView;

public class NoOpAnimatorCallback implements YoYo.AnimatorCallback {
    public NoOpAnimatorCallback(TriviaCrushButtonView view) {
    }

    @Override
    public void call(Animator animator) {}
}
