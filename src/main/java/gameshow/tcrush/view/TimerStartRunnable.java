/*
 * Starts the TriviaCrushView answer timer. The progress bar first grows to 5 dp high over 500 ms,
 * with startTimer handed to a RunnableEndNotifier. startTimer runs the optional next step, then
 * shrinks the bar's width to 1 dp over the given seconds.
 */
package gameshow.tcrush.view;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.tcrush.customViews.TriviaCrushView;

import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;

public class TimerStartRunnable implements Runnable {
    public final Runnable next;
    public final int seconds;
    public final TriviaCrushView view;

    public TimerStartRunnable(TriviaCrushView view, Runnable next, int seconds) {
        this.view = view;
        this.next = next;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        TriviaCrushView triviaCrushView = this.view;
        Runnable startTimer = new Runnable() {
            @Override
            public void run() {
                Runnable runnable = TimerStartRunnable.this.next;
                if (runnable != null) {
                    runnable.run();
                }
                TriviaCrushView tmp = TimerStartRunnable.this.view;
                int seconds2 = TimerStartRunnable.this.seconds;
                tmp.stopAnimation(tmp.progressView);
                // A disabled view gets the disabled timer color; otherwise the bar is neon blue.
                if (tmp.disabled) {
                    tmp.progressView.setBackgroundColor(JoyrideUtils.getColorSafely(tmp.getContext(), R.color.tcrush_timer_disabled));
                } else {
                    tmp.progressView.setBackgroundColor(JoyrideUtils.getColorSafely(tmp.getContext(), R.color.neonBlue));
                }
                // The duration is seconds * 1000, so 15 gives 15000 ms. The animator is kept in
                // progressAnimator, the same field TriviaCrushStartListener fills with its height
                // animator.
                tmp.progressAnimator = JoyrideUtils.animateWidthWithListener(tmp.progressView, AppUtils.dpToPx(1.0f, tmp.getResources()), seconds2 * 1000, new CrushViewEndListener(tmp));
            }
        };
        JoyrideUtils.animateHeight(triviaCrushView.progressView, AppUtils.dpToPx(5.0f, triviaCrushView.getResources()), 500, new RunnableEndNotifier(triviaCrushView, startTimer));
        // revealing is cleared as soon as the height animation starts, not when it or the timer
        // ends.
        triviaCrushView.revealing = false;
    }
}
