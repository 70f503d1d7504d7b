package app.events.messages;

/**
 * An event that carries nothing.
 */
public class EmptyNotification {
}
