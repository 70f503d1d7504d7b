/*
 * Clears a question view and hides its question text, then runs an optional follow-up callback.
 */
package app.gameshow.tcrushbutton.anim;

import android.view.View;

import com.draviria.joyride.game.gameshow.tcrushbutton.views.TriviaCrushButtonView;

public class HideQuestionRunnable implements Runnable {
    public final Runnable onEnd;
    public final TriviaCrushButtonView view;

    public HideQuestionRunnable(TriviaCrushButtonView view , Runnable onEnd) {
        this.view = view;
        this.onEnd = onEnd;
    }

    @Override
    public void run() {
        view.reset();
        view.questionText.setVisibility(View.GONE);
        // A null onEnd is allowed, and the view is still reset and hidden.
        if (null != onEnd) {
            onEnd.run();
        }
    }
}
