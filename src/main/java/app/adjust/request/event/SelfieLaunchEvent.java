package app.adjust.request.event;

/**
 * Asks for the selfie (profile picture) capture screen to open.
 */
public class SelfieLaunchEvent {
}
