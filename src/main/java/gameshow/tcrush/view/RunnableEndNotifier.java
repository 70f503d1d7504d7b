/*
 * Runs the given Runnable when an animation signals its end. The constructor takes a
 * TriviaCrushView only to discard it.
 */
package gameshow.tcrush.view;

import com.draviria.joyride.game.gameshow.tcrush.customViews.TriviaCrushView;
import com.draviria.joyride.utils.JoyrideAnimationUtils;

public class RunnableEndNotifier implements JoyrideAnimationUtils.AnimationListener {

    public final Runnable endAction;

    public RunnableEndNotifier(TriviaCrushView crushView, Runnable endAction) {
        this.endAction = endAction;
    }

    @Override
    public void onAnimationEnd() {
        // With no action supplied, ending the animation simply does nothing rather than failing.
        if (endAction != null) {
            endAction.run();
        }
    }
}
