/*
 * A YoYo animator callback that does nothing: the TriviaCrushView passed to the constructor is
 * dropped, and call ignores its animator.
 */
package gameshow.tcrush.view;

import android.animation.Animator;

import com.daimajia.androidanimations.library.YoYo;
import com.draviria.joyride.game.gameshow.tcrush.customViews.TriviaCrushView;

public class NoOpAnimatorCallback implements YoYo.AnimatorCallback {

    public NoOpAnimatorCallback(TriviaCrushView crushView) {

    }

    @Override
    public void call(Animator animator) {

    }
}
