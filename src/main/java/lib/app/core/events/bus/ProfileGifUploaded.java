package lib.app.core.events.bus;

/**
 * Posted on the event bus after a new profile picture or gif was uploaded.
 */
public class ProfileGifUploaded {
}
