/*
 * Hides the TriviaCrushView question text and then runs the follow-up runnable if one was
 * supplied; with a null follow-up it only hides the text.
 */
package gameshow.tcrush.view;

import android.view.View;
import com.draviria.joyride.game.gameshow.tcrush.customViews.TriviaCrushView;

public class HideThenRunRunnable implements Runnable {
    public final Runnable next;
    public final TriviaCrushView view;

    public HideThenRunRunnable(TriviaCrushView view, Runnable next) {
        this.view = view;
        this.next = next;
    }

    @Override
    public void run() {
        this.view.questionText.setVisibility(View.GONE);
        Runnable runnable = this.next;
        if (runnable != null) {
            runnable.run();
        }
    }
}
