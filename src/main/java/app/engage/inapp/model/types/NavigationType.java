package app.engage.inapp.model.types;

/**
 * Where a navigation action leads: a screen of the app by class name, a deep link, or a web page
 * shown in the SDK's landing screen.
 */
public enum NavigationType {
    EXTERNAL_SCREEN,
    DEEP_LINK,
    RICH_LANDING
}
