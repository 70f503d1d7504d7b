package lib.app.core.events.bus;

/**
 * Posted (sticky) on the event bus once the user's filters are loaded.
 */
public class FiltersInitialized {
}
