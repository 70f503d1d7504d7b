/*
 * Runs a stored Runnable once an animation reports its end. The TriviaCrushView argument is
 * accepted but never kept.
 */
package gameshow.tcrush.view;

import com.draviria.joyride.game.gameshow.tcrush.customViews.TriviaCrushView;
import com.draviria.joyride.utils.JoyrideAnimationUtils;

public class RunnableEndListener implements JoyrideAnimationUtils.AnimationListener {

    public final Runnable endAction;

    public RunnableEndListener(TriviaCrushView crushView, Runnable endAction) {
        this.endAction = endAction;
    }

    @Override
    public void onAnimationEnd() {
        // A null action turns the end event into a no-op instead of throwing.
        if (endAction != null) {
            endAction.run();
        }
    }
}
