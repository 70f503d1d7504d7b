/*
 * Runs after the "made it" white text's fade animation on a QualifyierView ends. It fades both
 * progress bars to transparent and pops in the gradient text. It then keeps that text visible and
 * posts QualifyierShowRunnable 2000 ms later to move on to the final-round display.
 */
package gameshow.tcrush.view;

import android.view.View;
import android.view.animation.Animation;

import com.draviria.joyride.game.gameshow.tcrush.customViews.QualifyierView;
import com.draviria.joyride.utils.JoyrideAnimationUtils;

import app.battle.analytics.JoyrideUtils;

public class QualifyierAnimationEndListener implements Animation.AnimationListener {
    public final QualifyierView view;

    public QualifyierAnimationEndListener(QualifyierView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        JoyrideUtils.animateAlpha(this.view.primaryBar, 0.0f);
        JoyrideUtils.animateAlpha(this.view.secondaryBar, 0.0f);
        JoyrideUtils.playAppearsBubble(this.view.youMadeItGradient, this.view.getContext(), new JoyrideAnimationUtils.AnimationListener() {
            @Override
            public void onAnimationEnd() {
                QualifyierView view = QualifyierAnimationEndListener.this.view;
                view.youMadeItGradient.setVisibility(View.VISIBLE);
                // This is posted only after the bubble animation reports its end, so the 2000 ms
                // hold counts from when the gradient text is fully shown.
                view.handler.postDelayed(new QualifyierShowRunnable(view), 2000);
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
