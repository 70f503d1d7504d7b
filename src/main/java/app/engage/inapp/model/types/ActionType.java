package app.engage.inapp.model.types;

/**
 * What an in-app campaign's action does.
 */
public enum ActionType {
    TRACK_DATA,
    NAVIGATE,
    SHARE,
    COPY_TO_CLIPBOARD,
    CALL,
    SMS,
    CUSTOM,
    SELF_HANDLE,
    CONDITION,
    USER_INPUT
}
