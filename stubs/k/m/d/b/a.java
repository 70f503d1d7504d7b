// Stand-in for google-auth-library (the cloud speech credentials; called by obfuscated names the served jar lacks): AccessToken; `a_4` is the token value, `a()` the expiry.
package k.m.d.b;

import java.util.Date;

public class a {
    public final String a_4;
    private final Date expiration;

    public a(String tokenValue, Date expirationTime) {
        this.a_4 = tokenValue;
        this.expiration = expirationTime;
    }

    public Date a() {
        return expiration;
    }
}
