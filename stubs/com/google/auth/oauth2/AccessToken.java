// Stand-in for google-auth-library (the cloud speech credentials; not the served jar: the OAuth endpoint is not reachable here): AccessToken.
package com.google.auth.oauth2;

import java.util.Date;

public class AccessToken {
    public final String tokenValue;
    private final Date expiration;

    public AccessToken(String tokenValue, Date expirationTime) {
        this.tokenValue = tokenValue;
        this.expiration = expirationTime;
    }

    public Date getExpirationTime() {
        return expiration;
    }
}
