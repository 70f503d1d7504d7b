/*
 * A priority task whose only work, when run, is to make the given AppManager reset its deep link
 * state.
 */
package app;

import com.draviria.joyride.AppManager;

import app.concurrent.PriorityTask;
import app.concurrent.priority.Priority;

public class StartupTask extends PriorityTask {
    public final AppManager manager;

    public StartupTask(final AppManager manager, final Priority priority) {
        super(priority);
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.resetDeepLinkState();
    }
}
