/*
 * Prioritized task that, when run, calls FilterManager.ensureVimojiFilter(false); only the
 * priority is passed on to PriorityTask.
 */
package app.profile.dialog;

import app.concurrent.PriorityTask;
import app.concurrent.priority.Priority;
import app.filter.store.FilterManager;

public class EmojiStopTask extends PriorityTask {
    public EmojiStopTask(SelfieController controller, Priority priority) {
        super(priority);
    }

    @Override
    public void run() {
        FilterManager.getInstance().ensureVimojiFilter(false);
    }
}
