package lib.app.core.events.bus;

/**
 * Posted on the event bus when the user applies a video filter.
 */
public class FilterApplied {
}
