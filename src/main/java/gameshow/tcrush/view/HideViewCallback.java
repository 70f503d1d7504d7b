/*
 * Fade-out end callback that sets the QualifyierView's white cut bar to GONE, removing it from
 * layout once the fade finishes.
 */
package gameshow.tcrush.view;

import android.animation.Animator;

import android.view.View;
import com.daimajia.androidanimations.library.YoYo;
import com.draviria.joyride.game.gameshow.tcrush.customViews.QualifyierView;

public class HideViewCallback implements YoYo.AnimatorCallback {
    public final QualifyierView view;

    public HideViewCallback(QualifyierView view) {
        this.view = view;
    }

    @Override
    public void call(Animator animator) {
        this.view.cutBarWhite.setVisibility(View.GONE);
    }
}
