/*
 * Runs one of two deferred actions on an AuditionBrowseFragment. Id 0 dismisses the fragment
 * through its static helper, and id 1 ends the contest countdown shown in the sub-title timer
 * view.
 */
package unnamed;

import android.content.Context;

import app.ViewIds;
import app.audition.actions.AuditionBrowseFragment;
import com.draviria.joyride.R;
import com.draviria.joyride.custom.TimerTextViewInDays;

public final class ContestTimerRunnable implements Runnable {
    public final int id;
    public final Object target;

    public ContestTimerRunnable(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0:
                AuditionBrowseFragment.dismissWithListener((AuditionBrowseFragment) this.target);
                return;
            case 1:
                // When the timer view is absent, nothing happens. Otherwise the timer is cancelled
                // first so it cannot write over the text, and then the contest-over string is
                // shown, or null text when the fragment has no context.
                TimerTextViewInDays timerTextViewInDays = (TimerTextViewInDays) ((AuditionBrowseFragment) this.target).findChildView(ViewIds.tv_audition_sub_title_timer);
                if (timerTextViewInDays != null) {
                    timerTextViewInDays.cancelTimer();
                    Context context = ((AuditionBrowseFragment) this.target).getContext();
                    timerTextViewInDays.setText(context != null ? context.getString(R.string.contest_over) : null);
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
