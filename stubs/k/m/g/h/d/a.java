// Stand-in for a Firebase Crashlytics internal log sink (not served here), under the obfuscated name the code uses.
package k.m.g.h.d;

public interface a {
    void a(String message);
}
