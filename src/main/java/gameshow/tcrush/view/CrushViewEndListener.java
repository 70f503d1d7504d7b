/*
 * When an animation ends, this listener restarts the progress bar's width animation on the held
 * TriviaCrushView. It targets the view's reported progress width, passes 200 to animateWidth, and
 * stores the returned animator back on the view.
 */
package gameshow.tcrush.view;

import com.draviria.joyride.game.gameshow.tcrush.customViews.TriviaCrushView;
import com.draviria.joyride.utils.JoyrideAnimationUtils;

import app.battle.analytics.JoyrideUtils;

public class CrushViewEndListener implements JoyrideAnimationUtils.AnimationListener {

    public final TriviaCrushView crushView;

    public CrushViewEndListener(TriviaCrushView crushView) {
        this.crushView = crushView;
    }

    @Override
    public void onAnimationEnd() {
        // Stops the progress view's running animation first, so the new animator is the only one
        // kept in progressAnimator.
        crushView.stopAnimation(crushView.progressView);
        // Falls back to 1500 when the view reports no positive progress width.
        crushView.progressAnimator = JoyrideUtils
                .animateWidth(crushView.progressView,
                        crushView.getProgressWidth() > 0 ? crushView.getProgressWidth() : 1500,
                        200);

    }
}
