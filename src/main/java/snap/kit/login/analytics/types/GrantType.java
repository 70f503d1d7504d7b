package snap.kit.login.analytics.types;

/**
 * Kinds of OAuth token request whose outcome is reported.
 */
public enum GrantType {
    GRANT,
    REFRESH
}
