/*
 * Adds one prepared TextView to the QA table activity's container when run; because it changes
 * views, it must run on the thread that owns that container.
 */
package app.launchpad;

import android.widget.TextView;

import com.draviria.joyride.launchpad.QATableActivity;

public class AddViewRunnable implements Runnable
{
    public final TextView view;
    public final QATableActivity activity;

    public AddViewRunnable(QATableActivity qaTableActivity, TextView textView)
    {
        this.activity = qaTableActivity;
        this.view = textView;
    }

    @Override
    public void run()
    {
        this.activity.container.addView(this.view);
    }
}
