/*
 * Holds a user id and an alias, either of which may be null, plus a source string, all set once by
 * the constructor.
 */
package k.p.b.model;

import androidx.annotation.Nullable;

/**
 * Holds information about user.
 */
public class UserIdentity {

    @Nullable
    public final String userId;

    @Nullable
    public final String alias;

    public final String source;

    public UserIdentity(@Nullable String userId, @Nullable String alias, String source) {

        this.userId = userId;
        this.alias = alias;
        this.source = source;
    }
}
