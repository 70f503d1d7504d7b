/*
 * Fade-out end callback that sets the QualifyierView's white cut bar to GONE, so after fading it
 * also stops taking layout space; EliminationAnimatorListener attaches it on the qualified path.
 */
package gameshow.tcrush.view;

import android.animation.Animator;

import android.view.View;
import com.daimajia.androidanimations.library.YoYo;
import com.draviria.joyride.game.gameshow.tcrush.customViews.QualifyierView;

public class HideAfterFadeCallback implements YoYo.AnimatorCallback {
    public final QualifyierView view;

    public HideAfterFadeCallback(QualifyierView view) {
        this.view = view;
    }

    @Override
    public void call(Animator animator) {
        this.view.cutBarWhite.setVisibility(View.GONE);
    }
}
