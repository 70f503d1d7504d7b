// Stand-in for Firebase Auth GetTokenResult (a sign-in host, not served here), under the obfuscated name the code uses.
package k.m.g.f;

public class c {
    /** the token */
    public final String a;

    public c(String token) {
        this.a = token;
    }
}
