/*
 * Finishes the failed-cut animation on a QualifyierView: zooms out the cut text, fades the white
 * cut bar over 300 ms and removes it from layout when the fade ends, then shows the result text.
 */
package gameshow.tcrush.view;

import android.animation.Animator;

import android.view.View;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.draviria.joyride.game.gameshow.tcrush.customViews.QualifyierView;

import app.battle.analytics.JoyrideUtils;

public class EliminatedRunnable implements Runnable {
    public final QualifyierView view;

    public EliminatedRunnable(QualifyierView view) {
        this.view = view;
    }

    @Override
    public void run() {
        JoyrideUtils.playZoomOutAnimation(this.view.cutText, this.view.getContext());
        YoYo.with(Techniques.FadeOut).onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                EliminatedRunnable.this.view.cutBarWhite.setVisibility(View.GONE);
            }
        }).duration(300L).playOn(this.view.cutBarWhite);
        QualifyierView qualifyierView = this.view;
        // When no teams remain, the text is "All Teams Eliminated" and the last argument is false;
        // with teams left, it is "Eliminated" and true.
        boolean animatePoints = qualifyierView.teamsRemaining > 0;
        QualifyierView.showResultText(qualifyierView, animatePoints ? "Eliminated" : "All Teams Eliminated", false, animatePoints);
    }
}
