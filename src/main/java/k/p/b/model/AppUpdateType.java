package k.p.b.model;

/**
 * Used to indicate an install or update event
 */
public enum AppUpdateType {
    /**
     * Declaration order sets ordinal(): INSTALL is 0 and UPDATE is 1.
     */
    INSTALL,
    UPDATE
}
