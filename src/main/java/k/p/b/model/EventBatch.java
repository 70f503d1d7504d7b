/*
 * Groups a list of events with the session context and user identity they were recorded under; the
 * constructor stores the given references as they are.
 */
package k.p.b.model;

import com.moe.pushlibrary.models.Event;

import java.util.List;

/**
 * Object representing a batch of event.
 */
public class EventBatch {

    public List<Event> events;
    public SessionContext sessionContext;
    public UserIdentity identity;

    public EventBatch(List<Event> events, SessionContext sessionContext, UserIdentity identity) {
        this.events = events;
        this.sessionContext = sessionContext;
        this.identity = identity;
    }
}
