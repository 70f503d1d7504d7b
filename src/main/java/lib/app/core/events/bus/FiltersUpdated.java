package lib.app.core.events.bus;

/**
 * Posted on the event bus when the user's filter list changed.
 */
public class FiltersUpdated {
}
