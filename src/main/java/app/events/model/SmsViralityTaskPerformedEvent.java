package app.events.model;

/**
 * Posted on the event bus once the user has sent the SMS invites of the key-wall task.
 */
public class SmsViralityTaskPerformedEvent {
}
