// Stand-in for Play services GooglePlayServicesUtilLight (not served here), under the obfuscated name the code uses.
package k.m.b.d.f;

public class f {

    /** isUserRecoverableError: missing, updating, outdated, disabled or invalid services. */
    public static boolean b(int errorCode) {
        return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
    }
}
