/*
 * Bundles an event manager with a session as a Runnable, so the session's publish event fires
 * later on whichever thread runs it.
 */
package app.opentok;

import com.opentok.android.Session;

public class SessionFireTask implements Runnable {
    public final OpenTokEventManager manager;
    public final Session session;

    public SessionFireTask(OpenTokEventManager manager, Session session) {
        this.manager = manager;
        this.session = session;
    }

    @Override
    public void run() {
        // Each call fires the event again, since the task keeps no flag marking it as done.
        this.manager.firePublishEvent(this.session);
    }
}
